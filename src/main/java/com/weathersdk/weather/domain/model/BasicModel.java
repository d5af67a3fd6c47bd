package com.weathersdk.weather.domain.model;

/**
 * The product that asks: its id goes to the service as the client id.
 */
public class BasicModel {
    private String clientId;

    public BasicModel(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
