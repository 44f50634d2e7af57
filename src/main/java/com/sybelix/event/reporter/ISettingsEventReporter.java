/*
 * Reports settings events, each identified only by an EventType value.
 */
package com.sybelix.event.reporter;

import com.sybelix.event.entities.EventType;

public interface ISettingsEventReporter {

    void reportSettingsEvent(EventType eventType);
}
