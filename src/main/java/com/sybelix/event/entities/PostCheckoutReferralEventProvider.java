/*
 * Referral event set for the post-checkout screen, returning POST_CHECKOUT_REFERRAL constants
 * whose values begin with "post_checkout". It holds no state, so one instance can be reused.
 */
package com.sybelix.event.entities;

public class PostCheckoutReferralEventProvider implements IReferralEventProvider{

    @Override
    public EventType getReferralViewedEvent() {
        return EventType.POST_CHECKOUT_REFERRAL;
    }

    @Override
    public EventType getReferralCopiedEvent() {
        // Reports "post_checkout referral :copied", which is separate from
        // POST_CHECKOUT_REFERRAL_MODAL_COPIED used by the referral modal.
        return EventType.POST_CHECKOUT_REFERRAL_COPIED;
    }

    @Override
    public EventType getReferralSmsEvent() {
        // The SMS action is sent as "referral_text", not "sms".
        return EventType.POST_CHECKOUT_REFERRAL_SMS;
    }

    @Override
    public EventType getReferralFacebookEvent() {
        return EventType.POST_CHECKOUT_REFERRAL_FACEBOOK;
    }

    @Override
    public EventType getReferralTweetEvent() {
        return EventType.POST_CHECKOUT_REFERRAL_TWITTER;
    }

    @Override
    public EventType getReferralTweetSentEvent() {
        return EventType.POST_CHECKOUT_REFERRAL_TWITTER_SENT;
    }

    @Override
    public EventType getReferralEmailEvent() {
        return EventType.POST_CHECKOUT_REFERRAL_EMAIL;
    }
}
