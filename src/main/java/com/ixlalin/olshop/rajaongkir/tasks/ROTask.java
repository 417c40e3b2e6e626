/*
 * The contract for a request task. execute runs it or throws for a null or invalid request, and
 * getResponse and getResponseType then report the result. The constants hold a key name, the
 * content-type header name and the form MIME type.
 */
package com.ixlalin.olshop.rajaongkir.tasks;

import com.ixlalin.olshop.rajaongkir.enums.ResponseTypes;
import com.ixlalin.olshop.rajaongkir.exceptions.ROInvalidRequestException;
import com.ixlalin.olshop.rajaongkir.exceptions.RONullRequestException;
import com.ixlalin.olshop.rajaongkir.responses.ROResponse;

public interface ROTask {

    String KEY = "key";
    String CONTENT_TYPE = "content-type";
    String FORM_ENCODED = "application/x-www-form-urlencoded";

    void execute() throws RONullRequestException, ROInvalidRequestException;

    ROResponse getResponse();

    ResponseTypes getResponseType();

}
