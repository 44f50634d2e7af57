/*
 * Event holding the id of a cart item whose decrement was requested; the id is fixed at
 * construction.
 */
package com.brisavia;

public class CheckoutEvents {

    public static class OnCartItemDecrementRequested {

        private long mItemId;

        public OnCartItemDecrementRequested(long id) {
            mItemId = id;
        }

        public long getItemId() {
            return mItemId;
        }

    }

}
