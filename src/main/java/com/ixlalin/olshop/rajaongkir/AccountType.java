package com.ixlalin.olshop.rajaongkir;

/**
 * RajaOngkir account kinds, each with the base URL of its API.
 */
public enum AccountType {
    PRO("https://pro.rajaongkir.com/api");

    private String baseUrl;

    AccountType(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }
}
