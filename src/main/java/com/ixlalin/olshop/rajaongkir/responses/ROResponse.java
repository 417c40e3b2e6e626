/*
 * A marker interface with no methods for the response objects that tasks hold.
 */
package com.ixlalin.olshop.rajaongkir.responses;

public interface ROResponse {

}
