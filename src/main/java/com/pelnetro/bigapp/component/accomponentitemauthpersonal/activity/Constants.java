/*
 * Exposes one layout resource id, R.layout.face_certification_upload_photo, through a public
 * static field.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity;

import com.pelnetro.bigapp.component.accomponentitemauthpersonal.R;

/**
 * 身份证上传页的布局
 */
public class Constants {
    public static int RES_ID = R.layout.face_certification_upload_photo;
}
