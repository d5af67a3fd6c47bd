package com.weathersdk.weather.domain.model;

/**
 * The answer's data: the service's log id and the result.
 */
public class DataBean<T> {
    private long logId;
    private T result;

    public long getLogId() {
        return logId;
    }

    public T getResult() {
        return result;
    }
}
