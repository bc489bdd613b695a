package com.pelnetro.bigapp.component.accomponentitemauthpersonal;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemauthcenter.AuthTestBase;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.AuthCenterActivity;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.PersonalAuthSuccessDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemauthfaceali.activity.PersonalAuthValidateActivity;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity.FaceCertificationUploadPhotoActivity;
import com.pelnetro.server.AuthApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ID-card authentication from the auth center - both card photos uploaded and
 * read, name and number checked, saved; the status then shows authenticated and the detail is
 * shown masked. The Alipay face check that follows finds no Alipay here.
 */
public class PersonalAuthTest extends AuthTestBase {

    private FaceCertificationUploadPhotoActivity openUpload() {
        AuthCenterActivity center = openAuthCenter(new Intent(app, AuthCenterActivity.class));
        tap(authRow(center, "实名认证"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceCertificationUploadPhotoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FaceCertificationUploadPhotoActivity.class, intent).setup().get();
    }

    /** Taps a card side and returns the photo the camera took for it. */
    private void takePhoto(FaceCertificationUploadPhotoActivity upload, int side, File photo) {
        upload.findViewById(side).performClick();
        Intent guide = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(guide, Activity.RESULT_OK, new Intent().putExtra("KEY_DATA", photo.getAbsolutePath()));
    }

    private void pickDates(FaceCertificationUploadPhotoActivity upload) {
        upload.findViewById(R.id.layout_start_date).performClick();
        tapOnDialog("确定");
        upload.findViewById(R.id.layout_end_date).performClick();
        tapOnDialog("确定");
    }

    @Test
    public void idCardAuth_fromAuthCenter() throws IOException {
        signIn("10002", "13800000002");
        FaceCertificationUploadPhotoActivity upload = openUpload();
        takePhoto(upload, R.id.layout_take_photo_front, photo("idcard_front_lisi.png"));
        takePhoto(upload, R.id.layout_take_photo_back, photo("idcard_back_lisi.png"));
        EditText name = upload.findViewById(R.id.text_real_name);
        waitFor("the card read", () -> "李四".equals(name.getText().toString()));
        assertEquals("330102199208150020", ((EditText) upload.findViewById(R.id.text_card_id)).getText().toString());
        pickDates(upload);
        assertEquals("2017-01-01", ((TextView) upload.findViewById(R.id.text_start_date)).getText().toString());

        upload.findViewById(R.id.button_subimt).performClick();
        tapOnDialog("确认提交");
        // the auth center's start of this page is still listed, so wait for the face check itself
        waitFor("the check", () -> shadowOf(upload).peekNextStartedActivityForResult() != null
                && PersonalAuthValidateActivity.class.getName().equals(
                shadowOf(upload).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        assertEquals(2, AuthApi.status("10002", 1));

        // the face check that follows asks Alipay, which is not installed here
        Intent face = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(PersonalAuthValidateActivity.class.getName(), face.getComponent().getClassName());
        PersonalAuthValidateActivity validate = Robolectric.buildActivity(PersonalAuthValidateActivity.class, face).setup().get();
        waitForDialogWith("是否下载并安装支付宝完成认证?");
        assertTrue(server.lastRequest("/tongplatform/common/third-party-extranet/v1/third-party-auth/alipay/face-certify-url").body
                .contains("accomponentitemauthfacealivalidate://method/authResult?faceAuth=true"));
        tapOnDialog("算了");
        assertTrue(validate.isFinishing());

        // the auth center now shows it passed, and the detail is masked
        AuthCenterActivity center = openAuthCenter(new Intent(app, AuthCenterActivity.class));
        assertEquals("已认证", statusOf(authRow(center, "实名认证")));
        tap(authRow(center, "实名认证"));
        PersonalAuthSuccessDetailActivity detail = next(PersonalAuthSuccessDetailActivity.class);
        TextView realName = detail.findViewById(R.id.text_real_name);
        waitFor("the detail", () -> realName.getText().length() > 0);
        assertEquals("*四", realName.getText().toString());
        assertEquals("3301**********0020", ((TextView) detail.findViewById(R.id.text_card_id)).getText().toString());
        assertEquals("女", ((TextView) detail.findViewById(R.id.text_gender)).getText().toString());
    }

    @Test
    public void wrongIdNumbers_refused() throws IOException {
        signIn("10002", "13800000002");
        FaceCertificationUploadPhotoActivity upload = openUpload();
        EditText name = upload.findViewById(R.id.text_real_name);
        EditText cardId = upload.findViewById(R.id.text_card_id);

        // a wrong check digit is refused on the phone, before anything is sent
        name.setText("李四");
        cardId.setText("330102199208150021");
        upload.findViewById(R.id.button_subimt).performClick();
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/tongplatform/base/user-authentication/v1/user-auth/validate-id-card"));

        // a valid number that another account already holds is refused by the server
        cardId.setText("110101199003071233");
        pickDates(upload);
        upload.findViewById(R.id.button_subimt).performClick();
        tapOnDialog("确认提交");
        waitFor("the refusal", () -> "该身份证已被其他账号认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, AuthApi.status("10002", 1));

        // a photo the reader does not know is answered with the side that failed
        takePhoto(upload, R.id.layout_take_photo_front, photo("gallery_1.png"));
        takePhoto(upload, R.id.layout_take_photo_back, photo("idcard_back_lisi.png"));
        TextView frontTip = upload.findViewById(R.id.text_error_tips);
        waitFor("the read error", () -> frontTip.getText().length() > 0);
        assertEquals("未能识别身份证人像面，请重新拍摄", frontTip.getText().toString());
    }
}
