/*
 * Password input row built on BaseInputLinearLayout. init inflates the row layout into this view,
 * lets the base class bind its fields, caps the input at 18 characters and wires an icon that
 * toggles between masked and plain text. getPasswordWithRule returns the text only when it is
 * non-empty and passes ValidUtils.verifyPsw; otherwise it returns an empty string.
 */
package view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.common.view.FontIconText;

public class PasswordLinearLayout extends BaseInputLinearLayout{

    private FontIconText mIconShowPassword;

    public PasswordLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_view_password_linearlayout, this);
        // mInputET is used right after this call, so the layout must already be inflated and the
        // base initView must have run before the filter is set.
        super.initView(context, attrs);
        // setFilters replaces any earlier filters on the field, and typing or pasting past 18
        // characters is cut off.
        mInputET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18)});
        mIconShowPassword = (FontIconText) findViewById(R.id.view_input_show_password);

        mIconShowPassword.setOnClickListener(new OnClickListener() {

            // Toggle state lives in the listener and starts true, so the first tap reveals the
            // text and the second masks it again.
            private boolean isPWHide = true;

            @Override
            public void onClick(View v) {
                if (isPWHide) {
                    isPWHide = false;
                    mIconShowPassword.setText(R.string.icon_show_password);
                    // 显示密码
                    mInputET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isPWHide = true;
                    mIconShowPassword.setText(R.string.icon_hide_password);
                    //隐藏密码
                    mInputET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //把光标移到最后面
                Selection.setSelection(mInputET.getText(), mInputET.getText().length());
            }
        });
    }

    /**
     * 获取通过规则验证的密码
     * @return  通过规则验证则返回输入的密码，否则返回“”
     */
    public String getPasswordWithRule(){
        String password = getEditTextContent();
        // Validation runs on the untrimmed text but the result is trimmed, so " abc123 " is
        // checked with its spaces and returned as "abc123".
        if(!TextUtils.isEmpty(password) && validatePassword()){
            return password.trim();
        }
        return "";
    }

    /**
     * 验证密码是否符合规则
     * @return  true表示合法，false表示不合法
     */
    public boolean validatePassword(){
        String password = getEditTextContent();
        // The whole rule lives in ValidUtils.verifyPsw; this method returns exactly its result for
        // the current field text.
        if(!ValidUtils.verifyPsw(password)){
            return false;
        }
        return true;
    }

    public FontIconText getIconShowPassword() {
        return mIconShowPassword;
    }
}
