// Stand-in for Google Play services (a device service that is not here): replaces
// com.google.android.gms.location.FusedLocationProviderApi, the fused location provider.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);
}
