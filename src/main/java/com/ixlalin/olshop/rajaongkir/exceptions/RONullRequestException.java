/*
 * A checked exception that task execute methods declare for a null request.
 */
package com.ixlalin.olshop.rajaongkir.exceptions;

public class RONullRequestException extends Exception {
    public RONullRequestException() {
    }

    public RONullRequestException(String message) {
        super(message);
    }
}
