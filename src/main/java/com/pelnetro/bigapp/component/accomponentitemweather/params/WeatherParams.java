/*
 * Request parameters for a weather query; the only thing added to BaseParams is a location string.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class WeatherParams extends BaseParams {
    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
