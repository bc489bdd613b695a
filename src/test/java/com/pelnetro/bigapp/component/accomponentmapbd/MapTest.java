/*
 * Opens the map component through the router with a point in the URI's query, then builds the
 * screen the component started and checks that it shows the point's name and address as passed.
 * The router callback does nothing, so the test does not depend on any location result.
 */
package com.pelnetro.bigapp.component.accomponentmapbd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentmapbd.activity.BDMapActivity;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map component under the app's configured map id (sdk.ACComponentMap): the
 * map screen shows the point's name and address (no tiles here).
 */
public class MapTest extends ServerTestBase {

    @Test
    public void mapScreen_showsNameAndAddress() {
        // Fine location is granted before the map screen starts, so the screen runs with the
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A plain host activity makes the map screen's intent land on its shadow, where it is read
        // below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(host,
                new ACUri("ACComponentMap://method/startMap?latitude=30.27&longitude=120.15&name=市民中心&address=杭州市江干区"),
                new RouterCallback<LocationDTO>() {
                    @Override
                    public void callback(Result<LocationDTO> result) {
                    }
                });
        Intent started = shadowOf(host).getNextStartedActivity();
        // The URI's component maps to BDMapActivity in this configuration, checked before the
        // intent is built.
        assertEquals(BDMapActivity.class.getName(), started.getComponent().getClassName());
        BDMapActivity map = Robolectric.buildActivity(BDMapActivity.class, started).setup().get();
        assertEquals("市民中心", ((TextView) map.findViewById(R.id.gov_name)).getText().toString());
        assertEquals("杭州市江干区", ((TextView) map.findViewById(R.id.address_tv)).getText().toString());
    }
}
