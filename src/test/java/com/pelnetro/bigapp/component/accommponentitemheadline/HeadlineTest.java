/*
 * Opens the main screen and taps the pinned headline, then an entry of the scrolling bulletin.
 * Through carries, it checks that each tap starts an intent holding the matching page under the
 * server's base URL.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;

import org.junit.Test;

import me.bakumon.library.view.BulletinView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The home headline pins the item set on top and scrolls the others; a tap opens
 * the item's link.
 */
public class HeadlineTest extends HomeTestBase {

    @Test
    public void pinnedItemAndBulletin_tapOpensLink() {
        MainActivity main = openMain();
        // Waits until the pinned text is bound before tapping it.
        tap(waitForText(main, "置顶：市民卡线上申领开通"));
        assertTrue(carries(nextStarted(), server.baseUrl() + "/h5/headline-1.html"));

        BulletinView bulletin = main.findViewById(R.id.bulletin_view);
        // The bulletin is expected to hold exactly two entry views at this point.
        assertEquals(2, bulletin.getChildCount());
        assertNotNull(findText(bulletin, "本周末政务大厅正常办公"));
        tap(findText(bulletin, "公积金提取进度可在线查询"));
        assertTrue(carries(nextStarted(), server.baseUrl() + "/h5/headline-2.html"));
    }
}
