/*
 * Extends the scan component's code input row with send-code requests and a replaceable countdown.
 * Each public send method disables the send button and calls the matching AppUserAPI endpoint with
 * a loading text. All of them share one result handler, which starts the countdown on success or
 * re-enables the button on failure. getVerifyCodeTimer is overridden, so the handler, and any
 * caller of the getter, gets the custom timer once setMaxCountTime has built one.
 */
package view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppResultHandler;

/**
 * 登录组件的验证码输入行：在扫码组件的验证码输入行上加登录、注册、找回密码、绑定手机的发送验证码，
 * 以及可设的倒计时时长
 */
public class VerifyCodeLinearLayout extends com.pelnetro.bigapp.component.accomponentitemqrcodescan.widget.VerifyCodeLinearLayout {

    /** setMaxCountTime设置的倒计时，未设置时为null */
    private CountDownTimer mCountDownTimer;

    public VerifyCodeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置倒计时总时长和间隔（毫秒），用于邮箱验证码等较长的有效期
     */
    public void setMaxCountTime(long maxCountTime, long countInterval) {
        // Cancels whichever timer the getter returns now, so a second call stops the previous
        // custom timer rather than the default one.
        getVerifyCodeTimer().cancel();
        // 按钮文字与状态仍由原倒计时的onTick/onFinish更新
        final CountDownTimer defaultTimer = super.getVerifyCodeTimer();
        // For example, (300000, 1000) ticks about once a second for five minutes, and each tick
        // passes the remaining milliseconds to the default timer's onTick.
        mCountDownTimer = new CountDownTimer(maxCountTime, countInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                defaultTimer.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                defaultTimer.onFinish();
            }
        };
    }

    @Override
    public CountDownTimer getVerifyCodeTimer() {
        return mCountDownTimer != null ? mCountDownTimer : super.getVerifyCodeTimer();
    }

    /**
     * 获取通用短信验证码（验证码登录）
     * @param phone 手机号码
     * @param identityType 身份类型：1个人 2法人
     */
    public void getCommonVertifyCode(String phone, String identityType) {
        // Disabled before the request so repeated taps cannot send again; in this class only the
        // failure callbacks turn it back on.
        getGetVerifyCodeBT().setEnabled(false);
        AppUserAPI.getInstance(CommonConfig.getServiceUrl()).getCommonVertifyCode(getContext(), identityType, phone,
                getSendCodeResultHandler(), getContext().getString(R.string.loading));
    }

    /**
     * 获取注册验证码
     */
    public void getRegisterVerifyCode(String phone, String identityType) {
        getGetVerifyCodeBT().setEnabled(false);
        AppUserAPI.getInstance(CommonConfig.getServiceUrl()).getRegisterVertifyCode(getContext(), identityType, phone,
                getSendCodeResultHandler(), getContext().getString(R.string.loading));
    }

    /**
     * 获取忘记密码验证码
     */
    public void getPasswordVerifyCode(String phone, String identityType) {
        getGetVerifyCodeBT().setEnabled(false);
        AppUserAPI.getInstance(CommonConfig.getServiceUrl()).getForgotPwdVertifyCode(getContext(), identityType, phone,
                getSendCodeResultHandler(), getContext().getString(R.string.loading));
    }

    /**
     * 获取第三方账号绑定手机验证码
     */
    public void getBindVertifyCode(int thirdLoginType, String phone) {
        getGetVerifyCodeBT().setEnabled(false);
        AppUserAPI.getInstance(CommonConfig.getServiceUrl()).getBindVertifyCode(getContext(), thirdLoginType, phone,
                getSendCodeResultHandler(), getContext().getString(R.string.loading));
    }

    /**
     * 发送成功后开始倒计时，失败时恢复按钮（失败提示由默认处理显示）
     */
    private AppResultHandler getSendCodeResultHandler() {
        return new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {
                // On success, focus moves to the input and the countdown starts; the button stays
                // disabled here.
                mInputET.requestFocus();
                getVerifyCodeTimer().start();
                return true;
            }

            @Override
            public boolean onFail() {
                // Both failure overloads restore the button so the user can retry.
                getGetVerifyCodeBT().setEnabled(true);
                return false;
            }

            @Override
            public boolean onFail(Object errorCode) {
                getGetVerifyCodeBT().setEnabled(true);
                return false;
            }
        };
    }
}
