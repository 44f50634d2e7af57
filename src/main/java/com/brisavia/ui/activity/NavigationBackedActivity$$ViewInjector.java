/*
 * Binds the navigation activity's layout views to the activity's fields and sends clicks on them
 * to its handler methods. inject looks up each view by resource id in the given source. Where the
 * field is narrower than View it casts the view, then stores it on the target. For views with a
 * handler it attaches a debouncing click listener that calls back into the target. reset sets the
 * bound fields back to null. inject must run before the target reads any of these fields, because
 * they stay null until then.
 */
package com.brisavia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

@SuppressWarnings({ "UnusedDeclaration", "deprecation" })
public class NavigationBackedActivity$$ViewInjector<T extends NavigationBackedActivity> implements ButterKnife.Injector<T> {
  // Runs the lookups in a fixed order and stops at the first failure. findRequiredView throws when
  // the id is absent from source, and the quoted field and method names go into its message. A
  // layout missing any one of these ids therefore fails the whole injection and leaves the later
  // fields unset.
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each block reads it right after assigning it. The
    // blocks are independent of each other; their order only decides which missing view is
    // reported first.
    View view;
    // Menu rows are stored as plain View, so no cast is needed. The same view both fills the field
    // and receives the click listener.
    view = finder.findRequiredView(source, R.id.referralMenuItem, "field 'mSettingsItemReferral' and method 'onReferralMenuItemClicked'");
    target.mSettingsItemReferral = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released on the main thread, so a quick double tap on a row does not switch screens
    // twice. The anonymous listener keeps a reference to target, which is why the parameter is
    // final.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed through because this handler declares a View parameter.
          // Handlers declared without one, such as the overflow and close buttons below, are
          // called with no arguments.
          target.onReferralMenuItemClicked(p0);
        }
      });
    // The remaining menu rows follow the same pattern: look up, store on the matching field, wire
    // to the row's own handler.
    view = finder.findRequiredView(source, R.id.todaysMenuMenuItem, "field 'mSettingsItemToday' and method 'onTodaysMenuItemClicked'");
    target.mSettingsItemToday = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTodaysMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.currentOrderMenuItem, "field 'mSettingsItemCurrentOrder' and method 'onCurrentOrderMenuItemClicked'");
    target.mSettingsItemCurrentOrder = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCurrentOrderMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.upcomingMenusMenuItem, "field 'mSettingsItemUpcoming' and method 'onUpcomingMenuItemClicked'");
    target.mSettingsItemUpcoming = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onUpcomingMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.promoMenuItem, "field 'mSettingsItemPromo' and method 'onPromoMenuItemClicked'");
    target.mSettingsItemPromo = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPromoMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goMenuItem, "field 'mSettingsItemGo' and method 'onGoMenuItemClicked'");
    target.mSettingsItemGo = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onGoMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.notificationMenuItem, "field 'mSettingsItemNotification' and method 'onNotificationsMenuItemClicked'");
    target.mSettingsItemNotification = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNotificationsMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profileMenuItem, "field 'mSettingsItemProfile' and method 'onProfileMenuItemClicked'");
    target.mSettingsItemProfile = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onProfileMenuItemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.supportMenuItem, "field 'mSettingsItemSupport' and method 'onSupportMenuItemClicked'");
    target.mSettingsItemSupport = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSupportMenuItemClicked(p0);
        }
      });
    // Typed widgets go through castView. It throws, naming the quoted field, if the view at that
    // id is not of the field's declared type (ImageButton for this button).
    view = finder.findRequiredView(source, R.id.overflowBtn, "field 'mOverflowBtn' and method 'onOverflowBtnClicked'");
    target.mOverflowBtn = finder.castView(view, R.id.overflowBtn, "field 'mOverflowBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The overflow button opens the settings menu on the target; the close button below
          // closes it.
          target.onOverflowBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.xBtn, "field 'mXBtn' and method 'onXBtnClicked'");
    target.mXBtn = finder.castView(view, R.id.xBtn, "field 'mXBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onXBtnClicked();
        }
      });
    // From here the views are only stored. They have no click handler, so no listener is set and
    // the description names just the field.
    view = finder.findRequiredView(source, R.id.menuBtnContainer, "field 'mMenuButtonContainer'");
    target.mMenuButtonContainer = view;
    view = finder.findRequiredView(source, R.id.settingsContainer, "field 'mSettingsView'");
    target.mSettingsView = view;
    view = finder.findRequiredView(source, R.id.container, "field 'mMainContent'");
    target.mMainContent = view;
    view = finder.findRequiredView(source, R.id.topContainer, "field 'mTopContainer'");
    target.mTopContainer = view;
    // Both blur views must be BlurringView instances in the layout, because the activity calls
    // setBlurredView on them right after injection.
    view = finder.findRequiredView(source, R.id.modalBlurView, "field 'mBlurringView'");
    target.mBlurringView = finder.castView(view, R.id.modalBlurView, "field 'mBlurringView'");
    view = finder.findRequiredView(source, R.id.settingsBlurView, "field 'mSettingsBlurView'");
    target.mSettingsBlurView = finder.castView(view, R.id.settingsBlurView, "field 'mSettingsBlurView'");
    view = finder.findRequiredView(source, R.id.settingsTodaysMenu, "field 'mTodaysMenuText'");
    target.mTodaysMenuText = finder.castView(view, R.id.settingsTodaysMenu, "field 'mTodaysMenuText'");
    view = finder.findRequiredView(source, R.id.todaysMenuIcon, "field 'mTodaysMenuIcon'");
    target.mTodaysMenuIcon = finder.castView(view, R.id.todaysMenuIcon, "field 'mTodaysMenuIcon'");
    view = finder.findRequiredView(source, R.id.settingsUpcomingMenu, "field 'mUpcomingMenusText'");
    target.mUpcomingMenusText = finder.castView(view, R.id.settingsUpcomingMenu, "field 'mUpcomingMenusText'");
    view = finder.findRequiredView(source, R.id.upcomingMenusIcon, "field 'mUpcomingMenusIcon'");
    target.mUpcomingMenusIcon = finder.castView(view, R.id.upcomingMenusIcon, "field 'mUpcomingMenusIcon'");
    view = finder.findRequiredView(source, R.id.settingsReferral, "field 'mReferralText'");
    target.mReferralText = finder.castView(view, R.id.settingsReferral, "field 'mReferralText'");
    view = finder.findRequiredView(source, R.id.referralIcon, "field 'mReferralIcon'");
    target.mReferralIcon = finder.castView(view, R.id.referralIcon, "field 'mReferralIcon'");
    view = finder.findRequiredView(source, R.id.settingsPromo, "field 'mPromoText'");
    target.mPromoText = finder.castView(view, R.id.settingsPromo, "field 'mPromoText'");
    // mPromoAmount must be a TextView; the activity sets its text and visibility from the customer
    // balance.
    view = finder.findRequiredView(source, R.id.promoAmount, "field 'mPromoAmount'");
    target.mPromoAmount = finder.castView(view, R.id.promoAmount, "field 'mPromoAmount'");
    view = finder.findRequiredView(source, R.id.promoIcon, "field 'mPromoIcon'");
    target.mPromoIcon = finder.castView(view, R.id.promoIcon, "field 'mPromoIcon'");
    view = finder.findRequiredView(source, R.id.settingsGoSubscription, "field 'mGoSubscriptionText'");
    target.mGoSubscriptionText = finder.castView(view, R.id.settingsGoSubscription, "field 'mGoSubscriptionText'");
    view = finder.findRequiredView(source, R.id.goIcon, "field 'mGoSubscriptionIcon'");
    target.mGoSubscriptionIcon = finder.castView(view, R.id.goIcon, "field 'mGoSubscriptionIcon'");
    view = finder.findRequiredView(source, R.id.settingsNotifications, "field 'mNotificationsText'");
    target.mNotificationsText = finder.castView(view, R.id.settingsNotifications, "field 'mNotificationsText'");
    view = finder.findRequiredView(source, R.id.notificationIcon, "field 'mNotificationsIcon'");
    target.mNotificationsIcon = finder.castView(view, R.id.notificationIcon, "field 'mNotificationsIcon'");
    view = finder.findRequiredView(source, R.id.settingsProfile, "field 'mProfileText'");
    target.mProfileText = finder.castView(view, R.id.settingsProfile, "field 'mProfileText'");
    view = finder.findRequiredView(source, R.id.profileIcon, "field 'mProfileIcon'");
    target.mProfileIcon = finder.castView(view, R.id.profileIcon, "field 'mProfileIcon'");
    view = finder.findRequiredView(source, R.id.settingsSupport, "field 'mSupportText'");
    target.mSupportText = finder.castView(view, R.id.settingsSupport, "field 'mSupportText'");
    view = finder.findRequiredView(source, R.id.supportIcon, "field 'mSupportIcon'");
    target.mSupportIcon = finder.castView(view, R.id.supportIcon, "field 'mSupportIcon'");
    // mPostOrderScreens must be a ViewSwitcher, because the activity pages it with showNext and
    // setDisplayedChild.
    view = finder.findRequiredView(source, R.id.postOrderScreens, "field 'mPostOrderScreens'");
    target.mPostOrderScreens = finder.castView(view, R.id.postOrderScreens, "field 'mPostOrderScreens'");
    view = finder.findRequiredView(source, R.id.postOrderThanks, "field 'mPostOrderThanksView'");
    target.mPostOrderThanksView = view;
    view = finder.findRequiredView(source, R.id.postOrderThanksLeaf, "field 'mPostOrderThanksLeaf'");
    target.mPostOrderThanksLeaf = finder.castView(view, R.id.postOrderThanksLeaf, "field 'mPostOrderThanksLeaf'");
    view = finder.findRequiredView(source, R.id.animatingLetter, "field 'mPostOrderAnimatingLetter'");
    target.mPostOrderAnimatingLetter = view;
    view = finder.findRequiredView(source, R.id.letter, "field 'mPostOrderLetter'");
    target.mPostOrderLetter = view;
    view = finder.findRequiredView(source, R.id.referralBody, "field 'mPostOrderReferralBody'");
    target.mPostOrderReferralBody = finder.castView(view, R.id.referralBody, "field 'mPostOrderReferralBody'");
    // The referral link text is both a stored field and a click target whose handler copies the
    // referral text.
    view = finder.findRequiredView(source, R.id.referralLink, "field 'mPostOrderReferralLink' and method 'onReferralLinkCopyClicked'");
    target.mPostOrderReferralLink = finder.castView(view, R.id.referralLink, "field 'mPostOrderReferralLink'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onReferralLinkCopyClicked();
        }
      });
    // The two post-order buttons are bound only for their clicks. No field keeps them, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.postOrderReferralPositiveButton, "method 'onPostOrderReferralShow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPostOrderReferralShow();
        }
      });
    view = finder.findRequiredView(source, R.id.postOrderReferralNegativeButton, "method 'onPostOrderReferralDismiss'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPostOrderReferralDismiss();
        }
      });
  }

  // Clears the fields so the target no longer holds the views. It removes no click listeners, so
  // the listeners set by inject stay on the views and still refer to target.
  @Override public void reset(T target) {
    target.mSettingsItemReferral = null;
    target.mSettingsItemToday = null;
    target.mSettingsItemCurrentOrder = null;
    target.mSettingsItemUpcoming = null;
    target.mSettingsItemPromo = null;
    target.mSettingsItemGo = null;
    target.mSettingsItemNotification = null;
    target.mSettingsItemProfile = null;
    target.mSettingsItemSupport = null;
    target.mOverflowBtn = null;
    target.mXBtn = null;
    target.mMenuButtonContainer = null;
    target.mSettingsView = null;
    target.mMainContent = null;
    target.mTopContainer = null;
    target.mBlurringView = null;
    target.mSettingsBlurView = null;
    target.mTodaysMenuText = null;
    target.mTodaysMenuIcon = null;
    target.mUpcomingMenusText = null;
    target.mUpcomingMenusIcon = null;
    target.mReferralText = null;
    target.mReferralIcon = null;
    target.mPromoText = null;
    target.mPromoAmount = null;
    target.mPromoIcon = null;
    target.mGoSubscriptionText = null;
    target.mGoSubscriptionIcon = null;
    target.mNotificationsText = null;
    target.mNotificationsIcon = null;
    target.mProfileText = null;
    target.mProfileIcon = null;
    target.mSupportText = null;
    target.mSupportIcon = null;
    target.mPostOrderScreens = null;
    target.mPostOrderThanksView = null;
    target.mPostOrderThanksLeaf = null;
    target.mPostOrderAnimatingLetter = null;
    target.mPostOrderLetter = null;
    target.mPostOrderReferralBody = null;
    target.mPostOrderReferralLink = null;
  }
}
