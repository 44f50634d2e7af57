/*
 * Referral event set for the menu screen; each method returns a fixed MENU_REFERRAL constant whose
 * value starts with "menu". No state is held, so one instance serves any number of calls.
 */
package com.sybelix.event.entities;

public class MenuReferralEventProvider implements IReferralEventProvider {

    @Override
    public EventType getReferralViewedEvent() {
        // "menu referral" is the bare viewed event, with no action suffix.
        return EventType.MENU_REFERRAL;
    }

    @Override
    public EventType getReferralCopiedEvent() {
        return EventType.MENU_REFERRAL_COPIED;
    }

    @Override
    public EventType getReferralSmsEvent() {
        return EventType.MENU_REFERRAL_SMS;
    }

    @Override
    public EventType getReferralFacebookEvent() {
        return EventType.MENU_REFERRAL_FACEBOOK;
    }

    @Override
    public EventType getReferralTweetEvent() {
        return EventType.MENU_REFERRAL_TWITTER;
    }

    /**
     * The tweet and tweet-sent events differ only by the ":sent" suffix: "menu referral_twitter"
     * versus "menu referral_twitter :sent".
     */
    @Override
    public EventType getReferralTweetSentEvent() {
        return EventType.MENU_REFERRAL_TWITTER_SENT;
    }

    @Override
    public EventType getReferralEmailEvent() {
        return EventType.MENU_REFERRAL_EMAIL;
    }
}
