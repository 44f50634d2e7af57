/*
 * Supplies one EventType per referral action (viewed, copied, SMS, Facebook, tweet, tweet sent,
 * email), with one implementation per screen.
 */
package com.sybelix.event.entities;

public interface IReferralEventProvider {
    EventType getReferralViewedEvent();

    EventType getReferralCopiedEvent();

    EventType getReferralSmsEvent();

    EventType getReferralFacebookEvent();

    EventType getReferralTweetEvent();

    EventType getReferralTweetSentEvent();

    EventType getReferralEmailEvent();
}
