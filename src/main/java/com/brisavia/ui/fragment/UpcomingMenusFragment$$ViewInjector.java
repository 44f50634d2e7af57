/*
 * Binds every view field of UpcomingMenusFragment to its view in the inflated layout and wires
 * five clickable views to the fragment's click handlers. inject looks each id up in the source
 * view, casts it where the field has a narrower type than View, and stores it on the target. reset
 * later clears the same fields. The lookups and assignments run in a fixed order, so each field
 * holds its view only once inject has finished.
 */
package com.brisavia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

/**
 * The type bound lets one injector serve the fragment and any subclass, since all the fields and
 * handlers are reached through the target.
 */
public class UpcomingMenusFragment$$ViewInjector<T extends com.brisavia.ui.fragment.UpcomingMenusFragment> implements ButterKnife.Injector<T> {
    /**
     * The finder resolves ids against source, which is the view passed in by the caller. The
     * description string in each lookup names the field or method that needed the view and is used
     * only to build the error message when the id is absent.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookups fail at once if the layout lacks the id, so a missing view surfaces
        // here rather than as a null field later.
        view = finder.findRequiredView(source, R.id.mainViewAnimator, "field 'mMainViewAnimator'");
        // castView narrows the plain View to the field's declared type, here a ViewAnimator.
        target.mMainViewAnimator = finder.castView(view, R.id.mainViewAnimator, "field 'mMainViewAnimator'");
        view = finder.findRequiredView(source, R.id.loadingLeafAnimation, "field 'mLoadingLeafAnimation'");
        target.mLoadingLeafAnimation = finder.castView(view, R.id.loadingLeafAnimation, "field 'mLoadingLeafAnimation'");
        view = finder.findRequiredView(source, R.id.loadingBackground, "field 'mLoadingBackground'");
        target.mLoadingBackground = finder.castView(view, R.id.loadingBackground, "field 'mLoadingBackground'");
        // The header date view is both stored as a field and used as a click target, so one lookup
        // serves both.
        view = finder.findRequiredView(source, R.id.headerDate, "field 'mHeaderDateView' and method 'onHeaderClicked'");
        // Fields declared as plain View are assigned directly, with no cast step.
        target.mHeaderDateView = view;
        // The debouncing listener drops repeat taps that arrive before the earlier one has been
        // handled, so a quick double tap calls the handler once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onHeaderClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.datePicker, "field 'mDatePickerRecyclerView'");
        target.mDatePickerRecyclerView = finder.castView(view, R.id.datePicker, "field 'mDatePickerRecyclerView'");
        view = finder.findRequiredView(source, R.id.shadowStatusBarSpacer, "field 'mShadowSpacerView'");
        // Also assigned without a cast, since the field is a plain View.
        target.mShadowSpacerView = view;
        view = finder.findRequiredView(source, R.id.menuName, "field 'mDateHeaderMenuName'");
        target.mDateHeaderMenuName = finder.castView(view, R.id.menuName, "field 'mDateHeaderMenuName'");
        view = finder.findRequiredView(source, R.id.date, "field 'mDateHeaderDate'");
        target.mDateHeaderDate = finder.castView(view, R.id.date, "field 'mDateHeaderDate'");
        view = finder.findRequiredView(source, R.id.diningTable, "field 'mDiningTable'");
        target.mDiningTable = finder.castView(view, R.id.diningTable, "field 'mDiningTable'");
        view = finder.findRequiredView(source, R.id.actionButtonAndScrollIndicatorSection, "field 'mActionButtonAndScrollIndicatorSection'");
        target.mActionButtonAndScrollIndicatorSection = view;
        view = finder.findRequiredView(source, R.id.scrollIndicator, "field 'mScrollIndicator'");
        target.mScrollIndicator = view;
        view = finder.findRequiredView(source, R.id.reminderActionButtonViewAnimator, "field 'mActionButtonSection'");
        target.mActionButtonSection = finder.castView(view, R.id.reminderActionButtonViewAnimator, "field 'mActionButtonSection'");
        view = finder.findRequiredView(source, R.id.reminderSetNotification, "field 'mReminderSetNotificationTextView'");
        target.mReminderSetNotificationTextView = finder.castView(view, R.id.reminderSetNotification, "field 'mReminderSetNotificationTextView'");
        view = finder.findRequiredView(source, R.id.mainContent, "field 'mMainContent'");
        target.mMainContent = view;
        view = finder.findRequiredView(source, R.id.dishRibbonContainer, "field 'mDishRibbonContainerView'");
        target.mDishRibbonContainerView = view;
        view = finder.findRequiredView(source, R.id.dishRibbonIcon, "field 'mDishRibbonIcon'");
        target.mDishRibbonIcon = finder.castView(view, R.id.dishRibbonIcon, "field 'mDishRibbonIcon'");
        view = finder.findRequiredView(source, R.id.dishRibbon, "field 'mDishRibbonView'");
        target.mDishRibbonView = view;
        view = finder.findRequiredView(source, R.id.dishRibbonText, "field 'mDishRibbonTextView'");
        target.mDishRibbonTextView = finder.castView(view, R.id.dishRibbonText, "field 'mDishRibbonTextView'");
        view = finder.findRequiredView(source, R.id.dishTitle, "field 'mDishTitle'");
        target.mDishTitle = finder.castView(view, R.id.dishTitle, "field 'mDishTitle'");
        view = finder.findRequiredView(source, R.id.bottomShadow, "field 'mBottomShadowView'");
        target.mBottomShadowView = view;
        // This id, like the calendar and both reminder buttons below, is looked up only to attach
        // a listener, so no field keeps a reference to it.
        view = finder.findRequiredView(source, R.id.ProgressTextButton_refresh, "method 'onRefreshClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onRefreshClicked();
                    }
                }
        );
        // A tap here calls onCalendarClicked, the same handler the header click reaches through
        // onHeaderClicked.
        view = finder.findRequiredView(source, R.id.calendarButton, "method 'onCalendarClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onCalendarClicked();
                    }
                }
        );
        // The reminder button and the reminder-set button are two children of
        // mActionButtonSection. They route to the set and unset handlers respectively.
        view = finder.findRequiredView(source, R.id.reminderButton, "method 'onReminderSetClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onReminderSetClicked();
                    }
                }
        );
        // A tap here calls onReminderUnsetClicked on the fragment.
        view = finder.findRequiredView(source, R.id.reminderSetButton, "method 'onReminderUnsetClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onReminderUnsetClicked();
                    }
                }
        );
    }

    /**
     * Clears the twenty view fields set in inject so the fragment no longer holds the old views.
     * Click listeners stay attached to those views because reset only nulls the fields.
     */
    @Override public void reset(T target) {
        target.mMainViewAnimator = null;
        target.mLoadingLeafAnimation = null;
        target.mLoadingBackground = null;
        target.mHeaderDateView = null;
        target.mDatePickerRecyclerView = null;
        target.mShadowSpacerView = null;
        target.mDateHeaderMenuName = null;
        target.mDateHeaderDate = null;
        target.mDiningTable = null;
        target.mActionButtonAndScrollIndicatorSection = null;
        target.mScrollIndicator = null;
        target.mActionButtonSection = null;
        target.mReminderSetNotificationTextView = null;
        target.mMainContent = null;
        target.mDishRibbonContainerView = null;
        target.mDishRibbonIcon = null;
        target.mDishRibbonView = null;
        target.mDishRibbonTextView = null;
        target.mDishTitle = null;
        target.mBottomShadowView = null;
    }
}
