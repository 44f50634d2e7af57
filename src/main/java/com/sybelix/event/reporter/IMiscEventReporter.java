/*
 * Reports miscellaneous events: a reminder scheduled with a deadline or cancelled, a retrieved
 * promo link, and a created subscription whose type is a string.
 */
package com.sybelix.event.reporter;

public interface IMiscEventReporter {

    String SUBSCRIPTION_SETTINGS = "settings";
    String SUBSCRIPTION_CHECKOUT = "checkout";

    void reportMiscScheduledReminder(String deadline);

    void reportMiscCancelledReminder();

    void reportMiscRetrievedPromoLink(String promoLink);

    void reportMiscCreatedSubscription(String subscriptionType);
}
