/*
 * Drives the image, audio and video plugins of an opened micro-app page through the same bridge
 * interfaces, with Robolectric shadows for permissions, started screens, media playback and
 * metadata. openPage grants the plugins' permissions and stores the page and its view shadow,
 * which exec, callback and startedForResult all need. Picker screens are answered by handing a
 * result Intent back to the page through receiveResult, and the plugin then answers the script
 * through acBridge.callback. Downloads from the test server are waited on by stepping the main
 * looper one millisecond at a time inside waitFor.
 */
package com.melverio.engine.ui.browser.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.testsupport.ServerTestBase;
import com.selvono.plugin.corpluginimage.ACPluginImage;
import com.selvono.plugin.corpluginimage.CustomImageSelectActivity;
import com.selvono.plugin.corpluginimage.PreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A micro-app page uses the image, audio and video plugins as its script would:
 * image pick opens the chooser and returns the picked paths, preview opens its pager, a recording and its playback and a chosen video
 * answer through the page's callbacks (Robolectric's media shadows are the device).
 */
public class MediaPluginsTest extends ServerTestBase {

    /**
     * Set by openPage; startedForResult reads the screens it started, and picker results are
     * delivered back to it.
     */
    private ACBrowserActivity page;
    private ShadowWebView web;

    /**
     * The return value is dropped, because these calls are checked through callbacks, started
     * screens, toasts or files.
     */
    private void exec(String plugin, String method, String argsJson) {
        ((EBrowserView.PluginBridge) web.getJavascriptInterface("__" + plugin)).exec(method, argsJson);
    }

    /**
     * Waits for a script starting acBridge.callback(id,false,0 and returns the whole script so
     * fields can be matched in it; an answer with a non-zero code never matches.
     */
    private String callback(int id) {
        String prefix = "acBridge.callback(" + id + ",false,0";
        waitFor("callback " + id, () -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().contains(prefix));
        return web.getLastEvaluatedJavascript();
    }

