/*
 * Shows the details of an upcoming menu item and adds a reminder toggle to the parent fragment's
 * detail pages. onCreateView lets the parent build the view, then lifts the action section above
 * the navigation bar and shows the item's stored reminder state. The two click handlers switch
 * which child the reminder animator displays and post set or unset events on the bus. A shared
 * flag blocks both handlers for three seconds after a reminder is set. Page views are reported to
 * the app's event manager with an event type chosen by page number.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.UpcomingMenuEvents;
import com.brisavia.entities.MenuItem;
import com.sybelix.event.entities.EventType;

public class UpcomingDishDetailsFragment extends DishDetailsFragment {
    @InjectView(R.id.actionButtonViewAnimator) ViewAnimator mActionButtonViewAnimator;
    @InjectView(R.id.reminderActionButtonViewAnimator) ViewAnimator mReminderButtonViewAnimator;
    @InjectView(R.id.actionButtonSection) View mActionButtonSection;
    private static final String TAG = UpcomingDishDetailsFragment.class.getSimpleName();
    /**
     * These are child positions inside both ViewAnimators: 0 is the plain reminder button and 1 is
     * the reminder-set button.
     */
    private static final int REMINDER_BUTTON_INDEX = 0;
    private static final int REMINDER_SET_BUTTON_INDEX = 1;
    /**
     * This stays true for 3000 ms after a reminder is set, and while it is true both click
     * handlers do nothing.
     */
    boolean mReminderButtonDisabled;

    public static UpcomingDishDetailsFragment getInstance(int number, MenuItem item) {
        Bundle args = getArguments(number, item);
        UpcomingDishDetailsFragment fragment = new UpcomingDishDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initActionButton reads the injected view fields, so it can only run after the parent has
        // built the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initActionButton();
        return view;
    }

    private void initActionButton() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mActionButtonSection.getLayoutParams();
        // This adds to the existing margin: a margin of 16 with a bar height of 48 becomes 64, and
        // each further call on the same params adds 48 again.
        lp.bottomMargin += Globals.getNavigationBarHeight();
        mActionButtonSection.setLayoutParams(lp);

        mActionButtonViewAnimator.setDisplayedChild(REMINDER_SET_BUTTON_INDEX);
        // The starting state of the toggle comes from the item's stored reminder flag.
        mReminderButtonViewAnimator.setDisplayedChild(mMenuItem.getMenuItem().isReminderSet() ? REMINDER_SET_BUTTON_INDEX : REMINDER_BUTTON_INDEX);
    }

    @OnClick(R.id.reminderButton)
    public void onReminderSetClicked() {
        if (!mReminderButtonDisabled) {
            mReminderButtonDisabled = true;
            // The set state is shown immediately, before any subscriber handles the bus event.
            mReminderButtonViewAnimator.setDisplayedChild(REMINDER_SET_BUTTON_INDEX);
            mBus.post(new UpcomingMenuEvents.OnSetReminderClicked());
            // The Handler is created on the calling thread, the UI thread for click callbacks, and
            // clears the lockout after 3000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mReminderButtonDisabled = false;
                }
            }, 3000);
        }
    }

    @OnClick(R.id.reminderSetButton)
    public void onReminderUnsetClicked() {
        // This checks the same flag but never sets it, so only setting a reminder starts the
        // lockout, and an unset tap within 3 s of setting is ignored.
        if (!mReminderButtonDisabled) {
            mReminderButtonViewAnimator.setDisplayedChild(REMINDER_BUTTON_INDEX);
            mBus.post(new UpcomingMenuEvents.OnUnsetReminderClicked());
        }
    }

    @Override
    protected void onDishDetailsViewed(int pageNumber) {
        // A pageNumber outside 1 to 3 leaves eventType null, and that null is still passed to the
        // report call.
        EventType eventType = null;
        switch (pageNumber) {
            case 1:
                eventType = EventType.UPCOMING_MENU_ITEM_DETAILS;
                break;
            case 2:
                eventType = EventType.UPCOMING_MENU_ITEM_NUTRIONALS;
                break;
            case 3:
                eventType = EventType.UPCOMING_MENU_ITEM_INGREDIENTS;
                break;
        }
        App.getInstance().getEventManager().reportUpcomingMenuItemEvent(eventType, mMenuItem.getId());
    }
}
