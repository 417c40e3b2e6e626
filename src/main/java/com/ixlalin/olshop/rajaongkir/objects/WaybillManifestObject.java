package com.ixlalin.olshop.rajaongkir.objects;

/**
 * One step of a waybill's way: what happened, when and where.
 */
public class WaybillManifestObject {

    private String code, description, date, time, cityName;

    public WaybillManifestObject(String code, String description, String date, String time, String cityName) {
        this.code = code;
        this.description = description;
        this.date = date;
        this.time = time;
        this.cityName = cityName;
    }

    public String getDescription() {
        return description;
    }
}
