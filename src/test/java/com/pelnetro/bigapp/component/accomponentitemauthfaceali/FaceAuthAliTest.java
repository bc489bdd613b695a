package com.pelnetro.bigapp.component.accomponentitemauthfaceali;

import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentitemauthcenter.AuthTestBase;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivity;
import com.pelnetro.server.AuthApi;
import com.pelnetro.server.RecordedRequest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The face check by Alipay from the auth center - the certification URL is
 * fetched for the user, and with no Alipay app here the code's own install tip is the answer;
 * nothing passes the check.
 */
public class FaceAuthAliTest extends AuthTestBase {

    @Test
    public void faceCheck_fromAuthCenter_withoutAlipay() {
        signIn("10003", "13800000003");
        AuthCenterActivity center = openAuthCenter(new Intent(app, AuthCenterActivity.class));
        assertEquals("已认证", statusOf(authRow(center, "实名认证")));
        tap(authRow(center, "人脸认证"));

        waitForDialogWith("是否下载并安装支付宝完成认证?");
        RecordedRequest urlRequest = server.lastRequest("/tongplatform/base/user-authentication/v1/user-auth/alipay-face-recognition-url");
        assertTrue(urlRequest.body.contains("com.pelnetro.accomponentitemauthfaceali://method/authResult"));
        assertEquals(1, server.store().list("alipay_certs").size());

        // without Alipay the check cannot pass
        tapOnDialog("算了");
        assertNull(dialogText("算了"));
        assertEquals(0, AuthApi.status("10003", 2));
    }
}
