/*
 * Reuses the front guide screen with the title 重新拍摄. When KEY_DATA names an existing file, it
 * shows that photo in the image view.
 */
package com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.pelnetro.bigapp.component.componentitemauthpersonalbase.R;
import com.pelnetro.common.utils.StringUtil;

import java.io.File;

/**
 * 查看已拍的证件照并重新拍摄，KEY_DATA 为照片路径；重拍结果同引导页一样返回
 */
public class FaceCertEditPhotoActivity extends FaceCertFrontGuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("重新拍摄");
        String path = getIntent() == null ? null : getIntent().getStringExtra("KEY_DATA");
        // A null, empty or missing path leaves the image view as the base screen set it.
        if (!StringUtil.isEmpty(path) && new File(path).exists()) {
            ImageView imageview = findViewById(R.id.image);
            imageview.setImageURI(Uri.fromFile(new File(path)));
        }
    }
}
