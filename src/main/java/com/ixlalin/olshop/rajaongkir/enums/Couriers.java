package com.ixlalin.olshop.rajaongkir.enums;

/**
 * Couriers; toString yields the code the API takes, so WAHANA_PRESTASI_LOGISTIK prints as
 * "wahana".
 */
public enum Couriers {
    WAHANA_PRESTASI_LOGISTIK("wahana");

    private String value;

    Couriers(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
