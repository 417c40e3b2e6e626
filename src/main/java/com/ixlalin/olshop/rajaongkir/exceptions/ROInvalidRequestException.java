/*
 * A checked exception that task execute methods declare for an invalid request.
 */
package com.ixlalin.olshop.rajaongkir.exceptions;

public class ROInvalidRequestException extends Exception {
    public ROInvalidRequestException() {
    }

    public ROInvalidRequestException(String message) {
        super(message);
    }
}
