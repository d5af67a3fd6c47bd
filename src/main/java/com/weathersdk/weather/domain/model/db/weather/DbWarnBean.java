/*
 * Holds one warning's code, texts, hour range and two URL strings, all set by the constructor and
 * exposed through getters, with no setters.
 */
package com.weathersdk.weather.domain.model.db.weather;

/**
 * Stored form of WarnBean.
 */
public class DbWarnBean {
    private Long weatherId;
    private int code;
    private String title;
    private String desc;
    /**
     * Nothing relates startHour to endHour; any two ints are kept, including a start after the
     * end.
     */
    private int startHour;
    private int endHour;
    private String iconUrl;
    private String bgUrl;

    /**
     * Stores each argument as given, so null strings stay null and reach the getters.
     */
    public DbWarnBean(Long weatherId, int code, String title, String desc, int startHour, int endHour, String iconUrl, String bgUrl) {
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

    public int getEndHour() {
        return endHour;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }
}
