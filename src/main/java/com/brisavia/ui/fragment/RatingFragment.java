/*
 * Runs the post-order rating screen. onCreate restores the rating and its labels, or loads them
 * from the post-order details and settings, and registers the fragment for back presses through
 * the bus. onCreateView hands both to the list adapter. Submitting sends any tip, drops unscored
 * items, attaches the typed review and uploads the rating, or declines when nothing is scored.
 * Closing, pressing back and every finished submit post OnRatingsCompleteEvent, which ends the
 * screen.
 */
package com.brisavia.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.adapters.RatingsItemAdapter;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.Rating;
import com.brisavia.entities.RatingItem;
import com.brisavia.entities.post_order.PostOrderDetails;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.EditTextPlus;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.NavigationBackedActivity;
import com.brisavia.ui.views.SuccessfulDialog;
import com.sybelix.event.entities.EventType;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RatingFragment extends BaseFragment implements NavigationBackedActivity.OnBackPressedListener
{
    private static final String TAG = RatingFragment.class.getSimpleName();

    /**
     * Restored from saved state or, when absent, taken from the post-order details; it collects
     * the tip, items and review before upload.
     */
    @State Rating mRating;

    /**
     * A separate list built from the settings' rating labels and given to the adapter alongside
     * mRating.
     */
    @State ArrayList<String> mRatings;

    @InjectView(R.id.feedback) EditTextPlus mFeedback;

    @InjectView(R.id.recyclerView) RecyclerView mRecyclerView;

    @InjectView(R.id.headerSection) View mHeaderSection;

    /**
     * Posted on the bus once the screen is done, whether the rating was sent, declined or failed.
     */
    public static final class OnRatingsCompleteEvent { }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Stays non-null after a restore, so restored values are kept rather than reloaded.
        if(mRating == null)
        {
            PostOrderDetails details = App.getInstance().getPostOrderManager().getPostOrderDetails();
            mRating = details.getRating();

            mRatings = new ArrayList<>(getSettings().getRatings());
        }

        // Registers this fragment through the bus so back presses are routed to onBackPressed.
        mBus.post(new MainActivity.RequestBackPressedEvent(this));
    }



    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_rating, container, false);
        ButterKnife.inject(this, view);

        mRecyclerView.setNestedScrollingEnabled(false);
        // Relies on onCreate having already filled mRatings and mRating.
        mRecyclerView.setAdapter(new RatingsItemAdapter(mRatings, mRating));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // After the first layout pass, a posted scroll returns the root to the top, and the
        // listener removes itself so this runs once; below API 16 only the older
        // removeGlobalOnLayoutListener name exists.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {

                view.post(new Runnable()
                {
                    public void run()
                    {
                        view.scrollTo(0, 0);
                    }
                });

                if(Build.VERSION.SDK_INT >= 16)
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });

        // Pushes the header down by the status bar height, for example an 8px margin with a 24px
        // bar becomes 32px; the cast requires the header's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mHeaderSection.getLayoutParams();
        lp.topMargin += Globals.getStatusBarHeight();
        mHeaderSection.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER_RATING);
    }

    private void submitRating()
    {
        // The tip goes out on its own call with no callback, whether or not any rating items
        // remain.
        if(mRating.getTipAmount() > 0)
            ApiClient.sendTip(mRating.getCartId(), mRating.getTipAmount(), null);

        // Unscored items (score 0) are removed and scored ones finalized, so scores 4, 0 and 5
        // leave two items.
        RatingsItemAdapter adapter = (RatingsItemAdapter)mRecyclerView.getAdapter();
        List<RatingItem> ratingItems = adapter.getRatings();

        // Remove rating items that don't have a score.
        for(Iterator<RatingItem> itr = ratingItems.iterator(); itr.hasNext();)
        {
            RatingItem item = itr.next();

            if(item.getScore() == 0)
                itr.remove();
            else
                item.finalizeItem();
        }

        mRating.setRatingItems(ratingItems);

        mRating.setReview(mFeedback.getText().toString());

        // When hasRatings reports nothing to send, the screen is declined instead, which still
        // posts the completion event.
        if(mRating.hasRatings())
        {
            showProgressDialog();
            ApiClient.createRating(mRating, new ApiCallback<Rating>()
            {
                @Override
                public void response(DeprecatedApiResponse<Rating> apiResponse)
                {
                    hideProgressDialog();
                    // The context check skips the dialog if the fragment detached while the
                    // request ran; a failure or detachment finishes at once.
                    if(apiResponse.isSuccess() && getContext() != null)
                    {
                        new SuccessfulDialog(getContext(), ResHelper.getStringByResId(R.string.ratings_thanks_modal)).show();

                        // Waits 2000 ms so the thank-you dialog stays visible before the
                        // completion event fires.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                finishRating();
                            }
                        }, 2000);
                    }
                    else
                    {
                        finishRating();
                    }
                }
            });
        }
        else
        {
            declineRating();
        }
    }

    private void finishRating()
    {
        mBus.post(new OnRatingsCompleteEvent());
    }

    /**
     * Strips items and review, sends the rating without waiting for a reply, then finishes.
     */
    private void declineRating()
    {
        mRating.setRatingItems(null);
        mRating.setReview(null);

        ApiClient.createRating(mRating, null);

        finishRating();
    }

    /**
     * Close and back both report a dismiss event before declining.
     */
    @OnClick(R.id.xBtn)
    public void onCloseClicked()
    {
        App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER_RATING_DISMISS);
        declineRating();
    }

    @OnClick(R.id.submitCheck)
    public void onSubmitCheckClicked()
    {
        submitRating();
    }

    @OnClick(R.id.submitButton)
    public void onSubmitClicked()
    {
        submitRating();
    }

    /**
     * Returning true marks the press as handled here; the screen ends through the completion event
     * instead.
     */
    @Override
    public boolean onBackPressed()
    {
        App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER_RATING_DISMISS);
        declineRating();
        return true;
    }
    

}
