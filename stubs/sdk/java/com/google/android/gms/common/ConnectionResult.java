// Stand-in for Google Play services (a device service that is not here): replaces
// com.google.android.gms.common.ConnectionResult, the result codes of its availability check.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
