/*
 * Guides the user to photograph the front of an identity card. The screen shows a sample image and
 * a title, which the launching intent's "id" and "KEY_DATA" extras can replace. Its start button
 * asks for the camera permission before opening CameraActivity. When a result with request code 0
 * comes back OK, its "KEY_DATA" string is handed to this activity's caller and the screen closes.
 */
package com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.bigapp.component.componentitemauthpersonalbase.R;
import com.pelnetro.bigapp.framework.frameworkphotoselector.AgainsterHelper;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;

public class FaceCertFrontGuideActivity extends CommonActivity {

    private String currentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_certification_take_photo, R.layout.layout_toolbar_normal);
        // This is the default title; a non-empty "KEY_DATA" extra below overrides it.
        setCenterTitle("拍摄身份证正面照");

        ImageView imageview = findViewById(R.id.image);

        if (getIntent() != null) {
            // Zero is the fallback, so a missing extra leaves the layout's own image in place.
            int id = getIntent().getIntExtra("id", 0);
            if (id != 0) {
                imageview.setImageResource(id);
            }

            String title = getIntent().getStringExtra("KEY_DATA");
            if(!StringUtil.isEmpty(title)){
                setCenterTitle(title);
            }
        }

        findViewById(R.id.button_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.READ_CAMERA, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int reqCode, @NonNull String[] permissions) {
                        // A granted permission is not enough: the camera must also be usable, or a
                        // toast is shown instead of opening CameraActivity.
                        if (AgainsterHelper.isCameraCanUse()) {
                            CameraActivity.startAction(mCommonContext, 1);
                        } else {
                            ToastUtils.show(mCommonActivity, R.string.take_photo_no_permission);
                        }
                    }

                    @Override
                    public void onCancel(int reqCode, @NonNull String[] permissions) {

                    }
                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // A cancelled or failed result leaves this screen open.
                if (resultCode != RESULT_OK) {
                    return;
                }
                Intent intent = new Intent();
                // The string is forwarded unchanged under the same key, so the caller reads it as
                // this screen's result.
                intent.putExtra("KEY_DATA", data.getStringExtra("KEY_DATA"));

                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

}
