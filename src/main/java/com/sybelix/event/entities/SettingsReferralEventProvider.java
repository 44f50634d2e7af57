/*
 * Referral event set for the settings screen, returning SETTINGS_REFERRAL constants whose values
 * start with "settings"; it matches the menu and post-checkout providers method for method.
 */
package com.sybelix.event.entities;

public class SettingsReferralEventProvider implements IReferralEventProvider {
    @Override
    public EventType getReferralViewedEvent() {
        return EventType.SETTINGS_REFERRAL;
    }

    @Override
    public EventType getReferralCopiedEvent() {
        return EventType.SETTINGS_REFERRAL_COPIED;
    }

    @Override
    public EventType getReferralSmsEvent() {
        return EventType.SETTINGS_REFERRAL_SMS;
    }

    @Override
    public EventType getReferralFacebookEvent() {
        return EventType.SETTINGS_REFERRAL_FACEBOOK;
    }

    @Override
    public EventType getReferralTweetEvent() {
        return EventType.SETTINGS_REFERRAL_TWITTER;
    }

    @Override
    public EventType getReferralTweetSentEvent() {
        return EventType.SETTINGS_REFERRAL_TWITTER_SENT;
    }

    @Override
    public EventType getReferralEmailEvent() {
        // Email gives "settings referral_email"; each share channel is its own view word rather
        // than a ":tap" suffix.
        return EventType.SETTINGS_REFERRAL_EMAIL;
    }
}
