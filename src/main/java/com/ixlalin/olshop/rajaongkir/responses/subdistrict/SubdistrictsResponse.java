/*
 * Adds the parsed subdistricts to a status code and description. GetSubdistrictTask builds it only
 * for a 200 status, in place of the bare GeneralResponse that readStatus stored, and keeps the
 * list in the reply's order.
 */
package com.ixlalin.olshop.rajaongkir.responses.subdistrict;

import com.ixlalin.olshop.rajaongkir.objects.SubdistrictObject;
import com.ixlalin.olshop.rajaongkir.responses.GeneralResponse;

import java.util.List;

/**
 * A subdistrict reply: the subdistricts in the reply's order.
 */
public class SubdistrictsResponse extends GeneralResponse {

    private List<SubdistrictObject> subdistricts;

    public SubdistrictsResponse(int code, String description, List<SubdistrictObject> subdistricts) {
        super(code, description);
        this.subdistricts = subdistricts;
    }

    public List<SubdistrictObject> getSubdistricts() {
        return subdistricts;
    }
}
