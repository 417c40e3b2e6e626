/*
 * Holds a waybill's summary as ten strings that the constructor sets once and that nothing here
 * changes afterwards, since there is no setter. Only status can be read back, through getStatus.
 * Nothing checks the values, so null or empty strings are kept as given.
 */
package com.ixlalin.olshop.rajaongkir.objects;

/**
 * The summary of a waybill's tracking.
 */
public class WaybillSummaryObject {

    private String courierCode, courierName, waybillNumber, serviceCode, waybillDate, shipperName,
            receiverName, origin, destination, status;

    public WaybillSummaryObject(String courierCode, String courierName, String waybillNumber, String serviceCode,
                                String waybillDate, String shipperName, String receiverName, String origin,
                                String destination, String status) {
        this.courierCode = courierCode;
        this.courierName = courierName;
        this.waybillNumber = waybillNumber;
        this.serviceCode = serviceCode;
        this.waybillDate = waybillDate;
        this.shipperName = shipperName;
        this.receiverName = receiverName;
        this.origin = origin;
        this.destination = destination;
        this.status = status;
    }

    /**
     * Returns status exactly as the constructor received it, null included.
     */
    public String getStatus() {
        return status;
    }
}
