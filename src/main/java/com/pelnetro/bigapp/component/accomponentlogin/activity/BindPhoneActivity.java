/*
 * Binds a third-party login to a phone number. The third-party type and id are read from the
 * launching intent, and the user can request a bind verification code. The phone, code, id and
 * type are then posted to the third-bind-phone endpoint. A non-null response's "dto" object goes
 * to AppLoginAPI.loginOnSucess, the phone is saved as the user name, and
 * LoginActivity.loginSuccess is called. The screen also shows an agreement line with two clickable
 * spans that open the service and privacy agreements.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.params.BindPhoneParams;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import view.VerifyCodeLinearLayout;

public class BindPhoneActivity extends CommonActivity {

  private BaseInputLinearLayout mNameLL;
  private EditText mNameET;
  private Button mRegisterBT;
  private LinearLayout mVerifyCodeLL;
  private VerifyCodeLinearLayout mVerifyCodeCusLL;
  private EditText mVerifyCodeET;
  private Button mGetVerifyCodeBT;

  /**
   * Both values are set in onCreate from the intent extras and sent with the bind request. The
   * type is -1 when its extra is missing.
   */
  private String thirdUnid;
  private int thirdLoginType;

  /**
   * 跳转Activity
   */
  public static void startAction(Activity activity, int intType,String thirdUnid, int requestCode) {
    // These extra keys must match the ones onCreate reads.
    Intent intent = new Intent(activity, BindPhoneActivity.class);
    intent.putExtra("thirdLoginType", intType);
    intent.putExtra("thirdUnid", thirdUnid);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setEnableToolbar(false);
    setContentView(R.layout.activity_bind_phone);
    thirdUnid = getIntent().getStringExtra("thirdUnid");
    thirdLoginType = getIntent().getIntExtra("thirdLoginType", -1);
    // initData looks up the views and bindView attaches their listeners, so initData has to run
    // first or bindView would hit null fields.
    initData();
    initView();
    bindView();
  }

  private void initData() {
    mNameLL = (BaseInputLinearLayout) findViewById(R.id.register_et_name_ll);
    mNameET = mNameLL.getEditText();
    // The phone field takes numeric input only.
    mNameET.setInputType(InputType.TYPE_CLASS_NUMBER);
    final LinearLayout loginLL = (LinearLayout) findViewById(R.id.login_name_ll);
    // Focus changes are mirrored onto the outer row's selected state and the input layout's own
    // focus styling.
    mNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        loginLL.setSelected(hasFocus);
        mNameLL.focusChange(hasFocus);
      }
    });
    mVerifyCodeLL = (LinearLayout) findViewById(R.id.register_verifycode_mode_ll);
    mVerifyCodeCusLL = (VerifyCodeLinearLayout) findViewById(R.id.register_verifycode_cus_ll);
    mVerifyCodeET = mVerifyCodeCusLL.getVerifyCodeET();
    mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
    // The get-code button starts enabled. The phone is checked when it is clicked, not while
    // typing.
    mGetVerifyCodeBT.setEnabled(true);
    mVerifyCodeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        mVerifyCodeLL.setSelected(hasFocus);
        mVerifyCodeCusLL.focusChange(hasFocus);
      }
    });

    mRegisterBT = (Button) findViewById(R.id.register_bt);
  }

  private void initView() {
  }

  private void bindView() {
    setCenterTitle("绑定手机号");
    mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An empty phone string counts as invalid. The field is focused, a tip is shown and no
        // code is requested.
        String phone = mNameLL.getPhoneValidStr();
        if (TextUtils.isEmpty(phone)) {
          showErrorTip(mNameET, R.string.tip_phone_number);
          return;
        }
        // The code request carries the third-party type along with the phone.
        mVerifyCodeCusLL.getBindVertifyCode(thirdLoginType,phone);
      }
    });
    mRegisterBT.setOnClickListener(mRegisterBTOnclickListener);

    setProtocolView();

  }

  /**
   * 注册协议显示
   */
  private void setProtocolView() {
    TextView tv_protocol = (TextView) findViewById(R.id.tv_protocol);
    // The whole message is built here so indexOf can find each agreement title in it. The prefix
    // is 10 characters, so clickService is normally 10. clickPrivacy is then 10 plus the service
    // title's length plus 1 for the "、" separator.
    String service_protocol = String.format(getString(R.string.service_protocol), StaticApplication.getAppName());
    final String privacy_protocol = getString(R.string.privacy_protocol);
    String message = "注册即代表阅读并同意" + service_protocol + "、" + privacy_protocol;
    final SpannableStringBuilder ssb = new SpannableStringBuilder(message);
    int clickService = message.indexOf(service_protocol);
    int clickPrivacy = message.indexOf(privacy_protocol);
    // Each span covers the range from its index to index plus its title length. Flag 0 is passed
    // as the span flag.
    ssb.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        ArticleDetailActivity.startAction(mCommonActivity, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Both links use the brand colour with no underline.
        ds.setColor(ContextCompat.getColor(mCommonContext, R.color.brandColor));
        ds.setUnderlineText(false);
      }
    }, clickService, clickService + service_protocol.length(), 0);
    ssb.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        // When offline, the privacy link opens the bundled secret_protocol.html. When online, it
        // loads the remote privacy agreement. The service link always loads its URL.
        if (!SystemUtils.isNetConnected(mCommonContext)) {
          ArticleDetailActivity.startAction(mCommonActivity, true, true, "secret_protocol.html", privacy_protocol);
        } else {
          ArticleDetailActivity.startAction(mCommonActivity, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"));
        }
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(mCommonContext, R.color.brandColor));
        ds.setUnderlineText(false);
      }
    }, clickPrivacy, clickPrivacy + privacy_protocol.length(), 0);
    // LinkMovementMethod is what makes ClickableSpan taps reach onClick. The transparent highlight
    // removes the tap background.
    tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    tv_protocol.setHighlightColor(mCommonActivity.getResources().getColor(android.R.color.transparent));
    tv_protocol.setText(ssb);
  }


  private View.OnClickListener mRegisterBTOnclickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // The phone is checked first, then the code. The first failure shows a tip and returns, so
      // no request is sent.
      final String loginName = mNameLL.getPhoneValidStr();
      if (TextUtils.isEmpty(loginName)) {
        showErrorTip(mNameET, R.string.tip_phone_number);
        return;
      }

      final String verifyCode = mVerifyCodeET.getText().toString();
      if (TextUtils.isEmpty(verifyCode)) {
        showErrorTip(mVerifyCodeET, R.string.hint_validate_code);
        return;
      }

      BindPhoneParams params=new BindPhoneParams();
      params.setPhone(loginName);
      params.setVertifyCode(verifyCode);
      params.setThirdUnid(thirdUnid);
      params.setThirdLoginType(thirdLoginType);
      String url= CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/third-bind-phone");
      AppHttpUtils.postJson(mCommonActivity, url, params, new AppHttpResultHandler<JsonObject>() {

        @Override
        public void onSuccess(JsonObject data, JsonObject allResult) {
          // A null data object skips all login steps without any message.
          if (data != null) {
            JsonObject dto = JsonObjectGetValueUtils.getJsonObject(data, "dto");
            // The session is set up first, then the name is stored, then
            // LoginActivity.loginSuccess finishes the login with the same dto.
            AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).loginOnSucess(BindPhoneActivity.this, dto,null);
            SharedPreferencesUtil.save(mCommonActivity, "KEY_SP_USER_NAME", loginName);
            LoginActivity.loginSuccess(mCommonActivity,dto);
          }
        }

        // Both failure overrides only defer to the base handler.
        @Override
        public boolean onFail(JsonObject allResult) {
          return super.onFail(allResult);
        }

        @Override
        public boolean onSysFail(JsonObject allResult) {
          return super.onSysFail(allResult);
        }
      });
    }
  };

  /**
   * 判断获取验证码按钮是否可点击
   */
  private void setVerifyCodeBTStatus(String phoneNumber) {
    // A phone that passes ValidUtils enables the button and is handed to the layout. Any other
    // value disables it.
    if (ValidUtils.isPhoneValid(phoneNumber)) {
      mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(phoneNumber);
    } else {
      mVerifyCodeCusLL.setGetVerifyCodeBTNotClick();
    }
  }

  /**
   * 提示错误信息
   *
   * @param editText    当前内容
   * @param errorTipStr 需要提示的字符串
   */
  private void showErrorTip(EditText editText, int errorTipStr) {
    // The resource id is turned into its string, and the String overload does the work.
    showErrorTip(editText, getString(errorTipStr));
  }

  /**
   * 提示错误信息
   *
   * @param editText    当前内容
   * @param errorTipStr 需要提示的字符串
   */
  private void showErrorTip(EditText editText, String errorTipStr) {
    // The field takes focus first, so the user lands on the input the short toast is about.
    editText.requestFocus();
    Toast toast = Toast.makeText(this, errorTipStr, Toast.LENGTH_SHORT);
    toast.show();
  }

}
