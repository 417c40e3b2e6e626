/*
 * Callbacks that receive the task itself on completion or on error.
 */
package com.ixlalin.olshop.rajaongkir.tasks;

public interface ROTaskListener {

    void didExecuted(ROTask task);

    void onError(ROTask task);

}
