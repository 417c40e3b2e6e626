package com.ixlalin.olshop.rajaongkir.requests;

/**
 * The subdistricts of a city; id, when not null, picks one of them.
 */
public class SubdistrictRequest implements RORequest {

    private String city;
    private String id;

    public SubdistrictRequest(String city, String id) {
        this.city = city;
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public String getId() {
        return id;
    }
}
