package com.pelnetro.bigapp.component.accomponentitemweather;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemweather.view.WeatherDetailActivity;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather tile from ACComponentItemWeather://method/getView locates (no
 * location here, so the default city), shows that city's temperature from the server, and a tap
 * opens the detail screen for the same city with today and the next days.
 */
public class WeatherTest extends ServerTestBase {

    @Test
    public void tileShowsDefaultCityWeather_detailShowsItsDays() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Fragment> tile = new AtomicReference<>();
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri("ACComponentItemWeather://method/getView?instanceId=weather1"),
                new RouterCallback<Fragment>() {
                    @Override
                    public void callback(Result<Fragment> result) {
                                        tile.set(result.getData());
                    }
                });
        assertNotNull(tile.get());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tile.get()).commitNow();
        TextView temperature = tile.get().getView().findViewById(R.id.weather_tv);
        // the tile locates 2 s after it is shown
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor("tile temperature", () -> "17℃".equals(temperature.getText().toString()));

        tile.get().getView().performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), detail.getComponent().getClassName());
        WeatherDetailActivity screen = Robolectric.buildActivity(WeatherDetailActivity.class, detail).setup().get();
        TextView now = screen.findViewById(R.id.temperature_tv);
        waitFor("detail", () -> "17ºC".equals(now.getText().toString()));
        assertEquals("南阳市", ((TextView) screen.findViewById(R.id.city_tv)).getText().toString());
        assertEquals("多云", ((TextView) screen.findViewById(R.id.weather_tv)).getText().toString());
        LinearLayout nextDay = screen.findViewById(R.id.next_day);
        assertEquals("明天", ((TextView) nextDay.findViewById(R.id.item_week)).getText().toString());
        assertEquals("22 /10ºC", ((TextView) nextDay.findViewById(R.id.item_tem)).getText().toString());
    }

    @Test
    public void detailWithoutCityAsksForTheDefaultOne_unknownCityLeavesTheScreenEmpty() {
        WeatherDetailActivity screen = Robolectric.buildActivity(WeatherDetailActivity.class,
                new Intent()).setup().get();
        TextView now = screen.findViewById(R.id.temperature_tv);
        waitFor("default city", () -> "12ºC".equals(now.getText().toString()));
        assertEquals("北京市", ((TextView) screen.findViewById(R.id.city_tv)).getText().toString());
        assertEquals("晴转多云", ((TextView) screen.findViewById(R.id.weather_tv)).getText().toString());

        WeatherDetailActivity unknown = Robolectric.buildActivity(WeatherDetailActivity.class,
                new Intent().putExtra("KEY_DATA", "火星市")).setup().get();
        waitFor("reply", () -> server.requests().stream()
                .filter(r -> r.path.endsWith("/weather/app/details")).count() >= 2);
        idleFor(300);
        assertEquals("", ((TextView) unknown.findViewById(R.id.temperature_tv)).getText().toString());
    }
}
