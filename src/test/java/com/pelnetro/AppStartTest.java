package com.pelnetro;

import android.content.res.XmlResourceParser;

import com.accomponentengin.R;
import com.melverio.router.ACComponentBase;
import com.melverio.router.ServiceProxyManager;
import com.pelnetro.bigapp.component.accomponentstart.Initializer;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Application reads component.xml, creates each listed component in order and
 * runs its lifecycle; registering components answer the router under their declared id.
 */
public class AppStartTest extends ServerTestBase {

    @Test
    public void start_createsTheDeclaredComponentsInOrderAndRunsTheirLifecycle() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        List<String> declared = new ArrayList<>();
        XmlResourceParser parser = app.getResources().getXml(R.xml.component);
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG && "component".equals(parser.getName())) {
                declared.add(parser.getAttributeValue(null, "id"));
            }
        }
        Field field = MyApplication.class.getDeclaredField("components");
        field.setAccessible(true);
        List<String> created = new ArrayList<>();
        for (Object entity : (List<?>) field.get(app)) {
            created.add(((ACComponentBase.ComponentEntity) entity).getId());
        }
        assertEquals(declared, created);

        // onCreate: components register their bridges under their declared id
        assertTrue(ServiceProxyManager.getInstance().getServiceStubs().containsKey("ACComponentTabbarContainer"));
        assertTrue(ServiceProxyManager.getInstance().getServiceStubs().containsKey("ACComponentLogin"));
        // onAllInitialized: the start component is told, and the manager has handed out module configs
        assertTrue(Initializer.initSuccess);
        assertNotNull(ModuleManager.getConfigStr("ACComponentTabbarContainer0"));
    }
}
