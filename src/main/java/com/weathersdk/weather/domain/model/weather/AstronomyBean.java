/*
 * Keeps a weather row's sunrise and sunset times, fixed at construction. weatherId is stored but
 * has no getter, so only the two time strings can be read.
 */
package com.weathersdk.weather.domain.model.weather;

/**
 * Sunrise and sunset, as "yyyy-MM-dd HH:mm:ss".
 */
public class AstronomyBean {
    private long weatherId;
    private String sunrise;
    private String sunset;

    public AstronomyBean(long weatherId, String sunrise, String sunset) {
        this.weatherId = weatherId;
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }
}
