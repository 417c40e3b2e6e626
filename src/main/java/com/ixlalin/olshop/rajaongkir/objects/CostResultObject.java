/*
 * Holds a courier's code, name and service details, each set once; getDetails returns the same
 * list object the constructor was given.
 */
package com.ixlalin.olshop.rajaongkir.objects;

import java.util.List;

/**
 * One courier's services in a cost reply.
 */
public class CostResultObject {

    private String code;
    private String name;
    private List<CostDetailObject> details;

    public CostResultObject(String code, String name, List<CostDetailObject> details) {
        this.code = code;
        this.name = name;
        this.details = details;
    }

    public List<CostDetailObject> getDetails() {
        return details;
    }
}
