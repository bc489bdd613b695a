/*
 * Runs an Alipay-based third-party login as a router component. startAction posts the stored push
 * client id to the third-auth-info endpoint. On success, and only if the Alipay client is present,
 * a new thread runs AuthTask.authV2 with the returned auth info. An authorized result's auth code
 * goes to thirdLogin, which posts to the third-login endpoint. A bound account gets a session and
 * loginSuccess closes the screen; an unbound one is routed to the phone-binding page. The context
 * passed to startAction must be an Activity, since it is cast to Activity for the auth task, for
 * routing and for finishing the screen.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdloginali;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemthirdloginali.dto.AuthInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemthirdloginali.dto.AuthResult;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.utils.AliZmUtils;
import com.pelnetro.common.ServiceConfig;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;
import com.pelnetro.innochina.entity.dto.user.ThirdLoginResultDTO;
import com.pelnetro.innochina.entity.params.user.ThirdLoginParams;

import java.util.Map;

public class ImplementMethod implements IntentBridge {
	@Override
	public void onReceiveConfigData(Context context, RouterCallback callback, String componentConfig) {
		ComponentConfigLoader.handleAppConfig(componentConfig);
	}

	@Override
	public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {

	}

	@Override
	public void startAction(final Context  context, RouterCallback callback) {
		// The first request carries only the login type and the stored push client id, which falls
		// back to an empty string when none was saved.
		ThirdLoginParams loginDTO = new ThirdLoginParams();
		loginDTO.setThirdLoginType(7);
		loginDTO.setPushClientId((String) SharedPreferencesUtil.get(context, "KEY_CLIENT_ID", ""));
		AppHttpUtils.postJson(context
				, ServiceConfig.BASE + "/tongplatform/base/user-sso/v2/user/third-auth-info", loginDTO, new AppHttpResultHandler<Object>() {
					@Override
					public void onSuccess(Object response, JsonObject allResult) {
						final Message msg = new Message();
						// Authorization starts only when AliZmUtils reports the Alipay client is
						// usable; otherwise the user gets a toast and the login goes no further.
						if (AliZmUtils.hasApplication(context)) {
							Runnable authRunnable = new Runnable() {

								@Override
								public void run() {
									// 构造AuthTask 对象
									AuthTask authTask = new AuthTask((Activity) context);
									// The first response is turned back into JSON text and parsed,
									// so that its auth info string can be handed to authV2.
									AuthInfoDTO authInfoDTO = GsonUtil.jsonToBean(response.toString(), AuthInfoDTO.class);
									// 调用授权接口，获取授权结果
									Map<String, String> result = authTask.authV2(authInfoDTO.getAuthInfo(), true);

									// AuthResult wraps the raw map from authV2, and its status and
									// result code decide whether the flow continues; with any
									// other pair the thread just ends without feedback.
									AuthResult authResult = new AuthResult(result, true);
									String resultStatus = authResult.getResultStatus();
									// 判断resultStatus 为“9000”且result_code
									// 为“200”则代表授权成功
									if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
										// 使用授权码进行第三方登录
										ThirdLoginParams loginDTO = new ThirdLoginParams();
										// A fresh params object carries only the auth code and the
										// type; thirdLogin adds the push client id before posting.
										loginDTO.setAuthCode(authResult.getAuthCode());
										loginDTO.setThirdLoginType(7);
										thirdLogin(context, loginDTO, "ALI");
									}

								}
							};

							// authV2 hands back its result directly from the call, so the work
							// runs on its own thread instead of inside the HTTP callback.
							Thread authThread = new Thread(authRunnable);
							authThread.start();
						} else {
							ToastUtils.show(context, "没有安装支付宝客户端或当前支付宝版本不支持");
						}

					}
				}, "");
	}

	/**
	 * The type is saved under third_login_type before the branch, so it is stored whether or not
	 * the account is already bound.
	 */
	private void thirdLogin(final Context context,final ThirdLoginParams loginDTO,final String type) {
		loginDTO.setPushClientId((String)SharedPreferencesUtil.get(context,"KEY_CLIENT_ID",""));
		AppHttpUtils.postJson(context
				, ServiceConfig.BASE+"/tongplatform/base/user-sso/v2/user/third-login", loginDTO, new AppHttpResultHandler<Object>() {
					@Override
					public void onSuccess(Object result, JsonObject allResult) {
						ThirdLoginResultDTO model = GsonUtil.jsonToBean(result.toString(),ThirdLoginResultDTO.class);
						SharedPreferencesUtil.save(context, "third_login_type", type);
						// For a bound account the session is set up from the returned login DTO
						// before loginSuccess notifies the home tab and finishes the activity.
						if(model.isBindUser()){
							AppSessionUtils.getInstance().initSession(context,model.getDto());
							loginSuccess((Activity) context,model.getDto());
						}else {
							String thirdUnid = model.getThirdUnid();
							// An unbound account is sent to the login component's bind-phone
							// method with the login type, the server's thirdUnid and request code
							// 1300. The callback is empty, so nothing here reacts to that result.
							String routeUrl = "ACComponentLogin://method/startBindPhone?thirdLoginType="+7+"&thirdUnid="+thirdUnid+"&requestCode="+ 1300;
							ACRouter.getACRouter().getmClient().invoke((Activity)context, new ACUri(routeUrl), new RouterCallback<Map<String, String>>() {
								@Override
								public void callback(Result<Map<String, String>> mapResult) {

								}
							});
						}
					}
				}, "");
	}


	/**
	 * Notifies the tab container's homeRefresh subject with a code 0 result. It then marks the
	 * activity RESULT_OK and finishes it, so a caller that used startActivityForResult sees
	 * success.
	 */
	public static void loginSuccess(Activity mCommonActivity, LoginResultDTO loginUserDTO
	) {
		// 登录成功，通知首页刷新并关闭当前页面
		Subject<String> homeRefreshSubject = SubjectTable.getInstance().getSubject("ACComponentTabbarContainer", "homeRefresh");
		RouterCallback.Result<String> result = new RouterCallback.Result<>(0, "", "");
		homeRefreshSubject.notify(result);
		mCommonActivity.setResult(Activity.RESULT_OK);
		mCommonActivity.finish();
	}



}
