/*
 * Polls the server for the status of an order in progress and publishes each result on an Otto
 * Bus. startPostOrderPolling schedules mRunnable on a Handler, and each fetch sends the last
 * computed-at value. Depending on the response, it either stores the details and schedules the
 * next fetch, or posts an end event and stops. A generation counter drops replies that belong to
 * an earlier run. The stored details also supply the order and driver ids for driver messages, and
 * a successful cancel stops polling.
 */
package com.brisavia.entities;

import android.os.Handler;

import com.brisavia.App;
import com.brisavia.entities.post_order.IPostOrderManager;
import com.brisavia.entities.post_order.PostOrderDetails;
import com.brisavia.network.ApiClient;
import com.brisavia.network.IApiClient;
import com.brisavia.shared.util.Log;
import com.google.gson.JsonObject;
import com.sybelix.network.ApiCallback;
import com.sybelix.network.ApiResponse;
import com.squareup.otto.Bus;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import retrofit.client.Response;

public class PostOrderManager implements IPostOrderManager {
    private static final String TAG = PostOrderManager.class.getSimpleName();

    /**
     * Normal delay between successful fetches; failed fetches retry after half of it, 5000 ms.
     */
    private static final int DEFAULT_FETCH_DURATION_MS = 10000;

    private boolean mPolling;

    // Bumped on each start so responses from an earlier polling run are ignored.
    private int mPollGeneration;

    private String mCityId;

    @Inject
    Bus mBus;

    private Handler mHandler;

    private PostOrderDetails mPostOrderDetails;

    private boolean mIsOrderCancelled;

    private IApiClient mApiClient;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            fetchPostOrderDetails(mCityId);
        }
    };

    public PostOrderManager(IApiClient apiClient) {
        // Fills mBus by injection; the callbacks below post on it, so this must happen before any
        // fetch.
        App.inject(this);
        mApiClient = apiClient;
        // A Handler built without a Looper binds to the constructing thread, so every scheduled
        // fetch runs on that thread.
        mHandler = new Handler();
    }

    private void fetchPostOrderDetails(String cityId) {
        // A response still in flight when polling stops can schedule one more run; this check ends
        // that run here without sending a request.
        if (!mPolling) {
            return;
        }

        // Null on the first fetch ever; later fetches send the value from the last stored details.
        String lastComputedAt = mPostOrderDetails == null ? null : mPostOrderDetails.getLastComputedAt();
        final int generation = mPollGeneration;

        mApiClient.getPostOrderDetails(cityId, lastComputedAt, new ApiCallback<PostOrderDetails>() {
            @Override
            public void response(ApiResponse<PostOrderDetails> response) {
                // Compares with the counter captured when the request was sent: after a restart
                // the counter has moved on, so a stale reply neither stores details nor
                // reschedules.
                if (generation != mPollGeneration) {
                    return;
                }

                if (response.isSuccess() && response.getObject() != null && response.getObject().getOrderStatus() != null) {
                    mPostOrderDetails = response.getObject();
                    mPostOrderDetails.init();
                    mBus.post(new PostOrderDetailsFetched(response.getObject()));

                    // UNRATED ends polling; any other status keeps fetching every 10000 ms.
                    if (mPostOrderDetails.getOrderStatus() == OrderStatus.UNRATED) {
                        Log.debug(TAG, "Status is unrated, stopping polling");
                        stopPostOrderPolling();
                    } else {
                        mHandler.postDelayed(mRunnable, DEFAULT_FETCH_DURATION_MS);
                    }
                } else if ((response.getObject() != null && response.getObject().getOrderStatus() == null) || response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // Reached for a body that has no status or for HTTP 404, meaning there is no
                    // order to follow; any other failure falls to the faster retry below.
                    mBus.post(new PostOrderEnded());
                    stopPostOrderPolling();
                } else {
                    mHandler.postDelayed(mRunnable, DEFAULT_FETCH_DURATION_MS / 2);
                }
            }
        });
    }

    @Override
    public void startPostOrderPolling(String cityId) {
        mPolling = true;
        mPollGeneration++;
        mIsOrderCancelled = false;
        mCityId = cityId;

        // Removing first leaves a single pending run, so repeated starts do not create parallel
        // polling loops.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    @Override
    public void stopPostOrderPolling() {
        mPolling = false;

        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void cancelOrder(int orderId, String cityId, String cancelReason, final com.brisavia.network.ApiCallback<Response> callback) {
        ApiClient.cancelOrder(orderId, cityId, cancelReason, new com.brisavia.network.ApiCallback<Response>() {
            @Override
            public void response(DeprecatedApiResponse<Response> response) {
                // The caller's callback runs for every result; the cancelled flag and the stop
                // follow only on success.
                callback.response(response);
                if (response.isSuccess()) {
                    mIsOrderCancelled = true;

                    stopPostOrderPolling();
                }
            }
        });
    }

    @Override
    public boolean isOrderCancelled() {
        return mIsOrderCancelled;
    }

    @Override
    public PostOrderDetails getPostOrderDetails() {
        return mPostOrderDetails;
    }

    @Override
    public boolean hasPostOrderInProgress() {
        return mPostOrderDetails != null;
    }

    @Override
    public void messageDriver(String message) {
        // With no stored details there is no order or driver id, so failure is reported without a
        // request.
        if (mPostOrderDetails == null) {
            mBus.post(new DriverMessageFailed());
            return;
        }

        mApiClient.sendDriverMessage(message, mPostOrderDetails.getOrderId(), mPostOrderDetails.getDriverId(), mCityId, new ApiCallback<JsonObject>() {
            @Override
            public void response(ApiResponse<JsonObject> response) {
                if (response.isSuccess()) {
                    mBus.post(new DriverMessageSuccessful());
                } else {
                    mBus.post(new DriverMessageFailed());
                }
            }
        });
    }

    @Override
    public void setCartId(long cartId) {
        // Requires stored details: before the first successful fetch mPostOrderDetails is null and
        // this throws NullPointerException.
        mPostOrderDetails.setCartId(cartId);
    }

}
