package com.brisavia.entities.post_order;

import com.brisavia.network.ApiCallback;

import retrofit.client.Response;

/**
 * Follows the customer's order after checkout and posts the events below on the bus.
 */
public interface IPostOrderManager {

    /**
     * Posted after each successful poll.
     */
    class PostOrderDetailsFetched {
        private PostOrderDetails mPostOrderDetails;

        public PostOrderDetailsFetched(PostOrderDetails postOrderDetails) {
            mPostOrderDetails = postOrderDetails;
        }

        public PostOrderDetails getPostOrderDetails() {
            return mPostOrderDetails;
        }
    }

    /**
     * Posted when the order no longer exists; polling has stopped.
     */
    class PostOrderEnded {
    }

    class DriverMessageSuccessful {
    }

    class DriverMessageFailed {
    }

    void startPostOrderPolling(String cityId);

    void stopPostOrderPolling();

    void cancelOrder(int orderId, String cityId, String cancelReason, ApiCallback<Response> callback);

    boolean isOrderCancelled();

    PostOrderDetails getPostOrderDetails();

    boolean hasPostOrderInProgress();

    void messageDriver(String message);

    void setCartId(long cartId);
}
