// Stand-in for the Fabric SDK (not served here): replaces io.fabric.sdk.android.Fabric. Starts
// nothing; the kits report nowhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        // Silent: there is no crash reporting service here.
    }
}
