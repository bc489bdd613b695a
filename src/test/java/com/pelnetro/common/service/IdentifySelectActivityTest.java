package com.pelnetro.common.service;

import android.content.Intent;
import android.widget.TextView;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.common.R;
import com.pelnetro.common.html.H5Activity;
import com.pelnetro.common.html.H5ActivityCommon;

import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;

/**
 * A base-service item tapped on the services tab by a user not yet authenticated
 * for it opens the identity select screen; personal and enterprise each open the service's page
 * with their handling type.
 */
public class IdentifySelectActivityTest extends HomeTestBase {

    @Test
    public void identitySelect_opensServiceAsPersonalOrEnterprise() {
        signIn("10002");
        MainActivity main = openMain();
        tapOnServicesTab(main, "不动产登记");
        IdentifySelectActivity select = Robolectric.buildActivity(IdentifySelectActivity.class,
                waitForStarted(IdentifySelectActivity.class)).setup().get();
        assertEquals("办理身份", ((TextView) select.findViewById(R.id.centerTitle)).getText().toString());

        String url = server.baseUrl() + "/h5/estate.html?itemCode=E01";
        select.findViewById(R.id.layout_personal).performClick();
        Intent personal = nextStarted();
        assertEquals(H5Activity.class.getName(), personal.getComponent().getClassName());
        assertEquals(url + "&handleType=01", personal.getStringExtra(H5ActivityCommon.KEY_LINK_URL));
        select.findViewById(R.id.layout_enterprise).performClick();
        assertEquals(url + "&handleType=02", nextStarted().getStringExtra(H5ActivityCommon.KEY_LINK_URL));
    }
}
