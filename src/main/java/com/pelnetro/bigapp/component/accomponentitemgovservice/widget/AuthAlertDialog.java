/*
 * A dialog that shows the logged-in user's phone number in a locked field and lets the user
 * request a verification code for that number through the embedded VerifyCodeLinearLayout. The
 * number is read from the session once, in onCreate, and the click handler reads it back from the
 * field. Callers read the typed code through getVerifyCodeET.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

public class AuthAlertDialog extends Dialog {

	private final Context mContext;
	private BaseInputLinearLayout          input_phone;
	VerifyCodeLinearLayout    mVerifyCodeCusLL;
	private EditText          mVerifyCodeET;
	private Button            mGetVerifyCodeBT;

	public AuthAlertDialog(Context context) {
		super(context);
		mContext = context;
		// A tap outside the dialog dismisses it.
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this to run before setContentView, or the request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.gs_pop_dialog_account_bind);

		// The session phone is read only once, so later login changes are not reflected while the
		// dialog exists.
		String phone = AppSessionUtils.getInstance().getLoginInfo(mContext).getPhone();

		input_phone = (BaseInputLinearLayout) findViewById(R.id.input_phone);
		input_phone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		mVerifyCodeCusLL = (VerifyCodeLinearLayout) findViewById(R.id.login_verifycode_cus_ll);

		mVerifyCodeET = mVerifyCodeCusLL.getVerifyCodeET();
		mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
		// This is needed because the layout's constructor (bindView) starts the button disabled.
		mGetVerifyCodeBT.setEnabled(true);

		mVerifyCodeET.requestFocus();

		input_phone.getEditText().setText(phone);
		// Locking the field fixes the number to the session phone.
		input_phone.getEditText().setEnabled(false);

		//获取验证码点击事件
		mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = input_phone.getEditText().getText().toString();
				// The field is empty only when the session held no phone.
				if (TextUtils.isEmpty(phone)) {
					input_phone.getEditText().requestFocus();
					ToastUtils.show(mContext, "请输入正确的手机号码");
				} else {
					String url = InnochinaServiceConfig.POST_VERIFY_CODE;
					// The phone must be set first, because getVertifyCode sends the stored number
					// rather than a parameter.
					mVerifyCodeCusLL.setPhone(phone);
					mVerifyCodeCusLL.getVertifyCode(url, null, "");
				}
			}
		});
	}

	public EditText getVerifyCodeET() {
		return mVerifyCodeET;
	}


}
