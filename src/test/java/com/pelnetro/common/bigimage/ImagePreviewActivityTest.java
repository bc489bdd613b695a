/*
 * Builds on ArticleDetailTestBase to open the pinned article, then pulls each img src out of the
 * HTML the detail page loaded into its WebView. Every src is reported through readImageUrl before
 * openImage is called with the first one, so the preview opens over the full list and its counter
 * reads 1/3. Paging the ViewPager updates the counter, and the save entry in the more dialog
 * writes a file under the public Pictures directory.
 */
package com.pelnetro.common.bigimage;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.detail.ArticleDetailTestBase;
import com.pelnetro.common.detail.DiscoveryDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping an image in an article opens the image preview, which pages over the
 * article's images and saves the current one into the gallery folder.
 */
public class ImagePreviewActivityTest extends ArticleDetailTestBase {

    @Test
    public void preview_pagesAndSavesToGallery() {
        // Write access to external storage is granted so the save step can write into the public
        // Pictures directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DiscoveryDetailActivity page = openArticle(ARTICLE_ROW, ARTICLE);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.content_wb));
        // Robolectric's WebView runs no JavaScript, so the test makes the calls the page's injected script makes.
        DiscoveryDetailActivity.JavaScriptinterface android = (DiscoveryDetailActivity.JavaScriptinterface) web.getJavascriptInterface("android");
        List<String> srcs = new ArrayList<>();
        // Matches only img tags whose src attribute follows a space and is double-quoted; a page
        // using single quotes would yield no images, and srcs.get(0) would throw.
        Matcher img = Pattern.compile("<img[^>]* src=\"([^\"]+)\"").matcher(web.getLastLoadDataWithBaseURL().data);
        while (img.find()) {
            srcs.add(img.group(1));
            // Every URL is reported before openImage runs, and the preview then shows 3 pages, one
            // per reported URL.
            android.readImageUrl(img.group(1));
        }
        android.openImage(srcs.get(0));
        Intent intent = nextStartedOf(ImagePreviewActivity.class);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        TextView pageText = preview.findViewById(R.id.page_text);
        // The counter is one-based: item 0 shows 1/3, and setCurrentItem(1) below gives 2/3.
        assertEquals("1/3", pageText.getText().toString());
        ((ViewPager) preview.findViewById(R.id.id_viewpager)).setCurrentItem(1);
        assertEquals("2/3", pageText.getText().toString());

        preview.findViewById(R.id.more_btn).performClick();
        // The save entry of the dialog that the more button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_items_bottom_save_btn).performClick();
        waitFor("the saved toast", () -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // listFiles returns null when the folder is missing, so a save that never happened fails
        // here with an exception rather than a count.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "citizencloud").listFiles();
        // Exactly one file, the current image saved once, and it must not be empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
