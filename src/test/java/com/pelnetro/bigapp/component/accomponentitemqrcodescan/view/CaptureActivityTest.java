/*
 * Opens the QR scan screen through the router from a bare host activity. Decoded texts are fed in
 * directly through scanResult, and gallery pictures through onActivityResult; each test follows
 * where they lead. setUp grants the camera and storage permissions and starts a session for user
 * 10001 with a token issued by the test server, so the login screens the scan opens act for that
 * user. Outcomes are checked through started intents, toasts, and rows of qrcode_logins and
 * third_auth_logins that row looks up by uuid. qrPicture renders a text as a QR code PNG for the
 * gallery path.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemqrcodescan.R;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.server.RecordedRequest;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan screen opened through ACComponentItemQrcodeScan loads its config and a
 * scanned text is dispatched by prefix (web login confirm, third-service login, links rejected by
 * the config); a gallery picture is decoded by zxing, one without a code is refused.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest extends ServerTestBase {

    /**
     * Set in setUp before each test and used for the permission grants, the session and the
     * started-activity checks.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The session token is one the test server issued for 10001, so requests carrying this
        // session map to that user on the server.
        String token = server.sessions().issue("10001");
        String json = "{\"userId\":\"10001\",\"userTokenId\":\"" + token + "\",\"nickname\":\"张三\",\"phone\":\"13800000001\"}";
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean(json, MobileLoginResultDTO.class));
    }

    private CaptureActivity openScanScreen() {
        // A plain activity that has been set up is enough as the context the router starts the
        // scan screen from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback does nothing. The test reads the intent the router started from the host
        // instead.
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri("ACComponentItemQrcodeScan://mehtod/startQrcodeScan"),
                new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                    }
                });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        // The captured intent is replayed into a real CaptureActivity so that its setup, including
        // the config load, runs.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        // The helper returns only after the scan config request has reached the server, so the
        // rules that refuse links are loaded before any text is fed in.
        waitFor("scan config", () -> server.lastRequest("/tongplatform/common/generalconfig/v1/scan-code-config/load") != null);
        return capture;
    }

    @Test
    public void webLoginCode_confirmsTheWebLogin() throws Exception {
        CaptureActivity capture = openScanScreen();
        // Calling scanResult directly stands for a camera decode. The QRCODE_TONG_WEB_LOGIN prefix
        // selects the web login path, and the text after the colon, web-1, becomes the uuid extra.
        capture.scanResult(1, "QRCODE_TONG_WEB_LOGIN:web-1");
        waitFor("the web login page", () -> shadowOf(capture).peekNextStartedActivity() != null);

        Intent login = shadowOf(capture).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(QrcodeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("web-1", login.getStringExtra("uuid"));

        QrcodeLoginActivity confirm = Robolectric.buildActivity(QrcodeLoginActivity.class, login).setup().get();
        // Building the confirm screen reports the scan, so the row's status is 2 before the button
        // is pressed. Confirming moves it to 3 and records the user id.
        waitFor("scan reported", () -> "2".equals(row("qrcode_logins", "web-1").get("status").getAsString()));
        ((Button) confirm.findViewById(R.id.btn_login)).performClick();
        // The confirm screen finishes once the confirmation is done, which is why the row is read
        // only after that.
        waitFor("login confirmed", confirm::isFinishing);
        assertEquals("3", row("qrcode_logins", "web-1").get("status").getAsString());
        assertEquals("10001", row("qrcode_logins", "web-1").get("userId").getAsString());
    }

    /**
     * Encodes the text into a 200 by 200 QR matrix and paints each module black or white into an
     * RGB image, then writes it to a temp PNG. Every pixel is set, because a fresh TYPE_INT_RGB
     * image starts all black.
     */
    private static File qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("code", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Finds the row of the given table whose uuid column equals uuid.
     */
    private JsonObject row(String table, String uuid) {
        return server.store().find(table, "uuid", uuid);
    }

    @Test
    public void decodedTextsAreDispatchedByPrefixAndConfig() throws Exception {
        CaptureActivity capture = openScanScreen();
        // not a code: zxing finds nothing in a blank picture
        Intent picked = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        // A fresh 100 by 100 RGB image is all black, so it holds no code for zxing to find.
        BufferedImage blank = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        File file = File.createTempFile("blank", ".png");
        ImageIO.write(blank, "png", file);
        paths.add(file.getAbsolutePath());
        picked.putStringArrayListExtra("key_data", paths);
        // onActivityResult is called directly with the key_data path list. The same request code
        // and extra are reused for the decodable picture below.
        capture.onActivityResult(22, Activity.RESULT_OK, picked);
        assertEquals("无法识别二维码", ShadowToast.getTextOfLatestToast());

        // a gallery picture holding a code is decoded by zxing and dispatched like a scan
        paths.set(0, qrPicture("QRCODE_TONG_WEB_LOGIN:web-2").getAbsolutePath());
        // The same intent, now pointing at a QR picture, goes straight to the web login page with
        // uuid web-2, just as a camera scan would.
        capture.onActivityResult(22, Activity.RESULT_OK, picked);
        Intent login = shadowOf(capture).getNextStartedActivity();
        assertEquals(QrcodeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("web-2", login.getStringExtra("uuid"));

        // third-service login opens its approval screen with the code's client and uuid
        capture.scanResult(1, "QRCODE_THIRD_SERVICE_LOGIN:{\"clientId\":\"client-gjj\",\"uuid\":\"third-1\"}");
        waitFor("the approval page", () -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent third = shadowOf(capture).getNextStartedActivity();
        assertEquals(QrcodeThirdLoginActivity.class.getName(), third.getComponent().getClassName());
        QrcodeThirdLoginActivity approval = Robolectric.buildActivity(QrcodeThirdLoginActivity.class, third).setup().get();
        TextView tip = approval.findViewById(R.id.tv_tip1);
        // The approval page's tip must show the confirmation text for client-gjj before the login
        // button is pressed.
        waitFor("service name", () -> tip.getText().toString().equals("公积金查询登录确认"));
        ((Button) approval.findViewById(R.id.btn_login)).performClick();
        // Pressing login must mark row third-1 as allowed in the server store.
        waitFor("allowed", () -> "allowed".equals(row("third_auth_logins", "third-1").get("status").getAsString()));

        // an inner (non-http) link is refused while the config does not allow inner links
        CaptureActivity again = openScanScreen();
        // The link has neither http nor a known prefix, so the loaded config decides it is
        // refused.
        again.scanResult(1, "tongapp://service/open?id=1");
        assertEquals("无法识别二维码", ShadowToast.getTextOfLatestToast());
        // After refusing, the scan screen also finishes.
        assertTrue(again.isFinishing());
    }
}
