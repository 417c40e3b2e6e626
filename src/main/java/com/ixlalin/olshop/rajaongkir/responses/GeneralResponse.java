package com.ixlalin.olshop.rajaongkir.responses;

/**
 * The status of a reply: its code (200 on success) and description.
 */
public class GeneralResponse implements ROResponse {

    private int code;
    private String description;

    public GeneralResponse(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
