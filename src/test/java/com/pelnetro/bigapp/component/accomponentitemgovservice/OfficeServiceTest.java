package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.OfficeServiceFragment;
import com.pelnetro.common.html.H5Activity;
import com.pelnetro.common.moudlemanage.ModuleManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The office service tile - personal and enterprise service lists and the
 * convenience categories; a tap opens the matter's page.
 */
public class OfficeServiceTest extends GovBrowseTestSupport {

    @Test
    public void officeService_listsPersonalEnterpriseAndConvenience_tapOpensMatter() {
        ModuleManager.removeModule("ACComponentItemGovService1");
        RouterCallback.Result<?> result = route(host(),
                "ACComponentItemGovService://method/getInstanceView?instanceId=ACComponentItemGovService1&id=ACComponentItemGovService1");
        assertEquals(0, result.getCode());
        assertTrue(result.getData() instanceof OfficeServiceFragment);
        FragmentActivity page = show((Fragment) result.getData());

        shown(page, "个人服务1");
        shown(page, "企业服务1");
        shown(page, "热门：社保卡补领");
        shown(page, "交通出行");
        shown(page, "公交查询");

        rowOf(page, "个人服务2").performClick();
        Intent open = started();
        assertEquals(H5Activity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.toUri(0).contains("gov-item-1-2.html"));
    }
}
