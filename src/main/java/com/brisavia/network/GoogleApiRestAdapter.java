/*
 * Builds Retrofit RestAdapters for the places endpoint, with a Gson converter that only maps
 * snake_case JSON field names. Unlike ApiRestAdapter, it sets no request interceptor, so requests
 * carry none of the session, device or authorization headers.
 */
package com.brisavia.network;

import com.brisavia.App;
import com.brisavia.AppConfig;
import com.brisavia.shared.util.Log;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class GoogleApiRestAdapter {

    public final static String TAG = GoogleApiRestAdapter.class.getSimpleName();

    public enum HttpMethod {
        GET, POST, PUT
    }

    /**
     * Passes true for logging, so calls made through this entry log via Log.debug at the
     * configured level.
     */
    public static RestAdapter getAdapter(HttpMethod httpMethod) {
        return getAdapter(httpMethod != HttpMethod.GET, true);
    }

    private static RestAdapter getAdapter(final boolean shouldAddContentTypeHeader, boolean logCall) {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        RestAdapter.LogLevel logLevel = AppConfig.RETROFIT_LOG_LEVEL;
        // A new client and converter are created on each call, and the returned adapter is not
        // cached.
        RestAdapter.Builder builder =
                new RestAdapter.Builder()
                        .setEndpoint(AppConfig.PLACES_BASE_URL)
                        .setClient(new NullBodyAwareOkHttpClient())
                        .setConverter(new GsonConverter(gson))
                        .setLogLevel(logLevel)
                        .setLog(new RestAdapter.Log() {
                            @Override
                            public void log(String msg) {
                                Log.debug(TAG, msg);
                            }
                        });

        // Logging is silenced only when the app is outside debug mode and logCall is false.
        if (!App.getInstance().isDebugMode() && (!logCall)) {
            builder.setLog(new RestAdapter.Log() {
                @Override
                public void log(String s) {
                    //turn off logging in the app release build.
                }
            });
        }

        return builder.build();
    }
}
