/*
 * Reports referral events, each identified only by an EventType value.
 */
package com.sybelix.event.reporter;

import com.sybelix.event.entities.EventType;

public interface IReferralEventReporter {

    void reportReferralEvent(EventType eventType);
}