    /** The next screen the page started for a result (the image plugin also asks for permissions). */
    private ShadowActivity.IntentForResult startedForResult() {
        // The image plugin can start permission requests before its own screen, so intents with
        // the request-permissions action are skipped, and the first other screen started for a
        // result is returned.
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
            next = shadowOf(page).getNextStartedActivityForResult();
        }
        return next;
    }

    private void openPage() {
        // Storage, camera, phone state and audio recording are granted before the page opens, so
        // the plugins can reach their screens and devices.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        // The page URL comes from EBrowserViewTest, so these plugins see the same installed micro
        // app.
        page = Robolectric.buildActivity(ACBrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ACBrowserActivity.class).putExtra(ACBrowserActivity.URL_KEY, EBrowserViewTest.appPage())).setup().get();
        web = shadowOf(page.mWebWindow.getEBrowserView());
    }

    @Test
    public void imagePlugin_pickAndPreviewOpenTheirScreens() {
        openPage();
        // A count of 3 must reach the chooser as its maximum selection count.
        exec("uexImage", "chooseImage", "[\"{\\\"count\\\":3}\",\"50\"]");
        ShadowActivity.IntentForResult pick = startedForResult();
        assertEquals(CustomImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        CustomImageSelectActivity chooser = Robolectric.buildActivity(CustomImageSelectActivity.class, pick.intent).setup().get();
        assertEquals(3, chooser.getIntent().getIntExtra(PhotoChooserActivity.KEY_MAX_SELECT_COUNT, 0));
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        // The two paths come back under ACPluginImage.KEY_DATA with RESULT_OK, as though the
        // chooser had finished with them.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ACPluginImage.KEY_DATA, picked));
        // Slashes in the answer are escaped as \/, and tempFilePaths lists the picked paths in the
        // order they were returned.
        assertTrue(callback(50).contains("\"tempFilePaths\":[\"\\/sdcard\\/DCIM\\/a.jpg\",\"\\/sdcard\\/DCIM\\/b.jpg\"]"));
        // tempFiles pairs each path with a size that is answered as a string, "12" for the first
        // path.
        assertTrue(callback(50).contains("\"tempFiles\":[{\"path\":\"\\/sdcard\\/DCIM\\/a.jpg\",\"size\":\"12\"},{\"path\":\"\\/sdcard\\/DCIM\\/b.jpg\""));

        String base = server.baseUrl() + "/stand-in/static/";
        // current names the second of the two urls, so the preview opens on the second image and
        // shows "2/2".
        exec("uexImage", "previewImage", "[\"{\\\"urls\\\":[\\\"" + base + "gallery_1.png\\\",\\\"" + base
                + "gallery_2.png\\\"],\\\"current\\\":\\\"" + base + "gallery_2.png\\\"}\",\"51\"]");
        Intent preview = startedForResult().intent;
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        assertEquals("2/2", ((TextView) screen.findViewById(com.selvono.plugin.corpluginimage.R.id.tv_index)).getText().toString());
    }

    @Test
    public void audioPlugin_recordThenPlay() throws Exception {
        openPage();
        // startRecord takes id 60 but answers only after stopRecord, which takes no id.
        exec("uexAudio", "startRecord", "[\"60\"]");
        exec("uexAudio", "stopRecord", "[]");
        String recorded = callback(60);
        Matcher path = Pattern.compile("\"tempFilePath\":\"([^\"]+)\"").matcher(recorded);
        assertTrue(recorded, path.find());
        File file = new File(path.group(1).replace("\\/", "/"));
        // The recording is kept in ACPluginAudioTemp under external storage and has an .amr name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ACPluginAudioTemp"), file.getParentFile());
        assertTrue(file.getName().endsWith(".amr"));

        // The recorded path is registered as 800 ms of media with no preparation delay, so
        // playback can reach its end within the one-second idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(800, 0));
        exec("uexAudio", "playVoice", "[\"{\\\"filePath\\\":\\\"" + file.getAbsolutePath() + "\\\"}\",\"61\"]");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Play with id 61 answers code 0 once the looper has run the playback.
        callback(61);

        // Played without a callback id, the clip runs to its end; the next play still answers.
        exec("uexAudio", "playVoice", "[\"{\\\"filePath\\\":\\\"" + file.getAbsolutePath() + "\\\"}\"]");
        // The second play has no id and runs its 800 ms to the end; a third play with id 62 must
        // still answer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        exec("uexAudio", "playVoice", "[\"{\\\"filePath\\\":\\\"" + file.getAbsolutePath() + "\\\"}\",\"62\"]");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        callback(62);

        // remote audio is downloaded beside the recording (written here, as the device's recorder would), which stays
        assertTrue(file.createNewFile());
        // Every source now counts as 800 ms of media, so the downloaded file can play without its
        // path being registered.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        // A remote filePath makes the plugin download the audio before playing it.
        exec("uexAudio", "playVoice", "[\"{\\\"filePath\\\":\\\"" + server.baseUrl() + "/stand-in/static/gallery_1.png\\\"}\",\"63\"]");
        // the plugin reports the download 1 ms after it ends
        waitFor("the download", () -> {
            // Each step advances the main looper by 1 ms and then checks whether the latest toast
            // is the download success text, "下载成功".
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            return "下载成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // The earlier recording in the same folder must still exist after the download.
        assertTrue(file.exists());
    }

    @Test
    public void videoPlugin_chosenVideoAnswersThroughCallback() throws Exception {
        openPage();
        exec("uexVideo", "chooseVideo", "[\"{\\\"maxDuration\\\":30}\",\"70\"]");
        ShadowActivity.IntentForResult pick = startedForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());

        // 2048 zero bytes are written so that the answered size is known.
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "clip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        DataSource source = DataSource.toDataSource(video.getPath());
        // The shadow metadata gives 12000 ms and 640 by 360 for this path; the answer reports
        // duration and size as numbers and width and height as strings.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // The picker result carries a file Uri pointing at the clip.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        String answer = callback(70);
        assertTrue(answer, answer.contains("\"duration\":12000") && answer.contains("\"size\":2048")
                && answer.contains("\"width\":\"640\"") && answer.contains("\"height\":\"360\""));
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);

        // a video that cannot be downloaded answers with a failure
        exec("uexVideo", "saveVideoToPhotosAlbum", "[\"{\\\"filePath\\\":\\\"" + server.baseUrl() + "/stand-in/static/missing.mp4\\\"}\",\"71\"]");
        // missing.mp4 cannot be downloaded from the test server, so the looper is stepped until id
        // 71 is answered with code -1.
        waitFor("the failure", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            return web.getLastEvaluatedJavascript().contains("acBridge.callback(71,false,-1");
        });
    }
}
