// Stand-in for Google Play services (a device service that is not here): replaces
// com.google.android.gms.common.api.Api, the name of an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api<O> {
}
