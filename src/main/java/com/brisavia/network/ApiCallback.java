/*
 * Delivers a DeprecatedApiResponse wrapping a request's typed result.
 */
package com.brisavia.network;

import com.brisavia.entities.DeprecatedApiResponse;

public interface ApiCallback<T> {
    void response(DeprecatedApiResponse<T> responseObject);
}
