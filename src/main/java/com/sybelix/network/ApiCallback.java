/*
 * Receives the ApiResponse that wraps a result of type T.
 */
package com.sybelix.network;

public interface ApiCallback<T> {

    public void response(ApiResponse<T> response);
}
