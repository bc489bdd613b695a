/*
 * Wraps a verification-code input: a digits-only field of at most six characters plus a "get code"
 * button that sends the phone number and then runs a 60-second countdown. Each countdown tick
 * disables the button and shows the seconds left. onFinish re-enables it and sets
 * isCountDownTimerFinish, which setGetVerifyCodeBTCanClick checks before enabling the button.
 * getVertifyCode posts the request and starts the countdown on a "true" result. Every failure path
 * puts the button back into a clickable state.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan.widget;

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
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.R;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.core.entity.params.base.FieldsParams;
import com.pelnetro.innochina.core.entity.params.base.PhoneParams;

import java.util.HashMap;

public class VerifyCodeLinearLayout extends BaseInputLinearLayout {
  /**
   * Countdown length and tick interval in milliseconds: 60 s in total, with one onTick per second.
   */
  private final int MAX_COUNT_TIME = 60 * 1000;
  private final int MIN_COUNT_TIME = 1000;
  private Button mGetVerifyCodeBT;
  private Context mContext;
  private String mPhone;
  private int mDefaultColor;

  public VerifyCodeLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    bindView();
  }
  /**
   * True while no countdown is running. It is set false on each tick and true again in onFinish,
   * so setGetVerifyCodeBTCanClick can keep the button disabled during a countdown.
   */
  private boolean isCountDownTimerFinish = true;

  private CountDownTimer verifyCodeTimer = new CountDownTimer(MAX_COUNT_TIME, MIN_COUNT_TIME) {
    @Override
    public void onTick(long millisUntilFinished) {
      // Integer division truncates, so 59,800 ms left shows 59. Each tick also disables the button
      // and greys its text.
      mGetVerifyCodeBT.setText((millisUntilFinished / 1000) + "秒后重试");
      mGetVerifyCodeBT.setTextColor(ContextCompat.getColor(mContext, R.color.brandColor_unabled));
      mGetVerifyCodeBT.setEnabled(false);
      isCountDownTimerFinish = false;
    }

    @Override
    public void onFinish() {
      // Restores the styled default colour from init and a retry label, so the user can ask for a
      // new code.
      isCountDownTimerFinish = true;
      mGetVerifyCodeBT.setText("重新获取");
      mGetVerifyCodeBT.setTextColor(mDefaultColor);
      mGetVerifyCodeBT.setEnabled(true);
    }
  };

  /**
   * 绑定View或者数据
   */
  private void bindView() {
    // By this point init has set the button, and the field initializers have run after super()
    // returned, so the focus listener is not null. The button starts disabled until
    // setGetVerifyCodeBTCanClick is called.
    mGetVerifyCodeBT.setEnabled(false);
    mInputET.setOnFocusChangeListener(mVerifyCodeETFocusListener);
  }

  private OnFocusChangeListener mVerifyCodeETFocusListener = new OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      // The clear icon shows only while the field has focus and holds text. Losing focus always
      // hides it.
      if (hasFocus) {
        if (!getVerifyCode().equals("")) {
          mIconClearInput.setVisibility(VISIBLE);
        } else {
          mIconClearInput.setVisibility(INVISIBLE);
        }
      } else {
        mIconClearInput.setVisibility(INVISIBLE);
      }
    }
  };

  @Override
  protected void init(Context context, AttributeSet attrs) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The layout is inflated into this view before findViewById below, which looks the button up
    // in it.
    inflater.inflate(R.layout.qs_custom_view_verify_code_linearlayout, this);
    super.initView(context, attrs);
    //设定输入模式：数字
    mInputET.setInputType(InputType.TYPE_CLASS_NUMBER);
    //设置为限制输入6位
    mInputET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    mInputET.setHint("请输入验证码");
    mGetVerifyCodeBT = (Button) findViewById(R.id.view_input_verify_code_get_bt);
    TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.UInput);
    // The button colour comes from the verifytextColor attribute, falling back to brandColor. The
    // same colour is restored by onFinish and setGetVerifyCodeBTCanClick. The TypedArray is
    // recycled once it has been read.
    mDefaultColor = values.getColor(R.styleable.UInput_verifytextColor, context.getResources().getColor(R.color.brandColor));
    values.recycle();
    mGetVerifyCodeBT.setTextColor(mDefaultColor);
  }

  /**
   * 设置手机号码
   * @param phone
   */
  public void setPhone(String phone) {
    this.mPhone = phone;
  }

  /**
   * 获取倒计时
   * @return
   */
  public CountDownTimer getVerifyCodeTimer() {
    return verifyCodeTimer;
  }

  /**
   * 设置获取验证码按钮可点击
   */
  public void setGetVerifyCodeBTCanClick(String phone) {
    this.mPhone = phone;
    // During a countdown only the phone is stored, and the button stays disabled until onFinish
    // enables it.
    if (isCountDownTimerFinish) {
      mGetVerifyCodeBT.setEnabled(true);
      mGetVerifyCodeBT.setTextColor(mDefaultColor);
    }
  }

  /**
   * 设置获取验证码按钮不可点击
   */
  public void setGetVerifyCodeBTNotClick() {
    // Disables the button and greys it whether or not a countdown is running.
    mGetVerifyCodeBT.setEnabled(false);
    mGetVerifyCodeBT.setTextColor(ContextCompat.getColor(mContext, R.color.textGrey));
  }

  /**
   * 获取GetVerifyCodeBT
   * @return
   */
  public Button getGetVerifyCodeBT() {
    return mGetVerifyCodeBT;
  }

  /**
   * 获取验证码输入框
   * @return
   */
  public EditText getVerifyCodeET() {
    return getEditText();
  }

  /**
   * 获取验证码
   * @return
   */
  public String getVerifyCode() {
    return getEditTextContent();
  }

  /**
   * 获取符合规则（6位）的验证码，不符合时返回空串
   * @return
   */
  public String getVerifyCodeWithRule() {
    String verifyCodeStr = getVerifyCode();
    // Accepts only non-empty text of exactly six characters. For example, "12345" fails:
    // alertDialog runs and an empty string is returned.
    if (!TextUtils.isEmpty(verifyCodeStr) && verifyCodeStr.length() == 6) {
      return verifyCodeStr;
    } else {
      alertDialog();
      return "";
    }
  }

  private void alertDialog() {
  }

  /**
   * 验证码是否符合规则
   * @return
   */
  public boolean isVerifyCodeWithRule() {
    String verifyCodeStr = getVerifyCode();
    // Same check as getVerifyCodeWithRule, but with no call to alertDialog.
    if (!TextUtils.isEmpty(verifyCodeStr) && verifyCodeStr.length() == 6) {
      return true;
    } else {
      return false;
    }
  }

  @NonNull
  private FieldsParams getFieldsParams(String phone) {
    // Wraps the phone in a single-entry map under the key "phone".
    FieldsParams fieldsParams = new FieldsParams();
    HashMap<String, String> map = new HashMap<>();
    map.put("phone", phone);
    fieldsParams.setFieldMap(map);
    return fieldsParams;
  }

  /**
   * Returns a new handler on each call. Success moves focus to the input and starts the countdown
   * whatever the result value is. Both failure paths re-enable the button and then return whatever
   * the superclass returns.
   */
  public AppHttpResultHandler getSendVerifyCodeHandler() {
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

  /**
   * Posts the phone as PhoneParams to url. Only the first loading message is used, and it is null
   * when none is given. The caller's handler, if there is one, hears of successes and plain
   * failures but not of system failures.
   */
  public void getVertifyCode(String url, String phone, final AppHttpResultHandler appHttpResultHandler, String... loadingMsgs) {
    String loadingMsg = null;
    if (loadingMsgs != null && loadingMsgs.length > 0) {
      loadingMsg = loadingMsgs[0];
    }
    PhoneParams phoneParams = new PhoneParams();
    phoneParams.setPhone(phone);
    AppHttpUtils.postJson(mContext, url, phoneParams, new AppHttpResultHandler<Object>() {
      @Override
      public void onSuccess(Object result, JsonObject allResult) {
        if (appHttpResultHandler != null) {
          appHttpResultHandler.onSuccess(result, allResult);
        }
        // The countdown starts only when the result's string form is exactly "true". Any other
        // value, including null, shows a retry toast instead.
        if (result != null && result.toString().equals("true")) {
          mInputET.requestFocus();
          verifyCodeTimer.start();
        } else {
          ToastUtils.show(mContext, "获取验证码失败，请重试");
        }
      }

      @Override
      public boolean onFail(JsonObject allResult) {
        // Each failure re-enables the button so the user can retry. With a caller handler, the
        // failure is passed on and true is returned. Without one, a non-empty "message" field in
        // the response, if present, is toasted and false is returned.
        mGetVerifyCodeBT.setEnabled(true);
        if (appHttpResultHandler != null) {
          appHttpResultHandler.onFail(allResult);
          return true;
        } else {
          if (allResult != null && allResult.has("message") && !StringUtil.isEmpty(allResult.get("message").getAsString())) {
            ToastUtils.show(mContext, allResult.get("message").getAsString());
          }
        }
        return false;
      }

      @Override
      public boolean onSysFail(JsonObject allResult) {
        mGetVerifyCodeBT.setEnabled(true);
        return false;
      }
    }, loadingMsg);
  }
}
