/*
 * Holds a service's name, description and cost list, each set once; only the cost list is read
 * back, as the same list object the constructor got.
 */
package com.ixlalin.olshop.rajaongkir.objects;

import java.util.List;

/**
 * One service of a courier and its costs.
 */
public class CostDetailObject {

    private String service;
    private String description;
    private List<CostObject> cost;

    public CostDetailObject(String service, String description, List<CostObject> cost) {
        this.service = service;
        this.description = description;
        this.cost = cost;
    }

    public List<CostObject> getCost() {
        return cost;
    }
}
