package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.content.Intent;

import com.melverio.activity.MainActivity;
import com.pelnetro.common.html.H5Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The office service hub of the 办事 tab - personal and enterprise service lists and the
 * convenience categories; a tap opens the matter's or the convenience service's page.
 */
public class OfficeServiceTest extends GovBrowseTestSupport {

    @Test
    public void officeService_listsPersonalEnterpriseAndConvenience_tapOpensMatter() {
        MainActivity page = openMain();
        tapTab(page, "办事");

        shown(page, "个人服务1");
        shown(page, "企业服务1");
        shown(page, "热门：社保卡补领");
        shown(page, "交通出行");
        shown(page, "公交查询");

        rowOf(page, "个人服务2").performClick();
        Intent open = started();
        assertEquals(H5Activity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.toUri(0).contains("gov-item-1-2.html"));

        // a convenience service is asked for at access-service first; ServiceUtils ignores a tap within 2 s
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        rowOf(page, "公交查询").performClick();
        assertTrue(waitForStarted(H5Activity.class).getStringExtra("linkUrl").endsWith("/h5/bus.html"));
    }
}
