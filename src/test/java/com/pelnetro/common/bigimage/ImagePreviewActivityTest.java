package com.pelnetro.common.bigimage;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, job 4: the image preview pages over the images and saves the current one into the
 * gallery folder.
 */
public class ImagePreviewActivityTest extends ServerTestBase {

    @Test
    public void preview_pagesAndSavesToGallery() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String base = server.baseUrl() + "/stand-in/static/";
        ImagePreviewActivity.startAction(host, 0, Arrays.asList(base + "gallery_1.png", base + "gallery_2.png", base + "gallery_3.png"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        TextView page = preview.findViewById(R.id.page_text);
        assertEquals("1/3", page.getText().toString());
        ((ViewPager) preview.findViewById(R.id.id_viewpager)).setCurrentItem(1);
        assertEquals("2/3", page.getText().toString());

        preview.findViewById(R.id.more_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_items_bottom_save_btn).performClick();
        waitFor("the saved toast", () -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "citizencloud").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
