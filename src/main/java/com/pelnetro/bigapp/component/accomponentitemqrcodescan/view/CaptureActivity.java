/*
 * Runs the scan screen. It fetches a per-type enable config, shows a camera scanning fragment once
 * camera permission is granted, and can also decode one image picked from the album. Every decoded
 * string goes through analyzeSuccess. That method either hands the raw text back to a router
 * callback registered under this class name, or passes it to scanResult, which dispatches by
 * prefix or substring to login, micro-app, third-party, MZT or link handling. Camera results wait
 * on a worker thread until the config request ends, so isLoadingConfig and configDto are shared
 * between that thread and the main thread; a null configDto leaves every code type enabled.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.router.ACRouter;
import com.melverio.router.ProxyEntity;
import com.melverio.router.RouterCallback;
import com.melverio.router.ServiceProxyManager;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.Initializer;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.R;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.dto.AppScanCodeConfigLoadDTO;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.innochina.core.entity.params.base.IDParams;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 首页二维码扫描界面
 *
 */
public class CaptureActivity extends CommonActivity {

    /**
     * Created in onCreate on the main thread; the worker thread in analyzeCallback posts through
     * it so analyzeSuccess runs on the UI thread.
     */
    private Handler handler;

    /**
     * True from the start of getScanConfig until any of its three outcomes or onDestroy; volatile
     * because the main thread writes it while the analyzeCallback worker polls it.
     */
    private volatile boolean isLoadingConfig;
    /**
     * Stays null when config is not requested, when the request fails, or when it returns null
     * data; every gate checks for null first, so null accepts every code type.
     */
    private AppScanCodeConfigLoadDTO configDto;

    /**
     * A non-Activity context such as the application context has no task to start into, so Android
     * requires FLAG_ACTIVITY_NEW_TASK there.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_camera);
        handler = new Handler();

        // Started before the camera fragment exists, so isLoadingConfig is already true when the
        // first code can be decoded.
        if (Initializer.NEED_SCANQUEST) {
            getScanConfig();
        }

        findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.textDark));
        ((FontIconText) findViewById(R.id.backBtn)).setTextColor(getResources().getColor(R.color.colorWhite));

        //相册
        TextView rightMenu = (TextView) findViewById(R.id.right_menu);
        rightMenu.setTextColor(getResources().getColor(R.color.colorWhite));
        rightMenu.setText("相册");
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album picking needs storage permission; if it is denied, the camera scanner
                // keeps running and no message is shown.
                PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permission) {
                        openPhotoChooser();
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permission) {
                    }
                });
            }
        });

        // The scanning fragment is attached only after camera permission is granted; on cancel the
        // container stays empty and the album button still works.
        PermissionUtils.requestPermission(this, PermissionUtils.READ_CAMERA, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permission) {
                QSCaptureFragment fragment = new QSCaptureFragment();
                // Passes the custom capture layout through the fragment's arguments; its
                // tv_light_switch view is what QSCaptureFragment wires up as the torch toggle.
                CodeUtils.setFragmentArgs(fragment, R.layout.qs_fragment_capture);
                fragment.setAnalyzeCallback(analyzeCallback);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_zxing_container, fragment)
                        .commit();
                fragment.setCameraInitCallBack(null);
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permission) {
            }
        });
    }

    /**
     * Success is moved to a new thread that polls isLoadingConfig every 1000 ms. A code decoded
     * 2.5 s before the config arrives is handled after about three sleeps, up to one second after
     * the flag clears. The result is then posted back through handler because analyzeSuccess
     * touches views and finishes the activity.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(final Bitmap mBitmap, final String result) {
            // 等待扫码配置加载完成后再处理结果
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isLoadingConfig) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {

                        }
                    }
                    // onDestroy clears isLoadingConfig to release this loop, and this check then
                    // drops the result instead of posting to a destroyed activity.
                    if(isDestroyed() || handler == null){
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            analyzeSuccess(mBitmap, result);
                        }
                    });
                }
            }).start();
        }

        @Override
        public void onAnalyzeFailed() {
            analyzeFailed();
        }
    };

    /**
     * A router callback stored under this class name means another component opened the scanner to
     * get the raw text back. In that case only the LWA/domain gate applies, the text is returned
     * through the callback, the callback is removed so it fires once, and the screen closes.
     * Without a callback, scanResult handles the text with code 1.
     */
    private void analyzeSuccess(Bitmap mBitmap, String result) {
        String key = getClass().getName();
        RouterCallback routerCallback = getRouterCallback(key);
        if (routerCallback != null) {

            if (result.contains("LWA") || result.contains("ecezt.com")) {
                if (configDto != null && !configDto.isLwa()) {
                    //无法识别二维码
                    failToast();
                    return;
                }
            }

            RouterCallback.Result<Boolean> callback = new RouterCallback.Result<>(0, result, true);
            routerCallback.callback(callback);
            removeRouterCallback(getClass().getName());
            finish();
        } else {
            scanResult(1, result);
        }
    }

