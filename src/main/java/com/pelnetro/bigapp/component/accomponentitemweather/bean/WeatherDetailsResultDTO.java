/*
 * Holds a multi-day forecast for a location: today's DateWeatherDTO, a daily list of the same
 * type, and a weekStr. Only location can be changed after construction.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.bean;

import java.util.List;

public class WeatherDetailsResultDTO {
    private String location;
    private String weekStr;
    private DateWeatherDTO today;
    private List<DateWeatherDTO> daily;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public DateWeatherDTO getToday() {
        return today;
    }

    public List<DateWeatherDTO> getDaily() {
        return daily;
    }
}
