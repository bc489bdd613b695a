/*
 * Checks the weather tile on the 政务 tab and the weather detail screen against the weather data the
 * server returns, using HomeTestBase's helpers to open the main screen, switch tabs, tap and wait.
 * The first test follows the path from tile to detail screen, so the detail must show the same
 * city the tile resolved; the second builds the detail screen directly, once with no city and once
 * with a city the server does not know. FrameClockScroller is installed as a shadow for the whole
 * class through @Config.
 */
package com.pelnetro.bigapp.component.accomponentitemweather;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.bigapp.component.accomponentitemweather.view.WeatherDetailActivity;
import com.pelnetro.testsupport.FrameClockScroller;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather tile of the 政务 tab locates (no
 * location here, so the default city), shows that city's temperature from the server, and a tap
 * opens the detail screen for the same city with today and the next days.
 */
@Config(shadows = FrameClockScroller.class)
public class WeatherTest extends HomeTestBase {

    @Test
    public void tileShowsDefaultCityWeather_detailShowsItsDays() {
        // Granting fine location lets the tile run its locate step instead of stopping at the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = openMain();
        tapTab(main, "政务");
        // The tab's fragment is found by the tag it was added under, and its view holds the tile.
        View govTab = main.getSupportFragmentManager().findFragmentByTag("ACComponentContainerListTab7").getView();
        TextView temperature = govTab.findViewById(R.id.weather_tv);
        // the tile locates 2 s after it is shown
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The tile shows the temperature with the ℃ sign, while the detail screen below uses ºC,
        // so each check uses its own sign.
        waitFor("tile temperature", () -> "17℃".equals(temperature.getText().toString()));

        tap(temperature);
        // Picks the detail screen's intent out of all the intents started so far, whatever else
        // was started before it.
        Intent detail = waitForStarted(WeatherDetailActivity.class);
        WeatherDetailActivity screen = Robolectric.buildActivity(WeatherDetailActivity.class, detail).setup().get();
        TextView now = screen.findViewById(R.id.temperature_tv);
        waitFor("detail", () -> "17ºC".equals(now.getText().toString()));
        assertEquals("南阳市", ((TextView) screen.findViewById(R.id.city_tv)).getText().toString());
        assertEquals("多云", ((TextView) screen.findViewById(R.id.weather_tv)).getText().toString());
        LinearLayout nextDay = screen.findViewById(R.id.next_day);
        assertEquals("明天", ((TextView) nextDay.findViewById(R.id.item_week)).getText().toString());
        // The next day's item shows its high and low as "high /lowºC", for example 22 and 10.
        assertEquals("22 /10ºC", ((TextView) nextDay.findViewById(R.id.item_tem)).getText().toString());
    }

    @Test
    public void detailWithoutCityAsksForTheDefaultOne_unknownCityLeavesTheScreenEmpty() {
        // An empty intent carries no KEY_DATA, so the screen has no city to ask for and the server
        // answers with its default one.
        WeatherDetailActivity screen = Robolectric.buildActivity(WeatherDetailActivity.class,
                new Intent()).setup().get();
        TextView now = screen.findViewById(R.id.temperature_tv);
        waitFor("default city", () -> "12ºC".equals(now.getText().toString()));
        assertEquals("北京市", ((TextView) screen.findViewById(R.id.city_tv)).getText().toString());
        assertEquals("晴转多云", ((TextView) screen.findViewById(R.id.weather_tv)).getText().toString());

        WeatherDetailActivity unknown = Robolectric.buildActivity(WeatherDetailActivity.class,
                new Intent().putExtra("KEY_DATA", "火星市")).setup().get();
        // Two detail requests must have been recorded: one from the default-city screen above and
        // one from the unknown-city screen.
        waitFor("reply", () -> server.requests().stream()
                .filter(r -> r.path.endsWith("/weather/app/details")).count() >= 2);
        // Lets the unknown city's reply be handled before checking that the screen stayed blank.
        idleFor(300);
        assertEquals("", ((TextView) unknown.findViewById(R.id.temperature_tv)).getText().toString());
    }
}
