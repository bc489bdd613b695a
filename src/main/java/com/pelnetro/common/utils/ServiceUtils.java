/*
 * Turns a service entry into an access request to the server, then sends the user on according to
 * the reply. Every public accessService overload that takes a ServiceListDTO or loose fields ends
 * up in accessService(activity, url, serviceObj, listener). That method applies a 2-second click
 * guard held in the shared CacheTime singleton. It then issues an HTTP GET through the
 * handler-based overloads, which record the requested id in mCurServiceId. onRequestSuccess parses
 * the reply and continues only while that id still matches, then either shows a custom tip, starts
 * a version update, sends the user to login or a role switch (both re-enter accessService on
 * success), or opens the service and reports statistics. The failure callbacks reset the click
 * time so a retry can go through at once.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.dto.AccessServiceCustomTipDTO;
import com.pelnetro.common.dto.AccessServiceDTO;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.module.microapp.MicroAppUtils;
import com.pelnetro.common.moudlemanage.ModuleAliasManager;
import com.pelnetro.common.service.IdentifySelectActivity;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.service.tips.ServiceTipsWrapper;
import com.pelnetro.common.versionupdater.AppVersionAPI;
import com.pelnetro.innochina.core.entity.dto.ButtonDTO;

/**
 * 服务接入工具类
 */

public class ServiceUtils {
    /**
     * Set to true when an access starts, and back to false on request failure, on the login
     * redirect, and after the open or guide branch.
     */
    @Deprecated
    private static boolean isOpening = false;

    /**
     * Source tag set by setSourseModule and sent as the "module" field of the START_SERVICE
     * statistics event; it stays null until set.
     */
    private static String sourseModule = null;
    /**
     * Id of the latest request sent; onRequestSuccess drops replies whose id differs and clears
     * this to "" after the first match, so a second reply for the same id is also dropped.
     */
    private static String mCurServiceId = null;

    /**
     * Called after the service is opened or the auth guide is started, and by showRolesDialog when
     * its OK button is pressed.
     */
    public interface OnServiceAccessListener {
        void success();
    }


    public static void accessService(final Activity activity, ServiceListDTO serviceObj) {
        accessService(activity, serviceObj, null);
    }

    /**
     * Copies the loose arguments into a new ServiceListDTO; fields not passed are left unset.
     */
    public static void accessService(final Activity activity, String url, String serviceId, final String name, final OnServiceAccessListener onServiceAccessListener) {
        ServiceListDTO serviceObj = new ServiceListDTO();
        serviceObj.setId(serviceId);
        serviceObj.setName(name);
        serviceObj.setUrl(url);
        accessService(activity, serviceObj, onServiceAccessListener);
    }

    public static void accessService(final Activity activity, String url, String serviceId, final String name, final OnServiceAccessListener onServiceAccessListener, String areaServiceCode) {
        ServiceListDTO serviceObj = new ServiceListDTO();
        serviceObj.setId(serviceId);
        serviceObj.setName(name);
        serviceObj.setUrl(url);
        serviceObj.setAreaServiceCode(areaServiceCode);
        accessService(activity, serviceObj, onServiceAccessListener);
    }

    public static void accessService(final Activity activity, String url, String serviceId, final String name, final OnServiceAccessListener onServiceAccessListener,
                                     String areaServiceCode, final String remindStyleContent, final int remindStyleType) {
        ServiceListDTO serviceObj = new ServiceListDTO();
        serviceObj.setId(serviceId);
        serviceObj.setName(name);
        serviceObj.setUrl(url);
        serviceObj.setAreaServiceCode(areaServiceCode);
        serviceObj.setRemindStyleContent(remindStyleContent);
        serviceObj.setRemindStyleType(remindStyleType);
        accessService(activity, serviceObj, onServiceAccessListener);
    }

    /**
     * Only the id is set, and with no url the request goes to the fixed access-service endpoint.
     */
    public static void accessService(final Activity activity, String serviceId) {
        ServiceListDTO serviceObj = new ServiceListDTO();
        serviceObj.setId(serviceId);
        accessService(activity, serviceObj, null);
    }

    public static void accessService(final Activity activity, String url, String serviceId, final String name) {
        // The cast selects the listener overload; a bare null would also match the overload whose
        // fifth parameter is the String areaServiceCode.
        accessService(activity, url, serviceId, name, (OnServiceAccessListener) null);
    }

