package com.pelnetro.bigapp.component.componentitemauthpersonalbase;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.AuthTestBase;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.PersonalAuthSuccessActivity;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.activity.PersonalAuthSuccessDetailActivity;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertFrontGuideActivity;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.api.HMTCardParams;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.api.PersonalAuthApi;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.server.AuthApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 8, job 3: HK/Macao/Taiwan card authentication through the shared personal-auth API (the
 * card screens of the HK/Macao/Taiwan components are not in this tree): the card is filed for
 * review, a refusal reopens the given upload screen with the filed card, a pass leads to the
 * success screens with the masked card.
 */
public class HMTCardAuthTest extends AuthTestBase {

    private JsonObject save(Activity host, HMTCardParams params) {
        AtomicReference<JsonObject> reply = new AtomicReference<>();
        PersonalAuthApi.save(host, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                reply.set(allResult);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                reply.set(allResult);
                return true;
            }
        });
        waitFor("the save", () -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void hkPassAuth_reviewedByServer() {
        signIn("10002", "13800000002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HMTCardParams params = new HMTCardParams();
        params.setCardType(PersonalAuthApi.CARD_TYPE_HK_PASS);
        params.setRealName("陈大文");
        params.setCardId("H1234567");
        params.setCardFrontPic(server.store().putBlob("hk.png", "image/png", new byte[]{1}).id);

        // a wrong card type is refused; the right one waits for review and opens nothing meanwhile
        params.setCardType(3);
        assertEquals("证件类型有误", save(host, params).get("message").getAsString());
        params.setCardType(PersonalAuthApi.CARD_TYPE_HK_PASS);
        assertEquals(1, save(host, params).get("status").getAsInt());
        assertEquals(1, AuthApi.status("10002", 1));
        PersonalAuthApi.openPersonalAuth(host, PersonalAuthApi.CARD_TYPE_HK_PASS, FaceCertFrontGuideActivity.class);
        idleFor(500);
        assertNull(shadowOf(app).getNextStartedActivity());

        // refused: the upload screen reopens with the filed card
        AuthApi.review("10002", 1, false, "证件照片不清晰");
        PersonalAuthApi.openPersonalAuth(host, PersonalAuthApi.CARD_TYPE_HK_PASS, FaceCertFrontGuideActivity.class);
        waitFor("the upload screen", () -> host.isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceCertFrontGuideActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getStringExtra("KEY_DATA").contains("\"authId\""));

        // filed again and passed: the success screens show the masked card
        Activity host2 = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1, save(host2, params).get("status").getAsInt());
        AuthApi.review("10002", 1, true, null);
        PersonalAuthApi.openPersonalAuth(host2, PersonalAuthApi.CARD_TYPE_HK_PASS, FaceCertFrontGuideActivity.class);
        waitFor("the success screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(PersonalAuthSuccessActivity.class);
        PersonalAuthSuccessDetailActivity detail = Robolectric.buildActivity(PersonalAuthSuccessDetailActivity.class).setup().get();
        TextView cardType = detail.findViewById(com.pelnetro.bigapp.component.accomponentitemauthcenter.R.id.text_card_type);
        waitFor("the detail", () -> cardType.getText().length() > 0);
        assertEquals("港澳居民来往内地通行证", cardType.getText().toString());
        assertEquals("H*****67", ((TextView) detail.findViewById(com.pelnetro.bigapp.component.accomponentitemauthcenter.R.id.text_card_id)).getText().toString());
    }
}
