// Stand-in for Google Play services (a device service that is not here): replaces
// com.google.android.gms.wearable.Wearable, the name of the wearable API.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api<Void> API = new Api<>();

    private Wearable() {
    }
}
