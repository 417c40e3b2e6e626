/*
 * A marker interface with no methods; tasks cast it to their own request type.
 */
package com.ixlalin.olshop.rajaongkir.requests;

public interface RORequest {

}
