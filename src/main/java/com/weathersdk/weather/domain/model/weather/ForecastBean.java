/*
 * Holds one forecast day for a weather row, with every field set by the constructor and read
 * through getters. Only max and min have setters, so the temperature range is the one part that
 * can be rewritten after construction; the codes, wind and day labels stay fixed. weatherId is
 * stored but has no getter.
 */
package com.weathersdk.weather.domain.model.weather;

/**
 * One forecast day.
 */
public class ForecastBean {
    private long weatherId;
    private long forecastid;
    /**
     * Nothing here keeps max at or above min. Each setter changes one bound on its own, so a
     * caller that moves both must keep the pair in order.
     */
    private int max;
    private int min;
    private String day;
    private String date;
    private int code;
    private int wspd;
    private String direction;
    private int daycode;
    private int nightcode;

    public ForecastBean(long weatherId, long forecastid, int max, int min, String day, String date, int code, int wspd, String direction, int daycode, int nightcode) {
        this.weatherId = weatherId;
        this.forecastid = forecastid;
        this.max = max;
        this.min = min;
        this.day = day;
        this.date = date;
        this.code = code;
        this.wspd = wspd;
        this.direction = direction;
        this.daycode = daycode;
        this.nightcode = nightcode;
    }

    public long getForecastid() {
        return forecastid;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public int getCode() {
        return code;
    }

    public int getWspd() {
        return wspd;
    }

    public String getDirection() {
        return direction;
    }

    public int getDaycode() {
        return daycode;
    }

    public int getNightcode() {
        return nightcode;
    }
}
