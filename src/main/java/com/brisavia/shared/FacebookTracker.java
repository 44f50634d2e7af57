/*
 * Listens for Facebook access token and profile changes, copies them into the session's current
 * customer, then sends that customer to the API. A token change stores the new token directly. A
 * profile change first makes a Graph /me request for the email, because the profile does not carry
 * it, then sets first name, last name and email. Building an instance initializes the SDK and
 * starts both trackers, so the host must call onDestroy to stop them and must forward
 * onActivityResult.
 */
package com.brisavia.shared;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.util.Log;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks facebook access token and profile changes and syncs them into the customer account.
 */
public class FacebookTracker {

    private static final String TAG = FacebookTracker.class.getSimpleName();

    CallbackManager mCallbackManager;
    ProfileTracker mProfileTracker;
    AccessTokenTracker mAccessTokenTracker;

    public FacebookTracker(final Context context) {
        // Runs before the callback manager and trackers are created, and the trackers begin
        // listening as soon as they are constructed.
        FacebookSdk.sdkInitialize(context);
        mCallbackManager = CallbackManager.Factory.create();
        mAccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Log.debug(TAG, "Detected facebook access token changed");
                // A null current token is skipped, so the customer keeps the token it already
                // stored.
                if (currentAccessToken != null) {
                    onAccessTokenChanged(currentAccessToken.getToken());
                }
            }
        };

        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, final Profile currentProfile) {
                Log.debug(TAG, "Detected facebook profile changed");
                // A null current profile is skipped, so no Graph request is made and the
                // customer's names are left unchanged.
                if (currentProfile != null) {
                    onProfileChanged(currentProfile);
                }
            }
        };
    }

    private void onAccessTokenChanged(String newToken) {
        // Without a session customer there is nothing to update, so the new token is dropped, not
        // kept for later.
        Customer customer = Session.getInstance().getCustomer();
        if (customer != null) {
            customer.setFacebookAccessToken(newToken);
            updateCustomer(customer);
        }
    }

    private void onProfileChanged(final Profile newProfile) {
        // When the profile is updated, we make a request to the /me endpoint to get the email (which is not supplied by the
        // profile object) and then persist the rest of the profile info into our customer account as well
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    // Reads the body from the response, not from the object argument. A null body
                    // ends the callback with only a debug log.
                    JSONObject json = response.getJSONObject();
                    if (json == null) {
                        Log.debug(TAG, "Facebook graph request returned no data");
                        return;
                    }
                    // getString throws JSONException when the email key is absent; that case is
                    // logged below and the customer is not changed.
                    String email = json.getString("email");
                    // The customer is read after the network round trip, so if the session ended
                    // meanwhile this is null and the update is skipped.
                    Customer customer = Session.getInstance().getCustomer();
                    if (customer == null) {
                        return;
                    }
                    // Names come from the profile captured at the change event; the email comes
                    // from the Graph response.
                    customer.setFirstName(newProfile.getFirstName());
                    customer.setLastName(newProfile.getLastName());
                    customer.setEmail(email);
                    updateCustomer(customer);
                } catch (JSONException e) {
                    Log.logException(TAG, "Error parsing json from facebook graph request", e);
                }
            }
        });
        Bundle parameters = new Bundle();
        // Requests only the email field from Graph.
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The result is only logged. The session's customer was already changed in place by its
     * setters, so it stays changed even if the API call fails.
     */
    private void updateCustomer(Customer customer) {
        ApiClient.updateCustomer(customer, new ApiCallback<Customer>() {
            @Override
            public void response(DeprecatedApiResponse<Customer> apiResponse) {
                if (apiResponse.isSuccess()) {
                    Log.debug(TAG, "Successfully updated customer with updated facebook information");
                } else {
                    Log.debug(TAG, "Error udpating customer with updated facebook information: %s", apiResponse.getErrorMessage());
                }
            }
        });
    }

    /**
     * The host must forward its onActivityResult here for the callback manager to see Facebook
     * results.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without this call both trackers keep listening after the host is gone.
     */
    public void onDestroy() {
        mAccessTokenTracker.stopTracking();
        mProfileTracker.stopTracking();
    }
}
