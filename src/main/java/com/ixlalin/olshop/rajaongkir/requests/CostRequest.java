/*
 * Carries the inputs of one shipping cost query, which GetCostTask reads field by field to build
 * its form body. Every value is stored as passed and checked nowhere in this class. The getters
 * return the stored objects themselves, so a caller that later edits the couriers list changes
 * what a task not yet executed will send.
 */
package com.ixlalin.olshop.rajaongkir.requests;

import com.ixlalin.olshop.rajaongkir.enums.Couriers;
import com.ixlalin.olshop.rajaongkir.enums.PlaceTypes;

import java.util.ArrayList;

/**
 * The shipping cost from origin to destination for a weight in grams and some couriers; length,
 * width, height and diameter are optional and left out when null.
 */
public class CostRequest implements RORequest {

    private String origin;
    private PlaceTypes originType;
    private String destination;
    private PlaceTypes destinationType;
    /**
     * Grams, sent as a plain integer; because it is primitive it is always sent, 0 included.
     */
    private int weight;
    private ArrayList<Couriers> couriers;
    /**
     * Boxed so that null can mean not given: GetCostTask adds each of these form fields only when
     * it is non-null.
     */
    private Integer length, width, height, diameter;

    public CostRequest(String origin, PlaceTypes originType, String destination, PlaceTypes destinationType,
                       int weight, ArrayList<Couriers> couriers, Integer length, Integer width, Integer height,
                       Integer diameter) {
        this.origin = origin;
        this.originType = originType;
        this.destination = destination;
        this.destinationType = destinationType;
        this.weight = weight;
        this.couriers = couriers;
        this.length = length;
        this.width = width;
        this.height = height;
        this.diameter = diameter;
    }

    public String getOrigin() {
        return origin;
    }

    public PlaceTypes getOriginType() {
        return originType;
    }

    public String getDestination() {
        return destination;
    }

    public PlaceTypes getDestinationType() {
        return destinationType;
    }

    public int getWeight() {
        return weight;
    }

    public ArrayList<Couriers> getCouriers() {
        return couriers;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getDiameter() {
        return diameter;
    }
}
