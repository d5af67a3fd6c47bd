/*
 * Keeps humidity and visibility for one weather row, both fixed at construction. Visibility is a
 * double, so fractional kilometres survive, while humidity is a whole percent and weatherId cannot
 * be read.
 */
package com.weathersdk.weather.domain.model.weather;

/**
 * Humidity (percent) and visibility (km).
 */
public class AtmosphereBean {
    private long weatherId;
    private int humidity;
    private double visibility;

    public AtmosphereBean(long weatherId, int humidity, double visibility) {
        this.weatherId = weatherId;
        this.humidity = humidity;
        this.visibility = visibility;
    }

    public int getHumidity() {
        return humidity;
    }

    public double getVisibility() {
        return visibility;
    }
}
