/*
 * Holds one warning for a weather row. Its code, title, text and two image urls are fixed at
 * construction, while the covered hour range can be moved with the start and end setters.
 */
package com.weathersdk.weather.domain.model.weather;

/**
 * A weather warning and the hours it covers.
 */
public class WarnBean {
    private long weatherId;
    private int code;
    private String title;
    private String desc;
    /**
     * startHour and endHour are independent ints, and nothing here keeps start at or before end. A
     * caller that changes one must keep the pair consistent.
     */
    private int startHour;
    private int endHour;
    private String iconUrl;
    private String bgUrl;

    public WarnBean(long weatherId, int code, String title, String desc, int startHour, int endHour, String iconUrl, String bgUrl) {
        this.weatherId = weatherId;
        this.code = code;
        this.title = title;
        this.desc = desc;
        this.startHour = startHour;
        this.endHour = endHour;
        this.iconUrl = iconUrl;
        this.bgUrl = bgUrl;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }
}
