/*
 * A mutable holder of one city's id, name, place fields, coordinates and an auto-location flag.
 * DaoHelper keys its weather rows by getCityId. When a saved result carries city id 0, DaoHelper
 * stores it under this city's id instead.
 */
package com.weathersdk.weather.domain.model.city;

import android.location.Location;

/**
 * A city: its id and name, where it lies, and whether it is the located ("auto") city.
 */
public class CityInfo {
    /**
     * Stays 0 when built with the no-argument constructor; DaoHelper queries with this value as
     * given, so an unset id looks up the row stored under city id 0.
     */
    private long cityId;
    private String name;
    private String country;
    private String code;
    private String state;
    private String town;
    private String placeType;
    private double lat;
    private double lon;
    private boolean autoLocation;
    /**
     * transient keeps it out of Java serialization and, by default, out of Gson's JSON, so it is
     * null again after such a round trip.
     */
    private transient Location location;

    /**
     * Leaves every field at its Java default: id 0, strings null, coordinates 0.0, autoLocation
     * false.
     */
    public CityInfo() {
    }

    public CityInfo(long cityId, String name) {
        this.cityId = cityId;
        this.name = name;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public boolean isAutoLocation() {
        return autoLocation;
    }

    public void setAutoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
