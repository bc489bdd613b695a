/*
 * Drives the progress query screen that opens from the services tab. Each test fills the project
 * number, password and captcha fields and clicks the query button, then checks the outcome through
 * the latest toast, the recorded server requests and the next started activity. The captcha is
 * read back from the VerificationCodeView on the same screen. Each test therefore types a value
 * derived from whatever code that view holds, not a fixed string.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AffairsProcessDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AffairsProcessQueryActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.utils.VerificationCodeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The progress query by project number and password behind the local captcha;
 * a wrong captcha is refused on the phone, a wrong password by the server.
 */
public class ProgressQueryTest extends GovOnlineTestSupport {

    @Test
    public void progressQuery_byNumberPasswordAndCaptcha() {
        AffairsProcessQueryActivity query = fromServicesTab("办件进度", AffairsProcessQueryActivity.class);
        // The view's current code is the only source of a correct captcha, so both tests read it
        // from here before typing.
        VerificationCodeView captcha = query.findViewById(R.id.verification_code_view);
        ((EditText) query.findViewById(R.id.edit_code)).setText("SB20261102001");
        ((EditText) query.findViewById(R.id.edit_password)).setText("246810");

        // wrong captcha: refused here, nothing sent
        ((EditText) query.findViewById(R.id.edit_verification_code)).setText(captcha.getvCode() + "x");
        // Adding one character to the displayed code makes it wrong whatever that code is, so this
        // click must be refused before anything is sent.
        query.findViewById(R.id.button_query).performClick();
        assertEquals("输入的验证码有误", ShadowToast.getTextOfLatestToast());
        idleFor(200);
        // The idle comes first so that a request sent by the click has time to be recorded. A null
        // afterwards means the detail endpoint was never called, not that the call had not arrived
        // yet.
        assertNull(server.lastRequest(GA + "/get-declare-query-detail"));

        // the code typed in other case is accepted; the server answers the affair's progress
        ((EditText) query.findViewById(R.id.edit_verification_code)).setText(captcha.getvCode().toUpperCase());
        query.findViewById(R.id.button_query).performClick();
        // The detail page is started only after the server answers, so the test waits for a
        // started activity before taking it with next.
        waitFor("the progress", () -> shadowOf(app).peekNextStartedActivity() != null);
        AffairsProcessDetailActivity detail = next(AffairsProcessDetailActivity.class);
        // The detail fields must show the number typed in, plus the service name, status and
        // department the server holds for that affair.
        assertEquals("SB20261102001", ((TextView) detail.findViewById(R.id.text_code)).getText().toString());
        assertEquals("城乡居民基本医疗保险参保登记", ((TextView) detail.findViewById(R.id.text_service_name)).getText().toString());
        assertEquals("已办结", ((TextView) detail.findViewById(R.id.text_status)).getText().toString());
        assertEquals("市医疗保障局", ((TextView) detail.findViewById(R.id.text_dept)).getText().toString());
    }

    @Test
    public void progressQuery_wrongPasswordRefusedByServer() {
        AffairsProcessQueryActivity query = fromServicesTab("办件进度", AffairsProcessQueryActivity.class);
        VerificationCodeView captcha = query.findViewById(R.id.verification_code_view);
        ((EditText) query.findViewById(R.id.edit_code)).setText("SB20261102001");
        ((EditText) query.findViewById(R.id.edit_password)).setText("000000");
        ((EditText) query.findViewById(R.id.edit_verification_code)).setText(captcha.getvCode());
        query.findViewById(R.id.button_query).performClick();
        // The password 000000 passes the local captcha check, so this refusal text can only come
        // from the server's answer.
        waitFor("the refusal", () -> "申报号或查询密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // When the server refuses, no detail page may be started.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
