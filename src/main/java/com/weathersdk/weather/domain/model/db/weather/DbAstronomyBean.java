/*
 * Holds a weatherId and sunrise and sunset strings, all fixed by the constructor, with no setters.
 */
package com.weathersdk.weather.domain.model.db.weather;

/**
 * Stored form of AstronomyBean.
 */
public class DbAstronomyBean {
    private Long weatherId;
    private String sunrise;
    private String sunset;

    /**
     * No checks: nulls are kept as given.
     */
    public DbAstronomyBean(Long weatherId, String sunrise, String sunset) {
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
