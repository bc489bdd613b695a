package com.pelnetro.bigapp.compoent.accomponentitemservicetopic;

import android.content.Intent;
import android.widget.TextView;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.compoent.accomponentitemservicetopic.view.CategoryTopicActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.common.service.ActivityServiceCategoryMore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The service topic page opened by id shows the topic's modules with their
 * services; a module's "更多" opens the service list of that module, whose tap opens the service.
 */
public class ServiceTopicTest extends HomeTestBase {

    @Test
    public void topicPageById_showsModules_moreOpensModuleList() {
        MainActivity main = openMain();
        tapOnServicesTab(main, "新生儿出生一件事");
        CategoryTopicActivity topic = Robolectric.buildActivity(CategoryTopicActivity.class,
                waitForStarted(CategoryTopicActivity.class)).setup().get();
        waitForText(topic, "出生登记");
        waitForText(topic, "公交线路");

        tap(waitForText(topic, "医保参保"));
        Intent more = nextStarted();
        assertEquals(ActivityServiceCategoryMore.class.getName(), more.getComponent().getClassName());
        ActivityServiceCategoryMore list = Robolectric.buildActivity(ActivityServiceCategoryMore.class, more).setup().get();
        TextView service = waitForText(list, "公积金提取");
        // ServiceUtils ignores a tap within 2 s of the last one; the test clock starts near 0
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(service);
        waitFor("the service access", () -> requestsTo("/tongplatform/support/service/v1/service/access-service/s3") == 1);
    }
}
