package com.weathersdk.weather.domain.model;

/**
 * The service's answer: {"data": ...}.
 */
public class BaseModel<T> {
    private T data;

    public T getData() {
        return data;
    }
}
