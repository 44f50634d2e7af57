/*
 * Reports post-order events by EventType, and a post-order ETA passed as a string.
 */
package com.sybelix.event.reporter;

import com.sybelix.event.entities.EventType;

public interface IPostOrderEventReporter {
    void reportPostOrderEvent(EventType eventType);

    void reportPostOrderEta(String eta);
}
