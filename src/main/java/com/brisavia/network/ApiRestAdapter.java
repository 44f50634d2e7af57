/*
 * Builds Retrofit RestAdapters for the main API. Each getAdapter call assembles a fresh request
 * interceptor, Gson converter and client. The interceptor then runs on every request made through
 * that adapter, adding version, device, session and optional auth headers. The Gson instance maps
 * snake_case JSON fields, parses dates in either of two formats and writes event types as their
 * network values. The HTTP method only decides whether a JSON Content-type header is added, and
 * the logging flag matters only in release builds.
 */
package com.brisavia.network;

import android.os.Build;
import android.util.Base64;

import com.brisavia.App;
import com.brisavia.AppConfig;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.shared.Session;
import com.brisavia.shared.util.Log;
import com.brisavia.util.device.DeviceUtil;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.jaredrummler.android.device.DeviceName;
import com.sybelix.event.entities.EventType;
import com.squareup.phrase.Phrase;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class ApiRestAdapter {

    public final static String TAG = ApiRestAdapter.class.getSimpleName();
    /**
     * DateDeserializer tries these in order, so a full timestamp is attempted before a bare date.
     */
    private static final String[] DATE_FORMATS = new String[] {
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"
    };

    public enum HttpMethod {
        GET, POST, PUT
    }

    /**
     * Keeps network logging on; a GET gets no Content-type header, while POST and PUT do.
     */
    public static RestAdapter getAdapter(final HttpMethod httpMethod) {
        return getAdapter(httpMethod != HttpMethod.GET, true);
    }

    public static RestAdapter getAdapter(final HttpMethod httpMethod, boolean logNetworkCalls) {
        return getAdapter(httpMethod != HttpMethod.GET, logNetworkCalls);
    }

    /**
     * Nothing is cached: each call builds a new interceptor, Gson and client, so callers that want
     * reuse must hold on to the returned adapter.
     */
    private static RestAdapter getAdapter(final boolean shouldAddContentTypeHeader, boolean logNetworkCalls) {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                // the API version is requested through the Accept header
                request.addHeader("Accept", "application/vnd.brisavia.v8+json");

                // Header values are read inside intercept, so they reflect the app and session
                // state when each request is sent, not when the adapter was built.
                String userAgent = Phrase.from(App.getAppContext(), R.string.user_agent)
                        .put("app_version", App.getVersionCode())
                        .put("android_version", Build.VERSION.RELEASE)
                        .put("screen_dimens", Globals.getDisplayWidth() + "x" + Globals.getDisplayHeight())
                        .format().toString();

                request.addHeader("User-Agent", userAgent);
                request.addHeader("X-Sprig-Session-Id",
                        App.getInstance().getEventManager().getSessionId());
                request.addHeader("X-App-Build", Integer.toString(App.getVersionCode()));
                request.addHeader("X-Device-UID", DeviceUtil.getDeviceUniqueId());
                request.addHeader("X-Device-Phone-Model", DeviceName.getDeviceName());

                // Without an active session the request goes out with no Authorization header at
                // all.
                if (Session.getInstance().isActiveSessionExists()) {
                    request.addHeader("Authorization",
                            getB64Auth(Session.getInstance().getEmail(),
                                    Session.getInstance().getAuthToken()));
                }

                if (shouldAddContentTypeHeader) {
                    request.addHeader("Content-type", "application/json");
                }
            }
        };

        // The Date adapter registered here is only a deserializer, so outgoing dates are still
        // written with the setDateFormat pattern while incoming ones go through DateDeserializer.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .registerTypeAdapter(EventType.class, new EventSerializer())
                .create();

        RestAdapter.LogLevel logLevel = AppConfig.RETROFIT_LOG_LEVEL;
		RestAdapter.Builder builder =
				new RestAdapter.Builder()
                        .setEndpoint(AppConfig.API_BASE_URL)
                        .setClient(new NullBodyAwareOkHttpClient())
                        .setConverter(new GsonConverter(gson))
					    .setRequestInterceptor(requestInterceptor)
					    .setLogLevel(logLevel)
					    .setLog(new RestAdapter.Log() {
						@Override public void log(String msg) {
							Log.debug(TAG, msg);
						}
					});

        // Outside debug mode, a false logNetworkCalls swaps in a logger that discards messages; in
        // debug builds, or when the flag is true, messages go to Log.debug at the configured
        // level.
        if (!App.getInstance().isDebugMode() && (!logNetworkCalls)) {
            builder.setLog(new RestAdapter.Log() {
                @Override
                public void log(String s) {
                    //turn off logging in the app release build.
                }
            });
        }

        return builder.build();
    }

    private static class EventSerializer implements JsonSerializer<EventType> {
        public JsonElement serialize(EventType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getNetworkValue());
        }
    }

    private static class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Example: "2015-06-01" throws ParseException under the first pattern and is logged,
            // then parses under the second as midnight in the device's default time zone.
            for (String format : DATE_FORMATS) {
                // A new formatter is built for each attempt because SimpleDateFormat instances are
                // not thread-safe.
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                try {
                    return sdf.parse(json.getAsString());
                } catch (ParseException e) {
                    Log.debug(TAG, "error: " + e.getMessage());
                }
            }
            // Reached only when every pattern fails; the message lists the accepted patterns.
            throw new JsonParseException("Unparseable date: \"" + json.getAsString()
                    + "\". Supported formats: " + Arrays.toString(DATE_FORMATS));
        }
    }

    /** Creates the Authorization header.
     */

    private static String getB64Auth (String email, String authToken) {
        // The credential is the email and token joined by a colon, taken as bytes in the default
        // charset and Base64-encoded with the URL-safe alphabet and no line breaks.
        String source=email+":"+authToken;
        return("Basic "+Base64.encodeToString(source.getBytes(), Base64.URL_SAFE|Base64.NO_WRAP));
    }

}
