/*
 * A numeric code-input view with a "get code" button and a 60-second resend countdown.
 * getVertifyCode posts the stored phone to the given URL. Only a success whose result prints as
 * "true" moves focus to the input and starts the countdown. During the countdown, each tick
 * disables the button and clears isCountDownTimerFinish, and onFinish restores it. The validity
 * checks accept only a code of exactly six characters.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.core.entity.params.base.FieldsParams;
import com.pelnetro.innochina.core.entity.params.base.PhoneParams;

import java.util.HashMap;

/**
 * 发送验证码
 */
public class VerifyCodeLinearLayout extends BaseInputLinearLayout {

	/**
	 * These are in milliseconds: the whole countdown is 60000 ms and it ticks every 1000 ms.
	 */
	private final int MAX_COUNT_TIME = 60 * 1000;
	private final int MIN_COUNT_TIME = 1 * 1000;

	/** 重发验证码。默认值 */
	private int mDefaultColor;
	/**
	 * This is assigned in init, not in the field's declaration.
	 */
	private Button  mGetVerifyCodeBT;
	private String  mPhone;
	private Context mContext;
	/** 记录倒计时是否结束 */
	private boolean isCountDownTimerFinish = true;

	public VerifyCodeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// This runs after the field initializers, so mVerifyCodeETFocusListener is already
		// assigned here.
		bindView();
	}

	private void bindView() {
		mGetVerifyCodeBT.setEnabled(false);
		mInputET.setOnFocusChangeListener(mVerifyCodeETFocusListener);
	}

	/** 重写初始化方法 */
	@Override
	protected void init(Context context, AttributeSet attrs) {

		LayoutInflater service = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must be inflated before initView and findViewById can find its children.
		service.inflate(R.layout.gs_custom_view_verify_code_linearlayout, this);

		super.initView(context, attrs);

		mInputET.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Input is capped at six characters, so the rule checks below can only fail on empty or
		// shorter input.
		mInputET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		mInputET.setHint("请输入验证码");
		// 此处一定是要后初始化，因为有些初始化中会初始化用
		mGetVerifyCodeBT = (Button) findViewById(R.id.view_input_verify_code_get_bt);
		TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.UInput);
		// If the UInput_verifytextColor attribute is not set, the brand colour is used instead.
		mDefaultColor = values.getColor(R.styleable.UInput_verifytextColor, context.getResources().getColor(R.color.brandColor));
		values.recycle();
		mGetVerifyCodeBT.setTextColor(mDefaultColor);
	}

	public void setPhone(String phone) {
		mPhone = phone;
	}

	/**
	 * Each tick shows the seconds left, using integer division. For example, 59400 ms / 1000 gives
	 * "59秒后重试".
	 */
	private CountDownTimer verifyCodeTimer = new CountDownTimer(MAX_COUNT_TIME, MIN_COUNT_TIME) {
		@Override
		public void onTick(long millisUntilFinished) {
			mGetVerifyCodeBT.setText(millisUntilFinished / 1000 + "秒后重试");
			mGetVerifyCodeBT.setTextColor(ContextCompat.getColor(mContext, R.color.brandColor_unabled));
			mGetVerifyCodeBT.setEnabled(false);
			// This is reset on every tick, not just the first one, so the flag stays false for the
			// whole countdown.
			isCountDownTimerFinish = false;
		}

		@Override
		public void onFinish() {
			isCountDownTimerFinish = true;
			mGetVerifyCodeBT.setText("重新获取");
			mGetVerifyCodeBT.setTextColor(mDefaultColor);
			mGetVerifyCodeBT.setEnabled(true);
		}
	};

	public CountDownTimer getVerifyCodeTimer() {
		return verifyCodeTimer;
	}

	// region 重试倒计时

	/**
	 * 倒计时结束时允许点击获取验证码
	 */
	public void setGetVerifyCodeBTCanClick(String phone) {
		// The phone is stored even when the button stays disabled. A running countdown keeps the
		// button off until onFinish.
		mPhone = phone;
		if (isCountDownTimerFinish) {
			mGetVerifyCodeBT.setEnabled(true);
			mGetVerifyCodeBT.setTextColor(mDefaultColor);
		}
	}

	/**
	 * 不允许点了
	 */
	public void setGetVerifyCodeBTNotClick() {
		mGetVerifyCodeBT.setEnabled(false);
		// Unlike the countdown, this uses the grey text colour rather than the disabled brand
		// colour.
		mGetVerifyCodeBT.setTextColor(ContextCompat.getColor(mContext, R.color.textGrey));
	}
	// endregion

	public Button getGetVerifyCodeBT() {
		return mGetVerifyCodeBT;
	}

	public EditText getVerifyCodeET() {
		return getEditText();
	}

	public String getVerifyCode() {
		return getEditTextContent();
	}

	public String getVerifyCodeWithRule() {
		String verifyCodeStr = getVerifyCode();

		// An empty or non-six-character code yields "", so callers can use one emptiness check.
		if (TextUtils.isEmpty(verifyCodeStr) || verifyCodeStr.length() != 6) {
			return "";
		}

		return verifyCodeStr;
	}

	private void alertDialog()
	{}

	public boolean isVerifyCodeWithRule() {
		String verifyCodeStr = getVerifyCode();

		if (TextUtils.isEmpty(verifyCodeStr) || verifyCodeStr.length() != 6) {
			return false;
		}

		return true;
	}

	@NonNull
	private FieldsParams getFieldsParams(String phone) {
		FieldsParams fieldsParams = new FieldsParams();
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("phone", phone);
		fieldsParams.setFieldMap(paramsMap);
		return fieldsParams;
	}

	/** 发送验证码回调处理 */
	public AppHttpResultHandler getSendVerifyCodeHandler() {
		// On any success this handler starts the countdown without checking the result. Both
		// failure paths re-enable the button before delegating to the base handler.
		return new AppHttpResultHandler() {
			@Override
			public void onSuccess(Object result, JsonObject allResult) {
				super.onSuccess(result, allResult);
				mInputET.requestFocus();
				verifyCodeTimer.start();
			}

			@Override
			public boolean onFail(JsonObject allResult) {
				mGetVerifyCodeBT.setEnabled(true);
				return super.onFail(allResult);
			}

			@Override
			public boolean onSysFail(JsonObject allResult) {
				mGetVerifyCodeBT.setEnabled(true);
				return super.onSysFail(allResult);
			}
		};
	}

	/** 获取验证码 */
	public void getVertifyCode(String url, final AppHttpResultHandler appHttpResultHandler, String... loadingMsgs) {
		String loadingMsg = null;
		// Only the first vararg is used. AuthAlertDialog passes "", so loadingMsg becomes "".
		if (loadingMsgs != null && loadingMsgs.length > 0) {
			loadingMsg = loadingMsgs[0];
		}

		PhoneParams fieldsParams = new PhoneParams();
		fieldsParams.setPhone(mPhone);

		    AppHttpUtils.postJson(mContext, url, fieldsParams, new AppHttpResultHandler<Object>() {
			@Override
			public void onSuccess(Object result, JsonObject allResult) {
				if (appHttpResultHandler != null) {
					appHttpResultHandler.onSuccess(result, allResult);
				}
				// Only a result whose toString is exactly "true" starts the countdown. Any other
				// value, including null, shows a failure toast and leaves the button as it was.
				if (result != null && result.toString().equals("true")) {
					mInputET.requestFocus();
					verifyCodeTimer.start();
				} else {
					ToastUtils.show(mContext, "获取验证码失败，请重试");
				}
			}

			@Override
			public boolean onFail(JsonObject allResult) {
				// The button is re-enabled on every failure so the user can retry.
				mGetVerifyCodeBT.setEnabled(true);
				if (appHttpResultHandler != null) {
					appHttpResultHandler.onFail(allResult);

					// When a caller handler exists, it receives the failure and this returns true.
					// Otherwise the server's non-empty "message" is toasted and this returns
					// false.
					return true;
				} else {
					if (allResult != null && allResult.has("message") && !allResult.get("message").isJsonNull()
							&& !StringUtil.isEmpty(allResult.get("message").getAsString())) {
						ToastUtils.show(mContext, allResult.get("message").getAsString());
					}
				}
				return false;
			}

			@Override
			public boolean onSysFail(JsonObject allResult) {
				// A system failure only re-enables the button; no toast is shown.
				mGetVerifyCodeBT.setEnabled(true);
				return false;
			}
		}, loadingMsg);

	}

	/** 监听验证码输入焦点变化，实时显示清除小图标 */
	private OnFocusChangeListener mVerifyCodeETFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// The clear icon is visible only while the field is focused and holds text.
				if (!getVerifyCode().equals(""))
					mIconClearInput.setVisibility(View.VISIBLE);
				else {
					mIconClearInput.setVisibility(View.INVISIBLE);
				}
			} else {
				mIconClearInput.setVisibility(View.INVISIBLE);
			}
		}
	};
}
