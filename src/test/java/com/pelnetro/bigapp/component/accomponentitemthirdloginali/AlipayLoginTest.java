package com.pelnetro.bigapp.component.accomponentitemthirdloginali;

import android.widget.GridView;

import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Alipay button of the login page fetches the signed auth info from the
 * server; with no Alipay app here the code says so and nobody is signed in.
 */
public class AlipayLoginTest extends ServerTestBase {

    @Test
    public void alipayButton_withoutAlipay() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GridView items = login.findViewById(com.pelnetro.common.R.id.share_dialog_gridview);
        assertEquals(1, items.getAdapter().getCount());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);

        waitFor("the Alipay check", () -> "没有安装支付宝客户端或当前支付宝版本不支持".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.lastRequest("/tongplatform/base/user-sso/v2/user/third-auth-info").body.contains("\"thirdLoginType\":7"));
        assertFalse(com.pelnetro.common.utils.AppSessionUtils.getInstance().isLogin(login));
    }
}
