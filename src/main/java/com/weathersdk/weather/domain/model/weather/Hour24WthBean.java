/*
 * Holds one entry of the hourly list for a weather row, with every field coming from the
 * constructor. isTimeOut is the only field with a setter, so an entry can be re-marked as past,
 * now or to come without rebuilding it, while its readings stay fixed.
 */
package com.weathersdk.weather.domain.model.weather;

/**
 * One hour of the hourly list; isTimeOut is -1 past, 0 now, 1 to come.
 */
public class Hour24WthBean {
    private long weatherId;
    private long hour24wthid;
    private int temp;
    private int code;
    private int prec;
    private int wspd;
    private String direction;
    private int hour;
    /**
     * Neither the constructor nor setIsTimeOut checks that the value is -1, 0 or 1, so callers
     * must keep to those three.
     */
    private int isTimeOut;

    public Hour24WthBean(long weatherId, long hour24wthid, int temp, int code, int prec, int wspd, String direction, int hour, int isTimeOut) {
        this.weatherId = weatherId;
        this.hour24wthid = hour24wthid;
        this.temp = temp;
        this.code = code;
        this.prec = prec;
        this.wspd = wspd;
        this.direction = direction;
        this.hour = hour;
        this.isTimeOut = isTimeOut;
    }

    public long getHour24wthid() {
        return hour24wthid;
    }

    public int getTemp() {
        return temp;
    }

    public int getCode() {
        return code;
    }

    public int getPrec() {
        return prec;
    }

    public int getWspd() {
        return wspd;
    }

    public String getDirection() {
        return direction;
    }

    public int getHour() {
        return hour;
    }

    public int getIsTimeOut() {
        return isTimeOut;
    }

    public void setIsTimeOut(int isTimeOut) {
        this.isTimeOut = isTimeOut;
    }
}
