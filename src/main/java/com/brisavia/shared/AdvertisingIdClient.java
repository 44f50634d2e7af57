/*
 * Binds to the advertising-id service, waits on a latch for the connection, then makes one raw
 * binder transaction and reads the id string from the reply. Connection stores the binder from
 * onServiceConnected and releases the waiting caller. getAdvertisingIdInfo owns the binding and
 * unbinds in a finally block once binding has succeeded. Failures surface as checked exceptions:
 * IOException, TimeoutException, InterruptedException or RemoteException.
 */
package com.brisavia.shared;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Reads the advertising id from the platform's advertising-id service by binding to it. Blocks,
 * so it must run off the main thread (the connection is delivered on the main thread); fails when
 * no such service is installed or none answers in time.
 */
public class AdvertisingIdClient {

    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    /**
     * Interface token written first in the request; the service checks it before it answers.
     */
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * The call code for the id getter: the first transaction of the service interface.
     */
    private static final int TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION;
    /**
     * How long the caller waits for onServiceConnected before giving up with TimeoutException.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 10;

    public static class AdInfo {
        private final String mId;

        AdInfo(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context)
            throws IOException, InterruptedException, TimeoutException, RemoteException {
        // Setting the package makes the intent explicit, so only that package's service can be
        // bound.
        Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
        Connection connection = new Connection();
        // When binding fails there is nothing to unbind, so the exception is thrown before the try
        // block.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("No advertising id service");
        }
        try {
            // Blocks the calling thread; if this were the main thread, the connection callback
            // could not run until the wait ran out.
            if (!connection.mConnected.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new TimeoutException("Advertising id service did not answer");
            }
            if (connection.mBinder == null) {
                throw new IOException("Advertising id service gave no binder");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // Must come before any arguments; the get-id call has none, so the token is the
                // whole request.
                data.writeInterfaceToken(SERVICE_DESCRIPTOR);
                connection.mBinder.transact(TRANSACTION_GET_ID, data, reply, 0);
                // Rethrows any exception the service wrote into the reply before the id is read.
                reply.readException();
                // The id is the only string in the reply; readString gives null if the service
                // wrote null.
                return new AdInfo(reply.readString());
            } finally {
                // Both parcels go back to the pool whether the transaction succeeds or throws.
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Runs on every path after a successful bind, including timeout and remote failure, so
            // the binding is released.
            context.unbindService(connection);
        }
    }

    private static class Connection implements ServiceConnection {
        /**
         * A count of one: the first onServiceConnected releases the waiting caller.
         */
        private final CountDownLatch mConnected = new CountDownLatch(1);
        /**
         * Set on the main thread and read on the caller's thread; the latch countDown follows the
         * write, so the caller sees the binder.
         */
        private volatile IBinder mBinder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = service;
            mConnected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
