/*
 * Declares the session data a caller can read: customer id and delivery location.
 */
package com.sybelix.session;

public interface ISession {
    String getCustomerId();

    SprigLocationObject getDeliveryLocation();
}
