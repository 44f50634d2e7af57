package com.brisavia.entities;

import com.sybelix.network.ApiResponse;

/**
 * ApiResponse under the name the static ApiClient calls use. Adds a status code set from a
 * successful reply; a failure's code comes from ApiResponse.setRetrofitError.
 */
public class DeprecatedApiResponse<T> extends ApiResponse<T> {

    private int mStatusCode;

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode != 0 ? mStatusCode : super.getStatusCode();
    }
}
