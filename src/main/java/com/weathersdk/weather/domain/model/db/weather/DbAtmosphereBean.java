/*
 * Holds a weatherId, an int humidity and a double visibility, fixed at construction with no
 * setters.
 */
package com.weathersdk.weather.domain.model.db.weather;

/**
 * Stored form of AtmosphereBean.
 */
public class DbAtmosphereBean {
    private Long weatherId;
    private int humidity;
    private double visibility;

    /**
     * Values are stored unchecked; weatherId may be null.
     */
    public DbAtmosphereBean(Long weatherId, int humidity, double visibility) {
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
