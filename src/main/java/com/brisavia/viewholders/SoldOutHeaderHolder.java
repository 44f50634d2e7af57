/*
 * Header for a sold-out or unavailable menu. setViews fills the title and body from the current
 * menu provider, picks the animator's action from the passed state and the rush-notification flag,
 * and labels the show-menu button by meal id. The notify and upcoming-menu buttons post requests
 * on the Otto bus. onScroll fades and pads the root view, and isFocusedItem reads that fade back.
 */
package com.brisavia.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.R;
import com.brisavia.TodaysMenuEvents;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.entities.SprigMenuState;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.NavigationBackedActivity;
import com.squareup.otto.Bus;

public class SoldOutHeaderHolder extends DiningTableViewHolder {
    // Button view animator index constants
    private static final int NOTIFICATION_NOT_SET_VIEW_INDEX = 0;
    private static final int NOTIFICATION_SET_VIEW_INDEX = 1;
    private static final int UPCOMING_MENU_VIEW_INDEX = 2;

    @InjectView(R.id.title) public TextView mTitleTextView;
    @InjectView(R.id.body) public TextView mBodyTextView;
    @InjectView(R.id.showMenuButton) public Button mShowMenuButton;
    @InjectView(R.id.altActionViewAnimator) public ViewAnimator mAltActionViewAnimator;

    private View mMainView;
    private Bus mBus;
    private int mMealId;

    public SoldOutHeaderHolder(View view, View.OnClickListener soldOutClickListener, Bus bus, int mealId) {
        super(view);
        ButterKnife.inject(this, view);
        mShowMenuButton.setOnClickListener(soldOutClickListener);
        mMainView = view;
        mBus = bus;
        // Starts on the not-set child. setViews moves back to it only from the upcoming-menu child,
        // so after a notify tap the set child stays shown.
        mAltActionViewAnimator.setDisplayedChild(NOTIFICATION_NOT_SET_VIEW_INDEX);
        mMealId = mealId;

        view.setTag(this);
    }

    public void setViews(SprigMenuState sprigMenuState) {
        // The menu comes from the provider singleton, not from the state argument, so the provider
        // must hold a current menu before this runs.
        SprigMenu currentMenu = SprigMenuProvider.getInstance().getCurrentMenu();
        mTitleTextView.setText(currentMenu.getUnavailableTitle());
        mBodyTextView.setText(currentMenu.getUnavailableDetails());

        if (currentMenu.isRushNotificationEnabled()) {
            mAltActionViewAnimator.setVisibility(View.VISIBLE);
        } else {
            mAltActionViewAnimator.setVisibility(View.GONE);
        }
        // SOLD_OUT overrides the flag check above. For example, with rush notifications disabled
        // the animator is still made visible and shows the upcoming-menu child.
        if (sprigMenuState == SprigMenuState.SOLD_OUT) {
            mAltActionViewAnimator.setVisibility(View.VISIBLE);
            mAltActionViewAnimator.setDisplayedChild(UPCOMING_MENU_VIEW_INDEX);
        } else if (mAltActionViewAnimator.getDisplayedChild() == UPCOMING_MENU_VIEW_INDEX) {
            mAltActionViewAnimator.setDisplayedChild(NOTIFICATION_NOT_SET_VIEW_INDEX);
        }
        // Meal id 0 gets its own label, and every other id uses the meal 1 text.
        mShowMenuButton.setText(mMealId == 0 ? R.string.menu_sold_out_meal_0_button_text : R.string.menu_sold_out_meal_1_button_text);
    }

    @Override
    public void onScroll(float scrollY, float parallaxAmount) {
        //fade initial screen into background
        mMainView.setAlpha(parallaxAmount);

        // Padding is half the scroll distance, truncated. A scrollY of -30 gives a bottom padding
        // of 15, 31 gives a top padding of 15, and a zero or negative parallax amount clears it.
        if (parallaxAmount <= 0) {
            mMainView.setPadding(0, 0, 0, 0);
        } else if (scrollY < 0) {
            mMainView.setPadding(0, 0, 0, -(int) (scrollY / 2));
        } else {
            mMainView.setPadding(0, (int) (scrollY / 2), 0, 0);
        }
    }

    @Override
    protected boolean isFocusedItem() {
        // Reads the alpha set by onScroll, so the header counts as focused only while it is more
        // than 90% opaque.
        return mMainView.getAlpha() > 0.9f;
    }

    @OnClick(R.id.notifyButton)
    public void onNotifyButtonClicked() {
        mBus.post(new TodaysMenuEvents.SetRushNotificationRequest());
        mAltActionViewAnimator.setDisplayedChild(NOTIFICATION_SET_VIEW_INDEX); // change secondary button view to confirm notification setup
    }

    @OnClick(R.id.upcomingMenuButton)
    public void onSeeUpcomingMenuButtonClicked() {
        mBus.post(new MainActivity.RequestReplaceMainFragmentEvent(NavigationBackedActivity.FragmentType.UPCOMING_MENU));
    }
}
