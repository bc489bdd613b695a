/*
 * Holds one day's forecast: date, weekday, day and night text, high and low temperatures and icon
 * URLs. WeatherDetailsResultDTO uses this type both for today and for each entry of its daily
 * list.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.bean;

public class DateWeatherDTO {
    private String date;
    private String weekDay;
    private String temperature;
    private String text_day;
    private String text_night;
    private String high;
    private String low;
    private String dayPicUrl;
    private String dayMiniPicUrl;

    public String getDate() {
        return date;
    }

    public String getWeekDay() {
        return weekDay;
    }

    /**
     * weekDay is the only field a caller can overwrite; every other field is read-only here.
     */
    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getText_day() {
        return text_day;
    }

    public String getText_night() {
        return text_night;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getDayPicUrl() {
        return dayPicUrl;
    }

    public String getDayMiniPicUrl() {
        return dayMiniPicUrl;
    }
}
