/*
 * Holds a subdistrict's id and name and its city's id and name, set once by the constructor; only
 * the subdistrict's own id and name have getters.
 */
package com.ixlalin.olshop.rajaongkir.objects;

/**
 * A subdistrict and the city it lies in.
 */
public class SubdistrictObject {

    private String id;
    private String name;
    private String cityId;
    private String city;

    public SubdistrictObject(String id, String name, String cityId, String city) {
        this.id = id;
        this.name = name;
        this.cityId = cityId;
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
