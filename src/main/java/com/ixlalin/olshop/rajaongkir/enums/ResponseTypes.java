/*
 * The outcome categories a task reports: success, or one kind of failure.
 */
package com.ixlalin.olshop.rajaongkir.enums;

public enum ResponseTypes {
    SUCCESS, PARSE_ERROR, INTERNET_ERROR, INVALID_API, UNKNOWN_ERROR
}
