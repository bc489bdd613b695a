/*
 * Holds current conditions for one location: condition text, code, temperature and icon URL,
 * reached through NowWeatherResultDTo.now. Only text and code have setters.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.bean;

public class NowWeatherDTO {
    private String text;
    private String code;
    private String temperature;
    private String picUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
