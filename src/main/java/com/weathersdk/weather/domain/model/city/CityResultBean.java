package com.weathersdk.weather.domain.model.city;

import java.util.List;

/**
 * A city search answer: the places found.
 */
public class CityResultBean {
    private List<CityInfo> place;

    public List<CityInfo> getPlace() {
        return place;
    }

    public void setPlace(List<CityInfo> place) {
        this.place = place;
    }
}
