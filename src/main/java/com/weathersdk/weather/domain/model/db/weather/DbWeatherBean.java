/*
 * Holds one weather record's scalar values, fixed by a sixteen-argument constructor, plus six
 * public nested parts (hourly list, warning, forecast list, astronomy, atmosphere, wind) that
 * callers assign directly. Getters return each value as stored.
 */
package com.weathersdk.weather.domain.model.db.weather;

import java.util.List;

/**
 * Stored form of WeatherBean.
 */
public class DbWeatherBean {
    /**
     * Boxed, so it can be null, unlike the four plain long ids below.
     */
    private Long id;
    /**
     * These four ids are only stored; nothing in this class checks them against the nested beans'
     * own weatherId or against each other.
     */
    private long atmosphereid;
    private long astronomyid;
    private long warnid;
    private long windid;
    private int temp;
    private int feels_like;
    private int uv_index;
    private String uv_desc;
    private int max;
    private int min;
    private int code;
    private int convertCode;
    private String description;
    private String date;
    private String dailyDesc;
    /**
     * Public and not set by the constructor, so these six fields stay null until assigned
     * directly, and until then their getters return null.
     */
    public List<DbHour24WthBean> hour24_wth;
    public DbWarnBean warn;
    public List<DbForecastBean> forecast;
    public DbAstronomyBean astronomy;
    public DbAtmosphereBean atmosphere;
    public DbWindBean wind;

    /**
     * Parameters follow field order; the runs of adjacent ints (temp, feels_like, uv_index; max,
     * min, code, convertCode) and strings (description, date, dailyDesc) accept swapped arguments
     * without error, and nothing is validated.
     */
    public DbWeatherBean(Long id, long atmosphereid, long astronomyid, long warnid, long windid, int temp, int feels_like, int uv_index, String uv_desc, int max, int min, int code, int convertCode, String description, String date, String dailyDesc) {
        this.id = id;
        this.atmosphereid = atmosphereid;
        this.astronomyid = astronomyid;
        this.warnid = warnid;
        this.windid = windid;
        this.temp = temp;
        this.feels_like = feels_like;
        this.uv_index = uv_index;
        this.uv_desc = uv_desc;
        this.max = max;
        this.min = min;
        this.code = code;
        this.convertCode = convertCode;
        this.description = description;
        this.date = date;
        this.dailyDesc = dailyDesc;
    }

    public Long getId() {
        return id;
    }

    public long getAtmosphereid() {
        return atmosphereid;
    }

    public long getAstronomyid() {
        return astronomyid;
    }

    public long getWarnid() {
        return warnid;
    }

    public long getWindid() {
        return windid;
    }

    public int getTemp() {
        return temp;
    }

    public int getFeels_like() {
        return feels_like;
    }

    public int getUv_index() {
        return uv_index;
    }

    public String getUv_desc() {
        return uv_desc;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getCode() {
        return code;
    }

    public int getConvertCode() {
        return convertCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getDailyDesc() {
        return dailyDesc;
    }

    /**
     * Returns the public list itself, not a copy, so changes made through it change this bean.
     */
    public List<DbHour24WthBean> getHour24_wth() {
        return hour24_wth;
    }

    public DbWarnBean getWarn() {
        return warn;
    }

    public List<DbForecastBean> getForecast() {
        return forecast;
    }

    public DbAstronomyBean getAstronomy() {
        return astronomy;
    }

    public DbAtmosphereBean getAtmosphere() {
        return atmosphere;
    }

    public DbWindBean getWind() {
        return wind;
    }
}