    /**
     * Used by every config gate, so a disabled code type looks the same to the user as an
     * unreadable one.
     */
    private void failToast(){
        Toast.makeText(mCommonActivity, "无法识别二维码", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * 分析失败
     */
    private void analyzeFailed() {
        scanResult(2, "");
    }

    /**
     * 打开图片选择器
     */
    private void openPhotoChooser() {
        // The size limit is 10 * 1024 * 1024 = 10485760 bytes.
        PhotoChooser.create(mCommonActivity)
                .setMode(PhotoChooser.Mode.SINGLE_PHOTO)
                .setTargetClass(PhotoChooserActivity.class)
                .setMaxSingleSize(10 * 1024 * 1024) // 1048576 = 1M
                .showCamera(false)
                .show(PhotoChooserActivity.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the photo chooser's request code is handled; every result still reaches super
        // afterwards.
        if (requestCode == PhotoChooserActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The chooser returns picked paths under key_data, and in single-photo mode only
                // the first is decoded. That read happens inside the try, so an empty list or a
                // decode exception shows the toast instead of crashing.
                ArrayList<String> list = data.getStringArrayListExtra("key_data");
                try {
                    // 1,需要扫描的图片地址；2,扫描的回调；
                    CodeUtils.analyzeBitmap(list.get(0), new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(final Bitmap mBitmap, final String result) {
                            // Album success takes the same route as a camera result, including the
                            // router-callback check.
                            analyzeSuccess(mBitmap, result);
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            // Unlike camera failure, album failure does not finish, so the user
                            // stays on the scanner to try again.
                            Toast.makeText(mCommonContext, "无法识别二维码", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(mCommonContext, "无法识别二维码", Toast.LENGTH_LONG).show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     *  功   能：扫描结果
     * */
    public void scanResult(int scanResult, String resultStr) {
        // Code 1 is matched in order and the first match wins: the LWA/domain substring, lowercase
        // and uppercase micro-app prefixes, web login, third-party login, MZT login, vCard, then
        // the fallback chain. Each branch checks its config switch first. Branches that start
        // async router calls still fall through to finish() below, so the screen is finished right
        // after the call is issued, not after its callback.
        if (scanResult == 1) {// 获取返回的数据，通过单个页面跳转，成功跳转，否则提示用户重新扫描一次
            if (resultStr.contains("LWA") || resultStr.contains("ecezt.com")) {
                if (configDto != null && !configDto.isLwa()) {
                    //无法识别二维码
                    failToast();
                    return;
                }
                // Requires login and then personal authentication, each a router call returning a
                // Boolean. Only when both report true is the raw text sent to validateQrContent; a
                // null result or false at either step stops silently.
                String uri = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result != null && result.getData()) {
                            ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemAuthCenter://method/getPersonalAuthInfo"), new RouterCallback<Boolean>() {
                                @Override
                                public void callback(Result<Boolean> result) {
                                    if (result != null && result.getData()) {
                                        try {
                                            validateQrContent(true, resultStr);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            } else if (resultStr.startsWith("qrcode-tong-mini:")) {
                if (configDto != null && !configDto.isQrCodeTongMini()) {
                    //无法识别二维码
                    failToast();
                    return;
                }
                // 此处做微应用扫码逻辑
                MicroAppCode microAppCode = new MicroAppCode(resultStr, mCommonActivity);
                microAppCode.startPath();
            } else if (resultStr.startsWith("QRCODE_TONG_MINI:")) {
                if (configDto != null && !configDto.isQrCodeTongMini()) {
                    //无法识别二维码
                    failToast();
                    return;
                }
                // 此处做微应用扫码逻辑
                MicroAppCode microAppCode = new MicroAppCode(resultStr, mCommonActivity);
                microAppCode.startPath();
            } else if (resultStr.startsWith("QRCODE_TONG_WEB_LOGIN:")) {
                if (configDto != null && !configDto.isQrCodeTongWebLogin()) {
                    //无法识别二维码
                    failToast();
                    return;
                }
                // After login succeeds, split with limit 2 keeps any further colons in the
                // payload: QRCODE_TONG_WEB_LOGIN:ab:cd gives split[1] = ab:cd for
                // QrcodeLoginActivity.
                String uri = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result != null && result.getData()) {
                            //调用web登录页面
                            String[] split = resultStr.split(":", 2);
                            QrcodeLoginActivity.startAction(mCommonActivity, split[1]);
                        }
                    }
                });
            } else if (resultStr.startsWith("QRCODE_THIRD_SERVICE_LOGIN:")) {
                if (configDto != null && !configDto.isQrCodeThirdServerLogin()) {
                    //无法识别二维码
                    failToast();
                    return;
                }
                String uri = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result != null && result.getData()) {
                            //调用第三方登录页面
                            String dataPre = "QRCODE_THIRD_SERVICE_LOGIN:";
                            // The prefix is 27 characters long, so text that is only the prefix
                            // opens nothing. Otherwise the rest is read as a JSON object, and a
                            // missing clientId or uuid becomes an empty string.
                            int start = dataPre.length();
                            if (resultStr.length() > start) {
                                String data = resultStr.substring(start);
                                JsonObject loginValue = GsonUtil.getJsonObject(data);
                                String clientId = JsonObjectGetValueUtils.getString(loginValue, "clientId", "");
                                String uuid = JsonObjectGetValueUtils.getString(loginValue, "uuid", "");
                                QrcodeThirdLoginActivity.startAction(mCommonActivity, clientId, uuid);
                            }
                        }
                    }
                });
            }else if (resultStr.startsWith("QRCODE_MZT_LOGIN:")) {
                if (configDto != null && !configDto.isQrCodeMztLogin()){
                    //无法识别二维码
                    failToast();
                    return;
                }

                //MZT登录
                String dataPre = "QRCODE_MZT_LOGIN:";
                int start = dataPre.length();
                // The 17-character prefix is cut off and the rest parsed as JSON, e.g.
                // QRCODE_MZT_LOGIN:{"uuid":"u1"} yields uuid u1 (empty if absent). This branch
                // returns without finishing because getGovAuthInfo's handlers close the screen; a
                // bare prefix falls through to finish() with no request.
                if (resultStr.length() > start) {
                    String data = resultStr.substring(start);
                    JsonObject loginValue = GsonUtil.getJsonObject(data);
                    String uuid = JsonObjectGetValueUtils.getString(loginValue, "uuid", "");
                    getGovAuthInfo(uuid);
                    return;
                }
            }else if (resultStr.startsWith("BEGIN:VCARD")){
                //名片
            } else {
                // Text containing this domain goes to the
                // ACComponentItemInformationCollectionLingDaoTong component only when its service
                // proxy is registered. The whole text is URL-encoded into qr with isEncode=false,
                // and the scanner closes without waiting for the callback.
                if (resultStr.contains("www.fjadd.com")){
                    ProxyEntity moudleEntity = ServiceProxyManager.getInstance().getServiceProxy("ACComponentItemInformationCollectionLingDaoTong");
                    if (moudleEntity != null){
                        //存在
                        String uri = "";
                        try {
                            uri = "ACComponentItemInformationCollectionLingDaoTong://method/analyzeQrCode?qr=" + URLEncoder.encode(resultStr, "UTF-8") + "&isEncode=false";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Boolean>() {
                            @Override
                            public void callback(Result<Boolean> result) {
                            }
                        });
                        finish();
                        return;
                    }
                }
                // When this component is registered it receives every code that reaches this
                // point, URL-encoded in data. The method returns before finish(), so the scanner
                // stays open.
                ProxyEntity moudleEntity = ServiceProxyManager.getInstance().getServiceProxy("ACComponentItemXinanMobileSecurityMiddleware");
                if (moudleEntity != null){
                    //存在
                    String uri = "";
                    try {
                        uri = "ACComponentItemXinanMobileSecurityMiddleware://method/login?data=" + URLEncoder.encode(resultStr, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                        }
                    });
                    return;
                }
                // Only text with a scheme separator is treated as a link. Text starting with http
                // (which covers https) skips the config check; any other scheme counts as an inner
                // link and is gated by isQrCodeInnerLink before LinkUtils handles it.
                if (resultStr.contains("://")) {
                    //处理内部链接方式
                    if (!resultStr.startsWith("http")){
                        if (configDto != null && !configDto.isQrCodeInnerLink()) {
                            //无法识别二维码
                            failToast();
                            return;
                        }
                    }
                    LinkUtils.handleAdLinks(mCommonActivity, resultStr);
                } else {
                    Toast.makeText(mCommonActivity, "无法识别二维码", Toast.LENGTH_LONG).show();
                }
            }
        } else if (scanResult == 2) {
            Toast.makeText(mCommonActivity, "无法识别二维码", Toast.LENGTH_LONG).show();
        }
        // Reached by every branch that does not return early, including vCard text, which gets no
        // other handling.
        finish();
    }

    /**
     * 校验二维码内容
     * @param isLogin
     * @param result
     * @throws UnsupportedEncodingException
     */
    private void validateQrContent(boolean isLogin, String result) throws UnsupportedEncodingException {
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemEcezt://method/validateQrContent?content=" + URLEncoder.encode(result, "UTF-8")), new RouterCallback() {
            @Override
            public void callback(Result result) {
                Log.i("callback", "" + result);
            }
        });
    }

    /***
     * 获取MZT鉴权信息
     * @param uuid
     */
    private void getGovAuthInfo(final String uuid) {
        // The uuid is appended as the last path segment and fetched with GET. Every outcome below
        // finishes the scanner, which is why the MZT branch in scanResult returns without calling
        // finish().
        String url = CommonConfig.getUrl("/tongplatform/business/gov-affairs/v1/third-login/scan/") + uuid;
        AppHttpUtils.getJson(mCommonActivity,  url , new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allData) {
                super.onSuccess(data, allData);
                // Null data leaves nothing to confirm, so the scanner just closes; otherwise the
                // data's string form goes to the confirm screen together with the uuid.
                if (data == null){
                    CaptureActivity.this.finish();
                    return;
                }
                QrcodeMZTLoginConfirmActivity.startAction(mCommonActivity, uuid, data.toString());
                CaptureActivity.this.finish();
            }

            @Override
            public boolean onFail(JsonObject allData) {


                // A missing code reads as 0 and takes the same path as 410001, opening the MZT
                // login screen for this uuid; 2040109 opens the confirm screen in its boolean
                // form. These cases return true; any other code finishes and defers to the base
                // handler.
                int code = JsonObjectGetValueUtils.getInteger(allData, "code", 0);

                if (code == 2040109) {
                    QrcodeMZTLoginConfirmActivity.startAction(mCommonActivity, true);
                    CaptureActivity.this.finish();
                    return true;
                } else if (code == 410001 || code == 0) {
                    QrcodeMZTLoginActivity.startAction(mCommonActivity, uuid);
                    CaptureActivity.this.finish();
                    return true;
                }
                CaptureActivity.this.finish();
                return super.onFail(allData);
            }

            @Override
            public boolean onSysFail(JsonObject allData) {
                CaptureActivity.this.finish();
                return super.onSysFail(allData);
            }
        }, "");
    }

    private void getScanConfig() {
        // Set before the request so that a code decoded while it is in flight is held by the
        // analyzeCallback worker; all three outcomes clear it.
        isLoadingConfig = true;
        String url = CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/scan-code-config/load");
        IDParams idparams = new IDParams();
        idparams.setId("");
        AppHttpUtils.postJson(this, url, idparams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allData) {
                isLoadingConfig = false;
                super.onSuccess(data, allData);
                // Null data leaves configDto null, so every code type stays enabled.
                if (data != null) {
                    configDto = GsonUtil.jsonToBean(data.toString(), AppScanCodeConfigLoadDTO.class);
                }
            }

            @Override
            public boolean onFail(JsonObject allData) {
                // Failures keep configDto null, so scanning goes on with every type allowed
                // instead of waiting.
                isLoadingConfig = false;
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allData) {
                isLoadingConfig = false;
                return true;
            }
        }, "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any worker still polling in analyzeCallback; that worker then sees
        // isDestroyed() and exits without posting.
        isLoadingConfig = false;
    }
}
