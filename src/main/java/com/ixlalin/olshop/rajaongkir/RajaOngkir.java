package com.ixlalin.olshop.rajaongkir;

import android.content.Context;

/**
 * The client's settings, built with Init: the context Activity the tasks report to, the account
 * type that gives the base URL, and the API key sent with every request.
 */
public class RajaOngkir {

    private Context context;
    private AccountType accountType;
    private String apiKey;

    private RajaOngkir(Init init) {
        this.context = init.context;
        this.accountType = init.accountType;
        this.apiKey = init.apiKey;
    }

    /**
     * The system property "rajaongkir.url", when set, points the client at another server.
     */
    public String getBaseUrl() {
        return System.getProperty("rajaongkir.url", accountType.getBaseUrl());
    }

    public String getApiKey() {
        return apiKey;
    }

    public Context getContext() {
        return context;
    }

    public static class Init {
        private Context context;
        private AccountType accountType;
        private String apiKey;

        public Init(Context context) {
            this.context = context;
        }

        public Init withAccountType(AccountType accountType) {
            this.accountType = accountType;
            return this;
        }

        public Init andApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public RajaOngkir create() {
            return new RajaOngkir(this);
        }
    }
}
