/*
 * Reports a delivery fee increase or decrease, with the fee as an int.
 */
package com.sybelix.event.reporter;

public interface IAlertEventReporter {

    void reportAlertDeliveryFeeIncrease(int deliveryFee);

    void reportAlertDeliveryFeeDecrease(int deliveryFee);

}
