/*
 * Holds the stored wind reading for one weather row. The constructor sets all four fields, but
 * only speed, direction and cardinal can be read back; weatherId is written and never exposed
 * here.
 */
package com.weathersdk.weather.domain.model.db.weather;

/**
 * Stored form of WindBean.
 */
public class DbWindBean {
    private Long weatherId;
    private int speed;
    private int direction;
    private String cardinal;

    public DbWindBean(Long weatherId, int speed, int direction, String cardinal) {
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
