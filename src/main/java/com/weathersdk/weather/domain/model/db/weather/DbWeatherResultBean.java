/*
 * Holds one city's weather answer in the shape kept in storage. The constructor fills the fifteen
 * scalar fields, while the nested weather is held apart in a public field and is not passed in.
 * The scalar fields match WeatherResultBean one for one, except that id is a boxed Long here and a
 * primitive long there.
 */
package com.weathersdk.weather.domain.model.db.weather;

/**
 * Stored form of WeatherResultBean; id is the row id once stored.
 */
public class DbWeatherResultBean {
    /**
     * Boxed, so null can stand for no id yet. setId is the only setter among the scalar fields, so
     * id is the one scalar value that can change after construction.
     */
    private Long id;
    private long cityId;
    private String pubdate;
    private String timeOut;
    private String nextTime;
    private String city;
    private String town;
    private String state;
    private String country;
    private String region;
    private String showSource;
    private long weatherid;
    private String cncode;
    private String currentTime;
    private String utc;
    /**
     * Public with no setter, so outside code assigns it directly. It stays null until then, and
     * getWeather returns null in that case.
     */
    public DbWeatherBean weather;

    public DbWeatherResultBean(Long id, long cityId, String pubdate, String timeOut, String nextTime, String city, String town, String state, String country, String region, String showSource, long weatherid, String cncode, String currentTime, String utc) {
        this.id = id;
        this.cityId = cityId;
        this.pubdate = pubdate;
        this.timeOut = timeOut;
        this.nextTime = nextTime;
        this.city = city;
        this.town = town;
        this.state = state;
        this.country = country;
        this.region = region;
        this.showSource = showSource;
        this.weatherid = weatherid;
        this.cncode = cncode;
        this.currentTime = currentTime;
        this.utc = utc;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCityId() {
        return cityId;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public String getNextTime() {
        return nextTime;
    }

    public String getCity() {
        return city;
    }

    public String getTown() {
        return town;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getShowSource() {
        return showSource;
    }

    public long getWeatherid() {
        return weatherid;
    }

    public String getCncode() {
        return cncode;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getUtc() {
        return utc;
    }

    public DbWeatherBean getWeather() {
        return weather;
    }
}
