/*
 * Holds one weather row's wind reading, fixed at construction. It has the same four fields as
 * DbWindBean, but weatherId is a primitive long here, not a boxed Long, and it too has no getter.
 */
package com.weathersdk.weather.domain.model.weather;

/**
 * Wind speed (km/h), direction (degrees) and cardinal point.
 */
public class WindBean {
    private long weatherId;
    private int speed;
    private int direction;
    private String cardinal;

    public WindBean(long weatherId, int speed, int direction, String cardinal) {
        this.weatherId = weatherId;
        this.speed = speed;
        this.direction = direction;
        this.cardinal = cardinal;
    }

    public int getSpeed() {
        return speed;
    }

    public int getDirection() {
        return direction;
    }

    public String getCardinal() {
        return cardinal;
    }
}
