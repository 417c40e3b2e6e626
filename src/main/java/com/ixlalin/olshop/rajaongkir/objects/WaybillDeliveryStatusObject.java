/*
 * Keeps a status string along with podReceiver, podDate and podTime, all set once by the
 * constructor; getPodReceiver is its only getter.
 */
package com.ixlalin.olshop.rajaongkir.objects;

/**
 * Whether and to whom a waybill was delivered.
 */
public class WaybillDeliveryStatusObject {

    private String status, podReceiver, podDate, podTime;

    public WaybillDeliveryStatusObject(String status, String podReceiver, String podDate, String podTime) {
        this.status = status;
        this.podReceiver = podReceiver;
        this.podDate = podDate;
        this.podTime = podTime;
    }

    public String getPodReceiver() {
        return podReceiver;
    }
}
