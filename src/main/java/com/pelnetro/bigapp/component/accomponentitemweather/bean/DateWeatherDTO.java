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

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getText_day() {
        return text_day;
    }

    public void setText_day(String text_day) {
        this.text_day = text_day;
    }

    public String getText_night() {
        return text_night;
    }

    public void setText_night(String text_night) {
        this.text_night = text_night;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getDayPicUrl() {
        return dayPicUrl;
    }

    public void setDayPicUrl(String dayPicUrl) {
        this.dayPicUrl = dayPicUrl;
    }

    public String getDayMiniPicUrl() {
        return dayMiniPicUrl;
    }

    public void setDayMiniPicUrl(String dayMiniPicUrl) {
        this.dayMiniPicUrl = dayMiniPicUrl;
    }
}
