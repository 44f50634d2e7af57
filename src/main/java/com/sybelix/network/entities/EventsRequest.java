/*
 * Request body that batches events with a timestamp and the tracker format version.
 */
package com.sybelix.network.entities;

import com.google.gson.annotations.SerializedName;
import com.sybelix.event.entities.Event;

import java.util.Date;
import java.util.List;

public class EventsRequest {

    /**
     * Sent as mobile_event_tracker_version in every request.
     */
    public static final int EVENT_TRACKERS_API_VERSION = 1;

    @SerializedName("events")
    List<Event> mEvents;

    @SerializedName("present_timestamp")
    Date mCurrentTimeStamp;

    @SerializedName("mobile_event_tracker_version")
    int mApiVersion;

    public EventsRequest(List<Event> events)
    {
        mEvents = events;
        // The time is taken when the request is built, not when it is sent, so a request held
        // before sending carries the earlier time.
        mCurrentTimeStamp = new Date();
        mApiVersion = EVENT_TRACKERS_API_VERSION;
    }

    public List<Event> getEvents() {
        return mEvents;
    }
}
