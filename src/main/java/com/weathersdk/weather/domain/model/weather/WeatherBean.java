/*
 * Holds the current weather of one answer, with its parts attached to it. The constructor takes
 * the scalar readings and the four long ids for atmosphere, astronomy, warning and wind. The part
 * objects, the hourly list and the forecast days are attached later through setters and stay null
 * until then. Among the scalar readings, only convertCode and dailyDesc can change after
 * construction.
 */
package com.weathersdk.weather.domain.model.weather;

import java.util.List;

/**
 * Current weather with its parts, the hourly list and the forecast days.
 */
public class WeatherBean {
    private long id;
    /**
     * These ids are kept alongside the objects they name. Setting an object through its setter
     * does not change its id, so the id and the object can disagree.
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
    /**
     * Starts as the constructor's value and can be replaced with setConvertCode. code stays fixed,
     * whatever this field is set to.
     */
    private int convertCode;
    private String description;
    private String date;
    private String dailyDesc;
    /**
     * Both lists are stored by reference: the setters keep the caller's list and the getters
     * return that same list, so a change made on either side shows on the other.
     */
    private List<Hour24WthBean> hour24_wth;
    /**
     * A single WarnBean, not a list, so an answer carries at most one warning here.
     */
    private WarnBean warn;
    private List<ForecastBean> forecast;
    private AstronomyBean astronomy;
    private AtmosphereBean atmosphere;
    private WindBean wind;

    public WeatherBean(long id, long atmosphereid, long astronomyid, long warnid, long windid, int temp, int feels_like, int uv_index, String uv_desc, int max, int min, int code, int convertCode, String description, String date, String dailyDesc) {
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

    public long getId() {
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

    public void setConvertCode(int convertCode) {
        this.convertCode = convertCode;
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

    public void setDailyDesc(String dailyDesc) {
        this.dailyDesc = dailyDesc;
    }

    public List<Hour24WthBean> getHour24_wth() {
        return hour24_wth;
    }

    public void setHour24_wth(List<Hour24WthBean> hour24_wth) {
        this.hour24_wth = hour24_wth;
    }

    public WarnBean getWarn() {
        return warn;
    }

    public void setWarn(WarnBean warn) {
        this.warn = warn;
    }

    public List<ForecastBean> getForecast() {
        return forecast;
    }

    public void setForecast(List<ForecastBean> forecast) {
        this.forecast = forecast;
    }

    public AstronomyBean getAstronomy() {
        return astronomy;
    }

    public void setAstronomy(AstronomyBean astronomy) {
        this.astronomy = astronomy;
    }

    public AtmosphereBean getAtmosphere() {
        return atmosphere;
    }

    public void setAtmosphere(AtmosphereBean atmosphere) {
        this.atmosphere = atmosphere;
    }

    public WindBean getWind() {
        return wind;
    }

    public void setWind(WindBean wind) {
        this.wind = wind;
    }
}
