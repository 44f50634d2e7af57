/*
 * Owns one GoogleApiClient built with the Wearable API on the application context.
 * runWithGoogleApiClient runs a task at once if the client is connected. Otherwise it registers a
 * connection callback and starts connecting, so the task runs on connect.
 * disconnectGoogleApiClient ends that connection.
 */
package com.brisavia;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

public class WearableHandler {

  private static final String TAG = "WearableHandler";
  private GoogleApiClient mGoogleApiClient;

  public WearableHandler() {
    super();
    mGoogleApiClient = new GoogleApiClient.Builder(App.getAppContext()).addApi(Wearable.API).build();
  }

  public void runWithGoogleApiClient(final Runnable r) {
    if (getGoogleApiClient().isConnected()) {
      r.run();
    } else {
      final GoogleApiClient client = getGoogleApiClient();
      client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle connectionHint) {
          // The callback removes itself first, so the task runs once and later reconnects do not
          // repeat it.
          client.unregisterConnectionCallbacks(this);
          r.run();
        }

        @Override
        public void onConnectionSuspended(int cause) {
          // nothing right now...
        }
      });
      client.connect();
    }
  }

  public void runIfWearableConnected(Runnable wearableCode, final Runnable handheldCode) {
    runWithGoogleApiClient(new Runnable() {
      @Override
      public void run() {
      }
    });
  }

  public GoogleApiClient getGoogleApiClient() {
    return mGoogleApiClient;
  }

  public void disconnectGoogleApiClient() {
    mGoogleApiClient.disconnect();
  }

}