    public static void accessService(final Activity activity, String url, String serviceId, final String name, String areaServiceCode) {
        accessService(activity, url, serviceId, name, null, areaServiceCode);
    }

    public static void accessService(final Activity activity, String url, String serviceId, final String name, String areaServiceCode,
                                     final String remindStyleContent, final int remindStyleType) {
        accessService(activity, url, serviceId, name, null, areaServiceCode, remindStyleContent, remindStyleType);
    }

    /**
     * 开始访问服务，拿服务的url发起请求
     *
     * @param activity
     * @param serviceObj             中的ID不能为null
     * @param onServiceAccessListener
     */
    public static void accessService(final Activity activity, final ServiceListDTO serviceObj, final OnServiceAccessListener onServiceAccessListener) {
        // An empty url makes the main overload build the fixed access-service endpoint from the
        // id.
        accessService(activity, "", serviceObj, onServiceAccessListener);
    }

    /**
     * 开始访问服务，拿服务的url发起请求
     *
     * @param activity
     * @param url
     * @param serviceObj             中的ID不能为null
     * @param onServiceAccessListener
     */
    public static void accessService(final Activity activity, final String url, final ServiceListDTO serviceObj, final OnServiceAccessListener onServiceAccessListener) {
        //为了避免多次重复点击，设置了2秒的延迟，2秒内执行次方法无效，直接返回
        if (SystemClock.uptimeMillis() - CacheTime.getInstance().getClickTime() <= 2000) {
            // A call within 2000 ms of the stored click time is dropped; e.g. stored 10000 and now
            // 11500 gives 1500 <= 2000, so it returns, while now 12001 goes on; a stored 0 lets
            // the next call through.
            return;
        }

        isOpening = true;
        // Stamping here, before the request, starts the guard window for this attempt.
        CacheTime.getInstance().setClickTime(SystemClock.uptimeMillis());

        // The id must not be null, because onRequestSuccess calls equals on it to match the reply.
        final String serviceId = serviceObj.getId();
        AppHttpResultHandler appHttpResultHandler = new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject gsonObject) {
                super.onSuccess(result, gsonObject);
                // All routing happens in onRequestSuccess; the click time is not reset on success,
                // so the guard window stays in force unless a branch resets it.
                onRequestSuccess(activity, url, serviceObj, result, onServiceAccessListener);
            }

            @Override
            public boolean onFail(JsonObject gsonObject) {
                isOpening = false;
                // Resetting to 0 lifts the 2-second guard, so the user can retry straight after a
                // failed request.
                CacheTime.getInstance().setClickTime(0L);

                return super.onFail(gsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject gsonObject) {
                isOpening = false;
                CacheTime.getInstance().setClickTime(0L);

                return super.onSysFail(gsonObject);
            }
        };

