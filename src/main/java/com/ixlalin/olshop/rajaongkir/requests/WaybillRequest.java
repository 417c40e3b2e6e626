/*
 * Pairs a waybill number with the courier that issued it. Both are stored as given, with no check
 * for null or empty values, and come back unchanged through the two getters.
 */
package com.ixlalin.olshop.rajaongkir.requests;

import com.ixlalin.olshop.rajaongkir.enums.Couriers;

/**
 * A waybill number and the courier that issued it.
 */
public class WaybillRequest implements RORequest {

    private String waybill;
    private Couriers courier;

    public WaybillRequest(String waybill, Couriers courier) {
        this.waybill = waybill;
        this.courier = courier;
    }

    public String getWaybill() {
        return waybill;
    }

    public Couriers getCourier() {
        return courier;
    }
}
