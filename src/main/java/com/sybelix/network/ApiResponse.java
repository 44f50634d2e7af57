/*
 * Wraps the outcome of a Retrofit call: a success flag, a typed result object, an HTTP status and
 * the error details. On failure, setRetrofitError copies the cause and status from the
 * RetrofitError and feeds the response body to setError. setError parses the body with Gson into
 * ApiError, whose message, title and code keys back the error getters.
 */
package com.sybelix.network;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sybelix.general.entities.ErrorCode;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings({"UnusedDeclaration", "UnusedDeclaration"})
public class ApiResponse<T> {

    private boolean isSuccess = false;
    private T object;
    private int statusCode;
    private String errorCause;

    // Starts non-null and is never set to null by this class, so the error getters and setters
    // never dereference null.
    private ApiError mApiError = new ApiError();

    private class ApiError  {
        @SerializedName("message")
        private String errorMessage;

        @SerializedName("title")
        private String errorTitle;

        @SerializedName("code")
        private ErrorCode errorCode;
    }

    // Gson maps the JSON code to the enum by constant name, case-sensitively, and an unrecognised
    // value becomes null rather than failing the parse.
    public ErrorCode getErrorCode(){
        return mApiError.errorCode;
    }

    public String getErrorMessage() {
        return mApiError.errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.mApiError.errorMessage = errorMessage;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getErrorTitle() {
        return mApiError.errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.mApiError.errorTitle = errorTitle;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCause() {
        return errorCause;
    }

    // Always marks the response as failed, even for a null error. The status code stays 0 when
    // there is no HTTP response.
    public void setRetrofitError(RetrofitError error) {
        if (error != null && error.getCause() != null) {
            errorCause = error.getCause().toString();
        }
        setSuccess(false);
        try {
            Response response = error != null ? error.getResponse() : null;

            if (response != null){
                statusCode = response.getStatus();
                if (response.getBody() != null) {
                    // Replaces mApiError with the parsed body, so any title or message set earlier
                    // on this object is discarded.
                    setError(response.getBody().in());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            setErrorTitle("Error");
            setErrorMessage(e.getMessage());
        }
    }

    public void setError(InputStream is) {
        try {
            String errorStr = IOUtils.toString(is);

            Gson gson = new Gson();
            ApiError parsed = gson.fromJson(errorStr, ApiError.class);
            // Gson's fromJson returns null for empty input, so an empty body still leaves a fresh,
            // non-null ApiError.
            mApiError = parsed != null ? parsed : new ApiError();

        } catch (IOException e) {
            e.printStackTrace();
            setErrorTitle("Error");
            setErrorMessage(e.getMessage());
        }

    }
}
