/*
 * Reports onboarding events by EventType. The nested helper wraps a Google advertising id in a
 * Gson JsonObject under the single key google_advertising_id.
 */
package com.sybelix.event.reporter;

import com.google.gson.JsonObject;
import com.sybelix.event.entities.EventType;

public interface IOnboardingEventReporter {
    void reportOnboardingEvent(EventType eventType);

    class Onboarding {
        private static final String KEY_GOOGLE_ADVERTISING_ID = "google_advertising_id";

        /**
         * The id is added as passed, with no null or empty check here.
         */
        public static JsonObject generateOnboardingEventProperties(String googleAdvertisingId) {
            JsonObject postOrderProperties = new JsonObject();
            postOrderProperties.addProperty(KEY_GOOGLE_ADVERTISING_ID, googleAdvertisingId);
            return postOrderProperties;
        }
    }
}
