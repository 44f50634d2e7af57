/*
 * Reports checkout events, each identified only by its EventType value.
 */
package com.sybelix.event.reporter;

import com.sybelix.event.entities.EventType;

public interface ICheckoutEventReporter {

    void reportCheckoutEvent(EventType eventType);
}
