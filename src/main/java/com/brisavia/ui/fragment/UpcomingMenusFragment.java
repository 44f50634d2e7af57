/*
 * Shows upcoming menus as a scrolling dining table with a date header, a horizontal date picker, a
 * dish ribbon and a reminder button. When the view is created, initViews takes the menu list from
 * restored state or from the menu provider. It then builds the table and picker, or shows the
 * error screen. Each item change reported by the table goes through setCurrentItem, which updates
 * the header, ribbon, picker selection and action button. Scrolling fades and offsets those views
 * and hides the picker unless the scroll was started in code. Reminder taps flip the button and
 * the item's flag before the API call and undo both if the call fails.
 */
package com.brisavia.ui.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.MenuEvents;
import com.brisavia.R;
import com.brisavia.UpcomingMenuEvents;
import com.brisavia.entities.IDiningTableItem;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.entities.UpcomingMenu;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.util.AnimationUtil;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.DatePickerAdapter;
import com.brisavia.shared.widget.IDiningTable;
import com.brisavia.shared.widget.UpcomingDiningTable;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.util.lang.DateUtil;
import com.brisavia.util.sprig.SprigAddressUtil;
import com.sybelix.event.entities.EventType;
import com.sybelix.session.SprigLocationObject;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpcomingMenusFragment extends BaseFragment {
    private static final String TAG = UpcomingMenusFragment.class.getSimpleName();

    /**
     * Child positions inside mActionButtonSection. Index 0 holds the button wired to
     * onReminderSetClicked and index 1 the one wired to onReminderUnsetClicked, so the order must
     * match the layout's children.
     */
    private static final int REMINDER_BUTTON_INDEX = 0;
    private static final int REMINDER_SET_BUTTON_INDEX = 1;

    /**
     * Child positions of mMainViewAnimator. NORMAL_SCREEN is also compared against in
     * onUpcomingMenuFetched to decide whether to rebuild.
     */
    private static final int NORMAL_SCREEN = 0;
    private static final int LOADING_SCREEN = 1;
    private static final int ERROR_SCREEN = 2;

    @InjectView(R.id.mainViewAnimator)
    ViewAnimator mMainViewAnimator;

    @InjectView(R.id.loadingLeafAnimation)
    ImageView mLoadingLeafAnimation;

    @InjectView(R.id.loadingBackground)
    ImageView mLoadingBackground;

    @InjectView(R.id.headerDate)
    View mHeaderDateView;

    @InjectView(R.id.datePicker)
    RecyclerView mDatePickerRecyclerView;

    @InjectView(R.id.shadowStatusBarSpacer)
    View mShadowSpacerView;

    @InjectView(R.id.menuName)
    TextView mDateHeaderMenuName;

    @InjectView(R.id.date)
    TextView mDateHeaderDate;

    @InjectView(R.id.diningTable)
    UpcomingDiningTable mDiningTable;

    @InjectView(R.id.actionButtonAndScrollIndicatorSection)
    View mActionButtonAndScrollIndicatorSection;

    @InjectView(R.id.scrollIndicator)
    View mScrollIndicator;

    @InjectView(R.id.reminderActionButtonViewAnimator)
    ViewAnimator mActionButtonSection;

    @InjectView(R.id.reminderSetNotification)
    TextView mReminderSetNotificationTextView;

    @InjectView(R.id.mainContent)
    View mMainContent;

    @InjectView(R.id.dishRibbonContainer)
    View mDishRibbonContainerView;

    @InjectView(R.id.dishRibbonIcon)
    ImageView mDishRibbonIcon;

    @InjectView(R.id.dishRibbon)
    View mDishRibbonView;

    @InjectView(R.id.dishRibbonText)
    TextView mDishRibbonTextView;

    @InjectView(R.id.dishTitle)
    TextView mDishTitle;

    @InjectView(R.id.bottomShadow)
    View mBottomShadowView;

    /**
     * Saved in onSaveInstanceState and restored in onCreate. initViews copies from the provider
     * only when this is null, so a restored list takes precedence over the provider's current one.
     */
    @State
    ArrayList<UpcomingMenu> mUpcomingMenus;

    /**
     * Set only by setMenuItem and setNonMenuItem. The reminder and date picker code dereferences
     * it, so those paths assume the table has already reported an item.
     */
    private IDiningTableItem mCurrentMenuItem;
    /**
     * The start time currently shown in the header. It starts at 0, so the first menu item with a
     * non-zero start time always triggers the header animation in setMenuItem.
     */
    private long mCurrentStartTime;
    private SprigLocationObject mSprigLocationObject;

    /**
     * Starts true to match a picker that is visible in the layout. showDatePicker returns early
     * when asked for the state already recorded here.
     */
    private boolean mIsDatePickerShown = true;
    /**
     * True while scrolling is driven by code, such as a date tap or a non-menu item, so onScrolled
     * leaves the picker open. A touch on the dining table clears it.
     */
    private boolean mPauseDatePickerHideOnScroll = true;
    /**
     * Set when a set-reminder request starts and cleared when it succeeds or fails. Both tap
     * handlers ignore taps while it is true.
     */
    private boolean mReminderButtonDisabled;
    /**
     * Scroll distances in pixels over which the overlay fades from opaque to clear. The small one
     * is used for negative offsets and the large one for positive offsets. Both are read in
     * onCreateView.
     */
    private int mDishScrollYDeltaLarge;
    private int mDishScrollYDeltaSmall;
    /**
     * Base bottom paddings that setParallaxViewsPadding adds its offset to. They are read when the
     * fragment is constructed, so ResHelper must already work at that point.
     */
    private int mDefaultDishTitleBottomPadding = ResHelper.getDimenPixelSize(R.dimen.menu_dish_title_bottom_padding);
    private int mDefaultDishPersonaBottomPadding = ResHelper.getDimenPixelSize(R.dimen.menu_item_persona_bottom_spacing);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring happens before onCreateView, so initViews sees the saved list.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Provides the latitude, longitude and city id sent with every reminder request.
        mSprigLocationObject = SprigAddressUtil.getSprigLocation();
    }

    @OnClick(R.id.ProgressTextButton_refresh)
    public void onRefreshClicked() {
        fetchMenus();
    }

    /**
     * Only switches to the loading screen and asks the provider to fetch. The screen can leave
     * loading only through initViews, which onUpcomingMenuFetched calls when a fetch event
     * arrives.
     */
    private void fetchMenus() {
        Log.debug(TAG, "fetching menu");
        setMainView(LOADING_SCREEN);
        SprigMenuProvider.getInstance().fetchSprigMenus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.debug(TAG, "onCreateView");
        final View view = inflater.inflate(R.layout.fragment_upcoming_menu_container, container, false);

        // Must run before the lines below because they read the injected view fields.
        ButterKnife.inject(this, view);

        mDishScrollYDeltaLarge = ResHelper.getDimenPixelSize( R.dimen.bottom_buttom_fade_height_large);
        mDishScrollYDeltaSmall = ResHelper.getDimenPixelSize( R.dimen.bottom_buttom_fade_height_small);

        // Adds the navigation bar height to the XML bottom margin so the action section sits above
        // that bar. The cast requires the view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mActionButtonAndScrollIndicatorSection.getLayoutParams();
        lp.bottomMargin += Globals.getNavigationBarHeight();
        mActionButtonAndScrollIndicatorSection.setLayoutParams(lp);

        // Sizes the spacer to exactly the status bar height.
        RelativeLayout.LayoutParams shadowSpacerLp = (RelativeLayout.LayoutParams) mShadowSpacerView.getLayoutParams();
        shadowSpacerLp.height = Globals.getStatusBarHeight();
        mShadowSpacerView.setLayoutParams(shadowSpacerLp);

        initViews();

        return view;
    }

    /**
     * Applies one alpha to the three views that fade as the table scrolls away from the current
     * item.
     */
    private void setParallaxViewsAlpha(float a) {
        mDishRibbonContainerView.setAlpha(a);
        mMainContent.setAlpha(a);
        mBottomShadowView.setAlpha(a);
    }

    /**
     * Only the bottom padding varies. The offset is added to each view's default, so with a title
     * default of 16px and an offset of 20 the content gets 36px. An offset of 0 restores the
     * defaults.
     */
    private void setParallaxViewsPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mDishRibbonContainerView.setPadding(paddingLeft,
                paddingTop,
                paddingRight,
                mDefaultDishPersonaBottomPadding + paddingBottom);

        mMainContent.setPadding(paddingLeft,
                paddingTop,
                paddingRight,
                mDefaultDishTitleBottomPadding + paddingBottom);
    }

    /**
     * Stops the leaf animation on every switch and restarts it only for the loading child, so it
     * runs only while that screen is shown. The drawable must be an AnimationDrawable or the cast
     * fails.
     */
    private void setMainView(int childIndex) {
        mMainViewAnimator.setDisplayedChild(childIndex);
        ((AnimationDrawable)mLoadingLeafAnimation.getDrawable()).stop();

        switch (childIndex) {
            case LOADING_SCREEN:
                ((AnimationDrawable)mLoadingLeafAnimation.getDrawable()).start();
                break;
        }
    }

    private void initViews() {
        // A list restored by Icepick is kept, and the provider is copied from only when the field
        // is still empty.
        if (mUpcomingMenus == null && SprigMenuProvider.getInstance().hasUpcomingMenus()) {
            mUpcomingMenus = new ArrayList<>(SprigMenuProvider.getInstance().getUpcomingMenus());
        }

        // The branch tests the provider rather than mUpcomingMenus, so a restored list still leads
        // to the error screen when the provider has no menus.
        if (SprigMenuProvider.getInstance().hasUpcomingMenus()) {
            initDiningTable();
            initDatePicker();
            setMainView(NORMAL_SCREEN);
        } else {
            setMainView(ERROR_SCREEN);
        }
    }

    /**
     * The adapter gets the same list as the dining table plus the event bus, and date taps come
     * back as OnDateClicked events.
     */
    private void initDatePicker() {
        DatePickerAdapter datePickerAdapter = new DatePickerAdapter(mUpcomingMenus, mBus);
        mDatePickerRecyclerView.setAdapter(datePickerAdapter);
        mDatePickerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Subscribe
    public void onUpcomingMenuFetched(SprigMenuProvider.UpcomingMenuFetched e) {
        // A fetch result rebuilds the screen only from the loading or error child. A screen
        // already showing menus keeps its table.
        if (mMainViewAnimator.getDisplayedChild() != NORMAL_SCREEN) {
            initViews();
        }
    }

    @Subscribe
    public void onMenuItemClicked(final MenuEvents.OnMenuItemClicked e) {
        mBus.post(new MainActivity.ShowDishDetailsEvent(e.getMenuItem(), DishDetailsFragment.SOURCE_UPCOMING_MENU));
    }

    /**
     * The pause flag is set before the programmatic scroll so the onScrolled calls it causes do
     * not hide the picker the user just tapped.
     */
    @Subscribe
    public void onDateClicked(DatePickerAdapter.OnDateClicked e) {
        mPauseDatePickerHideOnScroll = true;
        mDiningTable.smoothScrollToPositionAndNotify(e.getPosition(), true);
    }

    /**
     * Reminder requests coming from the bus pass false, so no success notification is shown,
     * unlike a direct button tap.
     */
    @Subscribe
    public void onSetReminderEvent(UpcomingMenuEvents.OnSetReminderClicked e) {
        onReminderSetClicked(false);
    }

    @Subscribe
    public void onUnsetReminderEvent(UpcomingMenuEvents.OnUnsetReminderClicked e) {
        onReminderUnsetClicked();
    }

    /**
     * The item's id is narrowed to int for the API. Either outcome clears mReminderButtonDisabled.
     * On failure the button child and the item flag are set back to their values from before the
     * tap.
     */
    private void setReminder(final boolean set) {
        ApiClient.setUpcomingMenuItemReminder((int) mCurrentMenuItem.getUniqueId(), set,
                mSprigLocationObject.getLatitude(), mSprigLocationObject.getLongitude(),
                mSprigLocationObject.getCityId(), new Callback<Response>() {
                    @Override
                    public void success(Response s, Response r) {
                        mReminderButtonDisabled = false;
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        mReminderButtonDisabled = false;

                        // Revert the button and the reminder flag
                        mActionButtonSection.setDisplayedChild(set ? REMINDER_BUTTON_INDEX : REMINDER_SET_BUTTON_INDEX);
                        mCurrentMenuItem.getMenuItem().setReminder(!set);

                        // The callback can arrive after the fragment is detached, when getActivity
                        // returns null, so the toast is skipped then.
                        Activity activity = getActivity();
                        if (activity != null) {
                            Toast.makeText(activity, R.string.reminder_error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Null animations make the switch instant. The animations set here apply to the
     * setDisplayedChild call that follows.
     */
    private void updateActionButton(boolean animate, int setChild) {
        if (animate) {
            mActionButtonSection.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in));
            mActionButtonSection.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out));
        } else {
            mActionButtonSection.setInAnimation(null);
            mActionButtonSection.setOutAnimation(null);
        }

        mActionButtonSection.setDisplayedChild(setChild);
    }

    /**
     * The button switch is always animated. The animate flag only decides whether the success
     * notification appears. The flag is set before the request so a second tap cannot send another
     * one.
     */
    private void onReminderSetClicked(boolean animate) {
        if (!mReminderButtonDisabled) {
            mReminderButtonDisabled = true;
            updateActionButton(true, REMINDER_SET_BUTTON_INDEX);
            if (animate) {
                showReminderSuccessfullySetNotification();
            }
            App.getInstance().getEventManager().reportUpcomingMenuItemEvent(
                    EventType.UPCOMING_MENU_ITEM_TAP_NOTIFY, (int) mCurrentMenuItem.getUniqueId());
            mCurrentMenuItem.getMenuItem().setReminder(true);

            setReminder(true);
        }
    }

    private void showDatePicker(boolean show) {
        // Calls that do not change the state return early, so scroll events can call this
        // repeatedly without restarting the animation.
        if (show == mIsDatePickerShown) {
            return;
        }

        mIsDatePickerShown = show;

        if (show) {
            // Date.getDate gives the day of the month, so the picker is searched by day number; a
            // start time on the 14th looks up getPositionForDate(14).
            Date date = new Date(mCurrentMenuItem.getStartTime());
            DatePickerAdapter adapter = (DatePickerAdapter) mDatePickerRecyclerView.getAdapter();
            int datePosition = adapter.getPositionForDate(date.getDate());
            // The picker jumps to the current item's date before sliding in, so the date is
            // already in view when it appears.
            mDatePickerRecyclerView.scrollToPosition(datePosition);

            AnimationUtil.animateViewIn(getActivity(), R.anim.slide_down_fade_in, mDatePickerRecyclerView,
                                        0, 200, null, new DecelerateInterpolator()
            );
        }
        else {
            AnimationUtil.animateViewOut(getActivity(), R.anim.slide_up_fade_out, mDatePickerRecyclerView,
                                         0, 100, null, new AccelerateInterpolator()
            );
        }
    }

    @OnClick(R.id.calendarButton)
    public void onCalendarClicked() {
        // isShown is false when the picker or any ancestor is not visible, and a tap then opens
        // it.
        boolean showDatePicker = !mDatePickerRecyclerView.isShown();
        showDatePicker(showDatePicker);
    }

    @OnClick(R.id.headerDate)
    public void onHeaderClicked() {
        onCalendarClicked();
    }

    @OnClick(R.id.reminderButton)
    public void onReminderSetClicked() {
        onReminderSetClicked(true);
    }

    @OnClick(R.id.reminderSetButton)
    public void onReminderUnsetClicked() {
        // Unlike the set path, this does not set mReminderButtonDisabled. It only refuses taps
        // while a set request is running.
        if (!mReminderButtonDisabled) {
            updateActionButton(true, REMINDER_BUTTON_INDEX);
            App.getInstance().getEventManager().reportUpcomingMenuItemEvent(
                    EventType.UPCOMING_MENU_ITEM_TAP_UNNOTIFY, (int) mCurrentMenuItem.getMenuItem().getUniqueId());
            mCurrentMenuItem.getMenuItem().setReminder(false);

            setReminder(false);
        }
    }

    /**
     * Fills the reminder_success text's day placeholder with the weekday of the item's start time,
     * bounces the text in, and fades it out 3000 ms later.
     */
    private void showReminderSuccessfullySetNotification() {
        mReminderSetNotificationTextView.setText(Phrase.from(getActivity(), R.string.reminder_success)
                .put("day", DateUtil.formatDayOfWeek(new Date(mCurrentMenuItem.getMenuItem().getStartTime())))
                .format()
                .toString()
        );

        AnimationUtil.animateViewIn(getActivity(), R.anim.fade_in_bounce_anim, mReminderSetNotificationTextView,
                                    0, 0, null, null
        );

        // The delayed fade-out may run after the fragment is detached, so it checks for a null
        // activity first.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            AnimationUtil.animateViewOut(
                                    activity,
                                    R.anim.abc_fade_out,
                                    mReminderSetNotificationTextView,
                                    0, 200, null, null
                            );
                        }
                    }
                },
                3000
        );
    }

    /**
     * Restores the action section to full opacity once the menu stops scrolling, undoing the fade
     * from onScrolled.
     */
    @Subscribe
    public void onStopScroll(MenuEvents.OnMenuStopScrolled e) {
        mActionButtonAndScrollIndicatorSection.setAlpha(1f);
    }

    /**
     * isShown is true only while the view and all of its ancestors are visible.
     */
    private boolean isActionButtonEnabled() {
        return mActionButtonSection.isShown();
    }

    private void showActionButton(boolean show, boolean animate) {
        // Calls that match the current visibility return early. Otherwise hiding uses GONE, and
        // showing animates in only when the view is not already VISIBLE.
        if (isActionButtonEnabled() == show) {
            return;
        }

        if (show) {
            if (mActionButtonSection.getVisibility() != View.VISIBLE) {
                if (animate) {
                    AnimationUtil.animateViewIn(
                            getActivity(), R.anim.slide_in_bottom, mActionButtonSection,
                            0, 400, null, new DecelerateInterpolator()
                    );
                } else {
                    mActionButtonSection.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            if (animate) {
                AnimationUtil.animateViewOut(
                        getActivity(), R.anim.slide_out_bottom, mActionButtonSection,
                        0, 300, null, null, View.GONE
                );
            } else {
                mActionButtonSection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * INVISIBLE hides the dish content while keeping its layout space. The action button hides
     * without animation, the header and picker selection move to the item's date, and the picker
     * is forced open with the pause flag set so the next scroll events do not close it.
     */
    private void setNonMenuItem(final IDiningTableItem menuItem) {
        mCurrentMenuItem = menuItem;

        mMainContent.setVisibility(View.INVISIBLE);
        mDishRibbonContainerView.setVisibility(View.INVISIBLE);

        showActionButton(false, false);

        setHeaderDateViews(mCurrentMenuItem.getStartTime());
        DatePickerAdapter adapter = (DatePickerAdapter) mDatePickerRecyclerView.getAdapter();
        adapter.setSelectedDate(new Date(mCurrentMenuItem.getStartTime()).getDate());
        mPauseDatePickerHideOnScroll = true;
        showDatePicker(true);
    }

    /**
     * The SRC_IN filter replaces the icon's own colors with white on top of the persona color
     * background.
     */
    protected void setDishIdAttributes(MenuItem menuItem) {
        mDishRibbonView.setBackgroundColor(ResHelper.getColor(menuItem.getDishPersonaColor()));
        mDishRibbonIcon.setImageDrawable(ResHelper.getDrawable(menuItem.getDishPersonaIcon()));
        mDishRibbonIcon.setColorFilter(ResHelper.getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        mDishRibbonTextView.setText(menuItem.getDishPersonaTitle());
        mDishRibbonTextView.setTextColor(ResHelper.getColor(R.color.white));
    }

    private void setMenuItem(final IDiningTableItem menuItem) {
        // Compares unique ids, so repeated reports of the same item do nothing. A null current
        // item means nothing has been shown yet.
        if (mCurrentMenuItem == null || menuItem.getUniqueId() != mCurrentMenuItem.getUniqueId()) {
            mCurrentMenuItem = menuItem;

            setDishIdAttributes(menuItem.getMenuItem());
            mDishTitle.setText(menuItem.getMenuItem().getTitle());

            mMainContent.setVisibility(View.VISIBLE);
            mDishRibbonContainerView.setVisibility(View.VISIBLE);

            App.getInstance().getEventManager().reportUpcomingMenuItemEvent(
                    EventType.UPCOMING_MENU_ITEM_VIEW, menuItem.getMenuItem().getId());

            // The child is chosen from the item's reminder flag without animation, then the
            // section is shown.
            updateActionButton(false, mCurrentMenuItem.getMenuItem().isReminderSet() ? REMINDER_SET_BUTTON_INDEX : REMINDER_BUTTON_INDEX);
            showActionButton(true, false);

            final long newStartTime = mCurrentMenuItem.getStartTime();
            if (mCurrentStartTime != newStartTime) {
                // Check if the date is different for highlighting
                DatePickerAdapter adapter = (DatePickerAdapter) mDatePickerRecyclerView.getAdapter();
                adapter.setSelectedDate(new Date(newStartTime).getDate());

                // Animate date changes
                AnimationUtil.animateFadeOutFadeIn(mHeaderDateView, 0, 200, new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {}
                    @Override public void onAnimationEnd(Animator animation) {}
                    @Override public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // The header text and mCurrentStartTime are updated only from
                        // onAnimationRepeat, so the header keeps the old date until the animator
                        // reports a repeat.
                        setHeaderDateViews(newStartTime);
                    }
                });
            }
        }
    }

    /**
     * Records the start time so setMenuItem can later tell whether the date changed.
     */
    private void setHeaderDateViews(long newStartTime) {
        mCurrentStartTime = newStartTime;
        mDateHeaderMenuName.setText(mCurrentMenuItem.getMealName());
        mDateHeaderDate.setText(DateUtil.formatMenuDate(new Date(mCurrentStartTime)));
    }

    /**
     * The scroll indicator is shown by default and hidden only for the last menu item. Every type
     * other than MENU_ITEM is handled as a non-menu item.
     */
    private void setCurrentItem(final IDiningTableItem item) {
        mScrollIndicator.setVisibility(View.VISIBLE);

        switch (item.getItemType()) {
            case MENU_ITEM:
                setMenuItem(item);

                if (item.getMenuItem().isLastItem()) {
                    mScrollIndicator.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setNonMenuItem(item);
                break;
        }
    }

    private void initDiningTable() {
        mDiningTable.setItemChangedListener(new IDiningTable.ItemChangedListener() {
            @Override
            public void onItemChanged(IDiningTableItem item) {
                setCurrentItem(item);
            }
        });

        // Any touch marks the scroll as user-driven. Returning false leaves the event for the
        // table to handle.
        mDiningTable.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPauseDatePickerHideOnScroll = false;
                return false;
            }
        });

        mDiningTable.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!mPauseDatePickerHideOnScroll) {
                    showDatePicker(false);
                }

                // For rawScrollY -30 with a small delta of 60, normalizedValue is 0.5, the alpha
                // is 0.5 and the padding offset is -15. For 150 with a large delta of 100, it
                // clamps to 1, giving alpha 0 and an offset of 75.
                float rawScrollY = mDiningTable.getYOffsetFromCurrentItem();
                float scrollY = Math.abs(rawScrollY);

                // Negative offsets fade out over the small delta, positive ones over the large delta
                int maxScrollDelta = (rawScrollY < 0) ? mDishScrollYDeltaSmall : mDishScrollYDeltaLarge;
                float normalizedValue = 1 * scrollY / maxScrollDelta;

                // clamp the value
                if (normalizedValue > 1 ) {
                    normalizedValue = 1;
                }

                // flip value since we are fading out
                float fadeOutValue = 1 - normalizedValue;

                mActionButtonAndScrollIndicatorSection.setAlpha(fadeOutValue);
                setParallaxViewsAlpha(fadeOutValue);
                // The value reaches 0 only when the offset is 0, and then the paddings return to
                // their defaults. Otherwise the padding offset uses half the raw signed offset,
                // not the clamped value.
                if (normalizedValue <= 0) {
                    setParallaxViewsPadding(0, 0, 0, 0);
                } else {
                    setParallaxViewsPadding(0, 0, 0, (int) (rawScrollY / 2));
                }
            }
        });

        // The table receives its data after all three listeners are attached, so any item change
        // it reports from here reaches setCurrentItem.
        mDiningTable.initializeDiningTable(mUpcomingMenus);
    }

}
