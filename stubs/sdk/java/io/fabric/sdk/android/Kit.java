// Stand-in for the Fabric SDK (not served here): replaces io.fabric.sdk.android.Kit, the type of
// the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
