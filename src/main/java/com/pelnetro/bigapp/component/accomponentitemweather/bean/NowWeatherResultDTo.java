/*
 * Wraps the current weather of a location together with a lastUpdate string; lastUpdate has no
 * accessor in this class.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.bean;

public class NowWeatherResultDTo {
    private String location;
    private NowWeatherDTO now;
    private String lastUpdate;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public NowWeatherDTO getNow() {
        return now;
    }
}
