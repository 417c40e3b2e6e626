package com.ixlalin.olshop.rajaongkir.objects;

/**
 * A cost: its value in rupiah, the estimated days and a note.
 */
public class CostObject {

    private int value;
    private String etd;
    private String note;

    public CostObject(int value, String etd, String note) {
        this.value = value;
        this.etd = etd;
        this.note = note;
    }

    public int getValue() {
        return value;
    }
}