        // An empty url selects the fixed endpoint; otherwise serviceId is appended to the caller's
        // url prefix.
        if (StringUtil.isEmpty(url)) {
            accessService(activity, serviceId, appHttpResultHandler);
        } else {
            accessService(activity, url, serviceId, appHttpResultHandler);
        }
    }

    /**
     * 请求成功
     *
     * @param activity
     * @param serviceObj
     * @param result
     * @param onServiceAccessListener
     */
    private static void onRequestSuccess(Activity activity, String url, final ServiceListDTO serviceObj, Object result, OnServiceAccessListener onServiceAccessListener) {
        String serviceId = serviceObj.getId();
        // The raw result is turned back into text with toString and parsed as an AccessServiceDTO.
        final AccessServiceDTO dto = GsonUtil.jsonToBean(result.toString(), AccessServiceDTO.class);
        // A reply is stale if a newer request has overwritten mCurServiceId or this id was already
        // handled and cleared.
        if (!serviceId.equals(mCurServiceId)) {
            return;
        }

        // Clearing the id makes any further reply for the same request be dropped.
        mCurServiceId = "";

        // A custom tip takes priority over every other branch: the dialog is shown and nothing
        // else runs.
        if (dto.getServiceCustomTipDTO() != null) {
            final AccessServiceCustomTipDTO accessServiceCustomTipDTO = dto.getServiceCustomTipDTO();
            final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setTitle(accessServiceCustomTipDTO.getTitle());
            builder.setMessage(accessServiceCustomTipDTO.getTips());
            final ButtonDTO buttonDTO = accessServiceCustomTipDTO.getButtonDTO();
            // The close button has an empty handler.
            builder.setNegativeButton("关闭",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {

                        }
                    });
            if (buttonDTO != null) {
                builder.setPositiveButton(buttonDTO.getName(),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Button code 1 copies getCopyContent to the clipboard and shows a
                                // toast; any other code does nothing.
                                if (buttonDTO.getCode() == 1) {
                                    ClipboardManager cm = (ClipboardManager) activity
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setText(accessServiceCustomTipDTO.getCopyContent());
                                    ToastUtils.show(activity,
                                            "复制成功");
                                }
                            }
                        });
            }
            builder.create().show();
            return;
        }

        // 若服务有版本更新，并且属于必须更新版本，先走版本升级流程
        if (dto.getNeedRemindUpdate() == 1) {
            // A value of 1 passes the update statement to the version updater and stops; the
            // listener is not called.
            AppVersionAPI.getInstance(CommonConfig.getServiceUrl()).checkVersionUpdateForService(activity, dto.getRemindUpdateStatement());
            return;
        }

        // 需要登录（未指定时默认需要）且当前未登录，则先走登录流程
        if ((dto.getNeedLogin() == null
                || dto.getNeedLogin() != null && dto.getNeedLogin().intValue() == 1)
                && !AppSessionUtils.getInstance().isLogin(activity)) {

            // Flag and click time are reset before redirecting, so the accessService call made
            // after a successful login is not blocked by the guard.
            isOpening = false;

            CacheTime.getInstance().setClickTime(0L);
            login(activity, url, serviceObj, onServiceAccessListener);

        } else {
            // Values 1 and 2 show the personal or the enterprise dialog; OK calls reLogin with the
            // same value as the login type, and access restarts if that succeeds.
            if (dto.getHasReLogin() == 1) {
                showRolesDialog(activity, dto.getHasReLogin(), new OnServiceAccessListener() {
                    @Override
                    public void success() {
                        reLogin(activity, dto.getHasReLogin(), url, serviceObj, onServiceAccessListener);
                    }
                });
            } else if (dto.getHasReLogin() == 2) {
                showRolesDialog(activity, dto.getHasReLogin(), new OnServiceAccessListener() {
                    @Override
                    public void success() {
                        reLogin(activity, dto.getHasReLogin(), url, serviceObj, onServiceAccessListener);
                    }
                });
            } else {
                //服务接入统计
                ServiceTipsWrapper.getInstance(activity).onAccessService(serviceId);
                // Observers of the service-access subjects are told before the service opens.
                sendNotify(serviceObj);

                // A true hasAuth opens the service; false starts the auth guide or identity
                // selection.
                if (dto.getHasAuth()) {
                    String serviceAccessType = dto.getServiceAccessType();

                    // Access type "2" opens a micro app; any other value is treated as a link.
                    if ("2".equals(serviceAccessType)) {
                        openMicroApp(activity, serviceObj, dto);
                    } else {
                        String dtoUrl = dto.getUrl();
                        // A relative url gets areaServiceCode appended: "/p?x=1" becomes
                        // "/p?x=1&areaServiceCode=A1" and "/p" becomes "/p?areaServiceCode=A1";
                        // urls starting with "http" pass unchanged.
                        if (!dtoUrl.startsWith("http")) {
                            if (dtoUrl.contains("?")) {
                                dtoUrl += "&areaServiceCode=" + serviceObj.getAreaServiceCode();
                            } else {
                                dtoUrl += "?areaServiceCode=" + serviceObj.getAreaServiceCode();
                            }
                        }
                        // False means the link handler did not accept the url, so the user is
                        // prompted to update the app.
                        if (!LinkUtils.handleAdLinks(activity, dtoUrl, "")) {
                            ToastUtils.show(activity, "请更新APP体验新功能");
                        }
                    }
                    // Statistics are reported for both the micro-app path and the link path.
                    onStastics(activity, serviceId, dto);
                } else {
                    // Restamping starts the guard window over from the moment the guide begins.
                    CacheTime.getInstance().setClickTime(SystemClock.uptimeMillis());
                    if ("ACComponentItemBaseService".equals(dto.getComponentId())) {
                        // The base-service component goes to identity selection and returns,
                        // skipping the listener and the flag reset below.
                        IdentifySelectActivity.startAction(activity, dto.getUrl(), dto.getServiceName());
                        return;
                    }
                    // The component id serves as the module alias, and ModuleAliasManager adds its
                    // extra query parameters.
                    String aliasId = dto.getComponentId();
                    String
                            paraStr =
                            "ACComponentItemAuthCenter://method/showGuideDialog?moduleId=" + aliasId + ModuleAliasManager.getExtraParams(aliasId);
                    ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(paraStr), new RouterCallback<Boolean>() {

                        @Override
                        public void callback(Result<Boolean> result) {
                            // A true result from the guide reruns the whole access; a rerun within
                            // 2 seconds of the stamp above is dropped by the guard.
                            if (result.getData()) {
                                accessService(activity, serviceObj, onServiceAccessListener);
                            }
                        }
                    });
                }

                // The listener runs only on the open and guide paths, not on the tip, update,
                // login or role branches.
                if (onServiceAccessListener != null) {
                    onServiceAccessListener.success();
                }

                isOpening = false;
            }
        }
    }

    /**
     * 登录
     *
     * @param activity
     * @param serviceObj
     */
    private static void login(final Activity activity, final String url,
                              final ServiceListDTO serviceObj, final OnServiceAccessListener onServiceAccessListener) {
        // The login component's callback resets the guard and, on true, repeats access with the
        // same url choice as the original call.
        String paraStr = "ACComponentLogin://method/login";
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(paraStr), new RouterCallback<Boolean>() {

            @Override
            public void callback(Result<Boolean> result) {
                CacheTime.getInstance().setClickTime(0L);
                if (result.getData()) {
                    if (StringUtil.isEmpty(url)) {
                        accessService(activity, serviceObj, onServiceAccessListener);
                    } else {
                        accessService(activity, url, serviceObj, onServiceAccessListener);
                    }
                }
            }
        });
    }

    /**
     * @param mContext
     * @param remindType 1.个人提示弹层,2.企业提示弹层
     */
    public static void showRolesDialog(final Activity mContext, int remindType, final OnServiceAccessListener onServiceAccessListener) {
        final View dialogView;
        final LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(mContext, R.style.curDialog);
        // Type 2 uses the enterprise layout and type 1 the personal one; any other value returns
        // without showing anything, so the listener is not called.
        if (remindType == 2) {
            dialogView = factory.inflate(R.layout.certification_guide_enterprise_login, null);
        } else if (remindType == 1) {
            dialogView = factory.inflate(R.layout.certification_guide_personal_login, null);
        } else {
            return;
        }
        dialogView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // The listener runs before the dialog is dismissed.
        dialogView.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onServiceAccessListener != null) {
                    onServiceAccessListener.success();
                }
                dialog.dismiss();
            }
        });
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Taps outside do not close the dialog; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 用户切换到个人或企业进行操作
     *
     * @param activity
     * @param type
     * @param url
     * @param serviceObj
     */
    private static void reLogin(Activity activity, int type, String url, ServiceListDTO serviceObj, OnServiceAccessListener onServiceAccessListener) {
        // The role type becomes userLoginType, so the login page opens for the personal (1) or
        // enterprise (2) user type.
        String paraStr = "ACComponentLogin://method/accordingUserTypeStartLoginPage?userLoginType=" + type;
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(paraStr), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                CacheTime.getInstance().setClickTime(0L);
                if (result.getData()) {
                    if (StringUtil.isEmpty(url)) {
                        accessService(activity, serviceObj, onServiceAccessListener);
                    } else {
                        accessService(activity, url, serviceObj, onServiceAccessListener);
                    }
                }
            }
        });
    }

    /**
     * 切换登录
     *
     * @param activity
     * @param url
     * @param serviceObj
     */
    private static void reLogin(Activity activity, String url, ServiceListDTO serviceObj, OnServiceAccessListener onServiceAccessListener) {
        // Opens the general login page with no type, then follows the same retry rule as the typed
        // variant.
        String paraStr = "ACComponentLogin://method/startLoginPage";

        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(paraStr), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                CacheTime.getInstance().setClickTime(0L);
                if (result.getData()) {
                    if (StringUtil.isEmpty(url)) {
                        accessService(activity, serviceObj, onServiceAccessListener);
                    } else {
                        accessService(activity, url, serviceObj, onServiceAccessListener);
                    }
                }
            }
        });
    }

    private static void sendNotify(ServiceListDTO serviceObj) {
        // Two subjects are notified, the first with the whole DTO and the second with only its id;
        // each has its own try, so a failure in the first does not stop the second, and exceptions
        // are discarded.
        try {
            Subject<String> subject = SubjectTable.getInstance().getSubject("AccomponentService", "serviceAccess");
            RouterCallback.Result _result = new RouterCallback.Result(0, "service", serviceObj);
            subject.notify(_result);
        } catch (Exception e) {

        }
        try {
            Subject<String> subject = SubjectTable.getInstance().getSubject("AccomponentService", "serviceAccessNew");
            RouterCallback.Result _result = new RouterCallback.Result(0, "service", serviceObj.getId());
            subject.notify(_result);
        } catch (Exception e) {

        }
    }

    private static void onStastics(Activity activity, String serviceId, AccessServiceDTO dto) {
        // The service name is sent twice, as resourceName and as serviceName.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("resourceId", serviceId);
        jsonObject.addProperty("resourceName", dto.getServiceName());
        jsonObject.addProperty("serviceProviderName", dto.getServiceProviderName());
        jsonObject.addProperty("serviceType", dto.getServiceType());
        jsonObject.addProperty("serviceName", dto.getServiceName());
        jsonObject.addProperty("serviceAuthLevel", dto.getServiceAuthLevel());
        jsonObject.addProperty("serviceCategorySeqNum", dto.getServiceCategorySeqNum());
        jsonObject.addProperty("serviceCategoryId", dto.getServiceCategoryId());
        jsonObject.addProperty("serviceEnAuthLevel", dto.getServiceEnAuthLevel());
        jsonObject.addProperty("module", sourseModule);

        final String jsonParams = GsonUtil.getJsonStr(jsonObject);
        // The JSON text is appended directly as the extraParamsJsonStr query value of the router
        // uri.
        final String setEventUrl = "ACComponentItemStatistics://method/setEvent?eventId=START_SERVICE&extraParamsJsonStr=" + jsonParams;
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(setEventUrl), new RouterCallback() {

            @Override
            public void callback(Result result) {

            }
        });
    }

    /**
     * 设置 事件来源标识
     *
     * @param mSourseModule
     */
    public static void setSourseModule(String mSourseModule) {
        sourseModule = mSourseModule;
    }

    /**
     * Records the id for stale-reply matching, then GETs the fixed access-service path with the id
     * appended.
     */
    public static void accessService(final Activity activity, final String serviceId, AppHttpResultHandler appHttpResultHandler) {
        mCurServiceId = serviceId;
        String url = CommonConfig.getServiceUrl() + "/tongplatform/support/service/v1/service/access-service/" + serviceId;
        AppHttpUtils.getJson(activity, url, appHttpResultHandler, "");
    }

    /**
     * The caller's url prefix and the id are joined, then resolved through CommonConfig.getUrl.
     */
    public static void accessService(final Activity activity, final String url, final String serviceId, AppHttpResultHandler appHttpResultHandler) {
        mCurServiceId = serviceId;
        String u = CommonConfig.getUrl(url + serviceId);
        AppHttpUtils.getJson(activity, u, appHttpResultHandler, "");
    }

    /**
     * Forwards the micro-app fields of the reply DTO; serviceObj is not read.
     */
    public static void openMicroApp(final Activity activity, ServiceListDTO serviceObj, AccessServiceDTO accessServiceDTO) {
        MicroAppUtils.openMicroApp(activity, accessServiceDTO.getOpenServiceId(), accessServiceDTO.getIconUrl(), accessServiceDTO.getMicroAppDownUrl(), accessServiceDTO.getVersion(),
                accessServiceDTO.getVersionId(), accessServiceDTO.getServiceName(), accessServiceDTO.getRemark());
    }

    /**
     * Holds the last click time in uptime milliseconds for the guard; 0 means no active window.
     */
    public static class CacheTime {
        public void setClickTime(long clickTime) {
            this.clickTime = clickTime;
        }

        public long getClickTime() {
            return clickTime;
        }

        private long clickTime = 0;
        /**
         * Created eagerly, so every caller shares one instance.
         */
        private static final CacheTime holder = new CacheTime();

        public static CacheTime getInstance() {
            return holder;
        }
    }

}
