/*
 * Kinds of place, each rendering through toString as its lowercase string value.
 */
package com.ixlalin.olshop.rajaongkir.enums;

public enum PlaceTypes {
    CITY("city"), SUBDISTRICT("subdistrict");

    private String value;

    PlaceTypes(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
