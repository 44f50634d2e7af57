/*
 * Request body carrying one email address, written by Gson under the key email.
 */
package com.brisavia.entities;

import com.google.gson.annotations.SerializedName;

public class PasswordResetRequest {
    public PasswordResetRequest(String email) {
        this.mEmail = email;
    }

    @SerializedName("email")
    String mEmail;
}
