/*
 * Holds sixteen strings about one waybill, each set once by the constructor: its number, date,
 * time, weight, origin and destination, then the shipper's and the receiver's name, three address
 * lines and city.
 */
package com.ixlalin.olshop.rajaongkir.objects;

/**
 * The details of a waybill: when, what weight, from whom and to whom.
 */
public class WaybillDetailObject {

    /**
     * weight is kept as text like the rest; nothing here converts it or checks its unit.
     */
    private String waybillNumber, waybillDate, waybillTime, weight, origin, destination, shipperName,
            shipperAddress1, shipperAddress2, shipperAddress3, shipperCity, receiverName, receiverAddress1,
            receiverAddress2, receiverAddress3, receiverCity;

    /**
     * Arguments go by position and all are strings, so swapping two, say shipperCity and
     * receiverCity, still compiles; callers must keep this exact order, shipper fields first, then
     * receiver fields.
     */
    public WaybillDetailObject(String waybillNumber, String waybillDate, String waybillTime, String weight,
                               String origin, String destination, String shipperName, String shipperAddress1,
                               String shipperAddress2, String shipperAddress3, String shipperCity,
                               String receiverName, String receiverAddress1, String receiverAddress2,
                               String receiverAddress3, String receiverCity) {
        this.waybillNumber = waybillNumber;
        this.waybillDate = waybillDate;
        this.waybillTime = waybillTime;
        this.weight = weight;
        this.origin = origin;
        this.destination = destination;
        this.shipperName = shipperName;
        // Each party's address comes as three separate lines, stored apart and not joined.
        this.shipperAddress1 = shipperAddress1;
        this.shipperAddress2 = shipperAddress2;
        this.shipperAddress3 = shipperAddress3;
        this.shipperCity = shipperCity;
        this.receiverName = receiverName;
        this.receiverAddress1 = receiverAddress1;
        this.receiverAddress2 = receiverAddress2;
        this.receiverAddress3 = receiverAddress3;
        this.receiverCity = receiverCity;
    }
}
