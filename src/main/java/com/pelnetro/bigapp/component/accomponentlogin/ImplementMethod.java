/*
 * Handles the login actions reached through the router. It checks the session and either answers
 * the caller at once or opens the login screen. It also logs out through the API, clears the
 * third-party login through the share component and remembers the phone. Other methods open a
 * password-recovery screen chosen by config, or open login for a given user type. Before
 * LoginActivity is started, the caller's RouterCallback is registered on it under its class name,
 * so the activity can answer later. Results are RouterCallback.Result objects with code 0 and a
 * Boolean payload.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentlogin.activity.GetPasswordActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.GetPasswordEmailActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.Map;

/**
 * 类描述：业务接口实现类
 * <p>
 */
public class ImplementMethod {


    /**
     * 接收配置项类型信息
     *
     * @param configCallback
     * @param componentConfig
     */
    public void onReceiveConfigData(RouterCallback configCallback, String componentConfig) {

    }

    /**
     * 判断是否登录
     * @param context
     * @param cb
     */
    public void login(Context context,final RouterCallback<Boolean> cb) {


        // When a session exists the caller gets true right away. Otherwise the callback goes to
        // the login page, which answers it from there.
        if (AppSessionUtils.getInstance().isLogin(context)) {
            RouterCallback.Result<Boolean> resoult = new RouterCallback.Result<>(0, null, true);
            cb.callback(resoult);
        } else {
            startLoginPage(context,cb);
        }
    }

    /**
     * 用户退出
     * @param context
     * @param cb
     */
    public void loginOut(final Context context,final RouterCallback<Boolean> cb) {


        // The phone is read before the logout request so the success handler can use it. It is
        // null when there is no login info.
        String phone = AppSessionUtils.getInstance().getLoginInfo(context)!=null?
                AppSessionUtils.getInstance().getLoginInfo(context).getPhone():null;

        AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).logoOut(context,new AppResultHandler() {
            @Override
            public boolean onSuccess(Object allResult) {
                // The stored third-party login type (empty by default) is passed as the type query
                // to the share component's thirdLoginOut method.
                String thirdLoginType = (String) SharedPreferencesUtil.get(context,"third_login_type","");
                String url1 = "ACComponentShare://method/thirdLoginOut?type=" + thirdLoginType;
                // Any exception from the router call is swallowed, so the caller still gets its
                // true result after a successful logout.
                try {
                    ACRouter.getACRouter().getmClient().invoke(context, new ACUri(url1), new RouterCallback<Map<String,String>>() {
                        @Override
                        public void callback(Result<Map<String, String>> result) {

                        }
                    });
                } catch (Exception e) {
                }

                // The phone is kept as the remembered user name. This is skipped when the phone is
                // null or empty.
                if (!TextUtils.isEmpty(phone)) {
                    LoginActivity.saveUserName(context, phone);
                }

                RouterCallback.Result<Boolean> resoult=new RouterCallback.Result<>(0,null,true);
                cb.callback(resoult);
                return super.onSuccess(allResult);
            }

            @Override
            public boolean onFail() {
                // Both failure overloads report false with code 0, so the caller gets a false
                // result on either kind of failure.
                RouterCallback.Result<Boolean> resoult=new RouterCallback.Result<>(0,null,false);
                cb.callback(resoult);
                return super.onFail();
            }

            @Override
            public boolean onFail(Object allResult) {
                RouterCallback.Result<Boolean> resoult=new RouterCallback.Result<>(0,null,false);
                cb.callback(resoult);
                return super.onFail(allResult);
            }
        });
    }

    public void autoLogin(Context context,final RouterCallback<Boolean> cb) {
        AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).autoLogin(context);
    }

    public void startLoginPage(final Context context,final RouterCallback<Boolean> cb) {

        Intent intent1 = new Intent(context, LoginActivity.class);
        // The callback must be registered before the activity starts, so LoginActivity can find it
        // by its class name.
        LoginActivity.addRouterCallback(LoginActivity.class.getName(),cb);
        // An Activity context starts login for result with request code 100. Any other context
        // needs FLAG_ACTIVITY_NEW_TASK, because Android requires it when starting an activity from
        // outside an activity.
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent1, 100);
        }else{
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }

    public void startGetbackPwdPage(Context context,RouterCallback<Boolean> rc,int requestCode){

        LoginConfig loginConfig = new LoginConfig();
        // The recovery type comes from a new LoginConfig. The first two branches cast the context
        // to Activity, so the caller must pass one. Any other type only shows a toast.
        if("verificationCode".equals(loginConfig.getForgetPwdType())){
            GetPasswordActivity.startAction((Activity) context, "", requestCode);
        }else if("email".equals(loginConfig.getForgetPwdType())){
            GetPasswordEmailActivity.startAction((Activity) context, "", requestCode);
        }else {
            ToastUtils.show(context,"暂不支持, 请联系客服");
        }
    }

    /**
     * 根据用户类型跳转到登录页面
     * @param context
     * @param userLoginType
     */
    public void accordingUserTypeStartLoginPage(Context context,final RouterCallback<Boolean> cb,int userLoginType) {
        // The type is prefixed with "0". For example, userLoginType 2 gives "02", which is
        // compared with the stored KEY_SP_USER_TYPE.
        String loginType="0"+userLoginType;
        // The caller gets true and returns only when logged in as the same type. A logged-in user
        // of another type, or no session at all, falls through to the login page with
        // KEY_USER_TYPE set.
        if (AppSessionUtils.getInstance().isLogin(context)){
            String loginTypeNow= (String) SharedPreferencesUtil.get(context,"KEY_SP_USER_TYPE","");
            if(TextUtils.equals(loginType,loginTypeNow)){
                RouterCallback.Result<Boolean> resoult = new RouterCallback.Result<>(0, null, true);
                cb.callback(resoult);
                return;
            }
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("KEY_USER_TYPE", loginType);
        LoginActivity.addRouterCallback(LoginActivity.class.getName(),cb);
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, 100);
        }else{
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
