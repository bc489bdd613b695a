/*
 * Starts new-device verification by fetching which methods the server allows and showing the phone
 * option and the face option accordingly. The phone option opens NewDeviceBindPhoneActivity. The
 * face option asks for camera and then storage permission, then starts face capture through the
 * router with requestCode=20. onActivityResult reads each returned image path, Base64-encodes it
 * and sends the list through validate(); success completes the login with AppLoginAPI's temporary
 * result. While alive, the activity subscribes to the ACComponentLogin router topics
 * loginStatusChanged and loginError and closes when they fire, so later steps can end it too.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.support.annotation.NonNull;
import android.view.View;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.api.DeviceErrorEnum;
import com.pelnetro.bigapp.component.accomponentlogin.api.NewDeviceApi;
import com.pelnetro.bigapp.component.accomponentlogin.dto.DeviceConfigDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PermissionUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;


/**
 * 新设备选择
 */
public class NewDeviceSelectActivity extends CommonActivity{
    /**
     * Finishes only when the event message is exactly "true"; any other message leaves the screen
     * open.
     */
    private RouterCallback loginCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            if ("true".equals(result.getMsg())) {
                finish();
            }
        }
    };

    /**
     * Any loginError event finishes this screen, whatever its content.
     */
    private RouterCallback loginErrorCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_device_select);
        setCenterTitle("新设备校验");
        initData();
        // The callbacks are held in fields so that the same instances can be passed to unSubscribe
        // in onDestroy.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginError", loginErrorCallback);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing with the same callback objects used in onCreate keeps events from reaching
        // an activity that is being destroyed.
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginError", loginErrorCallback);
        super.onDestroy();
    }

    /**
     * 进行数据请求
     */
    private void initData() {
        NewDeviceApi.getVertifyList(this, new AppHttpResultHandler() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // The payload is turned back into JSON text and parsed into DeviceConfigDTO.
                // onFail and onSysFail only defer to the base handler, so a failed fetch leaves
                // both options as laid out.
                DeviceConfigDTO dto = GsonUtil.jsonToBean(result.toString(), DeviceConfigDTO.class);
                showData(dto);
            }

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

    private void showData(DeviceConfigDTO dto) {
        View layoutBindPhoneAuth = findViewById(R.id.layout_bind_phone_auth);
        // Each flag sets its option to VISIBLE or GONE. The click listeners are attached either
        // way, but a GONE view cannot be clicked.
        if (dto.isPhoneBandFlag()) {
            layoutBindPhoneAuth.setVisibility(View.VISIBLE);
        } else {
            layoutBindPhoneAuth.setVisibility(View.GONE);
        }
        dto.getPhoneCheckNum();
        layoutBindPhoneAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here. It stays underneath and is closed later by the
                // subscribed login events.
                Intent intent = new Intent(mCommonActivity,NewDeviceBindPhoneActivity.class);
                startActivity(intent);
            }
        });
        View layoutFaceAuth = findViewById(R.id.layout_face_auth);
        if (dto.isFaceBandFlag()) {
            layoutFaceAuth.setVisibility(View.VISIBLE);
        }else {
            layoutFaceAuth.setVisibility(View.GONE);
        }
        layoutFaceAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLiveDect();
            }
        });
    }

    /**
     * 启动人脸检测
     */
    private void startLiveDect() {
        // The permissions are nested: storage is requested only after the camera is granted. A
        // cancel at either step does nothing, leaving the user on this screen.
        PermissionUtils.requestPermission(this, PermissionUtils.READ_CAMERA, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissions) {
                        // The requestCode=20 in this URI is the value onActivityResult checks for.
                        String uri = "ACComponentItemAuthFace://activity/startFaceAuth?requestCode=20";
                        // The router callback is empty; the capture result arrives through
                        // onActivityResult instead.
                        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                            @Override
                            public void callback(Result<Boolean> result) {
                            }
                        });
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissions) {

                    }
                });

            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permissions) {

            }
        });
    }

    /**
     * 发送校验
     */
    private void validate(List<String> data) {
        // data holds one Base64 image string per captured file.
        NewDeviceApi.vertifyFace(this, data, new AppHttpResultHandler() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // The temporary login result kept by AppLoginAPI is passed on to complete the
                // login. The isFinishing check avoids a second finish if a subscribed event has
                // already closed the screen.
                AppLoginAPI.getInstance().loginOnSucessCallback(mCommonActivity, AppLoginAPI.getInstance().getLoginResultTemp());
                if (!NewDeviceSelectActivity.this.isFinishing()) {
                    NewDeviceSelectActivity.this.finish();
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Five device error codes are treated as final. They broadcast loginError with an
                // empty Result, close the screen and skip the base onFail. A response without a
                // code, or with any other code, falls through to super.onFail.
                if (allResult.has("code")) {
                    int code = allResult.get("code").getAsInt();
                    if (DeviceErrorEnum.DEVICE_VERTIFY_CODE_MAX_WRONG.getNo() == code
                            || DeviceErrorEnum.DEVICE_MAX_NUM_WRONG.getNo() == code
                            || DeviceErrorEnum.CHECK_DEVICE_WAIT.getNo() == code
                            || DeviceErrorEnum.CHECK_DEVICE_ALLOW.getNo() == code
                            || DeviceErrorEnum.CHECK_DEVICE_ERROR.getNo() == code) {
                        // This is the same ACComponentLogin/loginError topic the activity
                        // subscribes to in onCreate, so other screens listening on it get the same
                        // signal.
                        Subject<String> subject = SubjectTable.getInstance().getSubject("ACComponentLogin", "loginError");
                        RouterCallback.Result resultCallback = new RouterCallback.Result<>(0, "", "");
                        subject.notify(resultCallback);
                        if (!NewDeviceSelectActivity.this.isFinishing()) {
                            NewDeviceSelectActivity.this.finish();
                        }
                        return true;
                    }
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than 20 shows the failure dialog. With code 20, a result other
        // than RESULT_OK, or null data, does nothing.
        if (requestCode != 20) {
            showErrorTips("身份验证失败");
        } else if (resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> datas = data.getStringArrayListExtra("KEY_DATA");
                if (datas != null && datas.size() > 0) {
                    ArrayList<String> list=new ArrayList<>();
                    for (String item:datas) {
                        // One unreadable file aborts the whole batch. For paths [p1, p2] where p2
                        // fails, the dialog shows and nothing is sent.
                        String imageStr = getImageStr(item);
                        if (imageStr == null) {
                            showErrorTips("身份验证失败");
                            return;
                        }
                        list.add(imageStr);
                    }
                    validate(list);
                } else {
                    showErrorTips("身份验证失败");
                }
            }
        }
    }

    private void showErrorTips(String title) {
        // The dialog cannot be dismissed by Back or an outside touch, so the user must choose.
        // Cancel finishes the screen; "try again" restarts the permission and face-capture flow.
        CustomDialog.Builder customDialog = new CustomDialog.Builder(mCommonActivity);
        customDialog.setTitle(title);
        customDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        customDialog.setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startLiveDect();
            }
        });
        Dialog dialog = customDialog.create();
        // The cancel listener is empty, and cancelling is disabled below anyway.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 根据图片路径转化为字符串
     */
    public static String getImageStr(String path) {
        // Reads the whole file into a buffer sized by available() and returns it Base64-encoded.
        // Any IOException, such as a missing file, is printed and turned into null, which
        // onActivityResult treats as a failed check.
        InputStream in = null;
        byte[] data = null;
        try {
            in = new FileInputStream(path);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Base64.DEFAULT wraps the output with line breaks, and those breaks are part of the
        // string sent to the server.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
