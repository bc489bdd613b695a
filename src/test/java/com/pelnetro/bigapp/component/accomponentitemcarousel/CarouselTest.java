package com.pelnetro.bigapp.component.accomponentitemcarousel;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonObject;
import com.melverio.activity.MainActivity;
import com.melverio.component.accomponentitemcarousel.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The home carousel shows the banners of its position (those with a picture), and
 * a tap opens the banner's link; a login-marked banner asks to log in first.
 */
public class CarouselTest extends HomeTestBase {

    @Test
    public void bannersOfPosition_tapOpensLinkOrAsksLogin() {
        // The banner without a picture comes first, so the shown pages do not line up with the result.
        for (String id : new String[]{"b1", "b2"}) {
            JsonObject row = server.store().find("home_carousels", "id", id);
            server.store().remove("home_carousels", "id", id);
            server.store().insert("home_carousels", row);
        }
        MainActivity main = openMain();
        ConvenientBanner banner = main.findViewById(R.id.home_banner);
        final ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitFor("the banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        layout(main);
        tap(findText(pager, "我的社保"));
        Intent login = nextStarted();
        assertTrue(login.getComponent().getClassName().contains("Login"));

        tap(findText(pager, "一网通办 掌上办事"));
        assertTrue(carries(nextStarted(), server.baseUrl() + "/h5/one-net.html"));
    }
}
