/*
 * Walks from the convenient page to the 生育收养 theme's matters and then to one matter's guide, which
 * opens in an H5 page.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentitemgovservice.qingdao.activity.ConvenientActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.qingdao.activity.NewbornActivity;
import com.pelnetro.common.html.H5Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The convenient page - the personal themes, a theme's matters, a matter's guide.
 */
public class ConvenientTest extends GovBrowseTestSupport {

    @Test
    public void convenient_themeThenItsMattersThenGuide() {
        ConvenientActivity page = fromServicesTab("便民服务", ConvenientActivity.class);
        // Only personal themes are listed, so 设立变更 must be absent.
        assertNull(withText(page, "设立变更"));
        rowOf(page, "生育收养").performClick();

        NewbornActivity theme = next(NewbornActivity.class);
        shown(theme, "新生儿落户登记");
        shown(theme, "生育津贴申领");
        // The last affairs-search body is the failure message, so a failing run shows what the
        // theme page asked for.
        assertNull(server.lastRequest(GA + "/affairs-search").body, withText(theme, "城乡居民基本医疗保险参保登记"));
        rowOf(theme, "新生儿落户登记").performClick();
        Intent guide = started();
        assertEquals(H5Activity.class.getName(), guide.getComponent().getClassName());
        // The guide intent carries gm002, the matter tapped.
        assertTrue(guide.toUri(0).contains("gm002"));
    }
}
