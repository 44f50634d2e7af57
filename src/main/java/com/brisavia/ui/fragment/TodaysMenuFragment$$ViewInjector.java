package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;
import com.brisavia.shared.widget.AddonsMenuUpsellView;
import com.brisavia.shared.widget.AddressView;
import com.brisavia.shared.widget.MenuUpsellButton;
import com.brisavia.shared.widget.ShoppingBagView;
import com.brisavia.shared.widget.TodaysDiningTable;

public class TodaysMenuFragment$$ViewInjector<T extends TodaysMenuFragment> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up with findRequiredView, which throws if the view is missing, so every view
   * here must exist in the inflated layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ViewAnimator_main, "field 'mViewAnimatorMainContent'");
    target.mViewAnimatorMainContent = (ViewAnimator) finder.castView(view, R.id.ViewAnimator_main, "field 'mViewAnimatorMainContent'");
    view = (View) finder.findRequiredView(source, R.id.addressView, "field 'mAddressView' and method 'onAddressViewClicked'");
    target.mAddressView = (AddressView) finder.castView(view, R.id.addressView, "field 'mAddressView'");
    // A debouncing listener ignores further taps until the current click has been handled, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddressViewClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.addressViewClosed, "field 'mAddressClosedView' and method 'onClosedAddressViewClicked'");
    target.mAddressClosedView = (AddressView) finder.castView(view, R.id.addressViewClosed, "field 'mAddressClosedView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClosedAddressViewClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.loadingLeafAnimation, "field 'mLoadingLeafAnimation'");
    target.mLoadingLeafAnimation = (ImageView) finder.castView(view, R.id.loadingLeafAnimation, "field 'mLoadingLeafAnimation'");
    view = (View) finder.findRequiredView(source, R.id.loadingBackground, "field 'mLoadingBackground'");
    target.mLoadingBackground = (ImageView) finder.castView(view, R.id.loadingBackground, "field 'mLoadingBackground'");
    view = (View) finder.findRequiredView(source, R.id.loadingShadowStatusBarSpacer, "field 'mLoadingStatusBarSpacer'");
    target.mLoadingStatusBarSpacer = view;
    view = (View) finder.findRequiredView(source, R.id.serviceHoursText, "field 'mClosedBodyText'");
    target.mClosedBodyText = (TextView) finder.castView(view, R.id.serviceHoursText, "field 'mClosedBodyText'");
    view = (View) finder.findRequiredView(source, R.id.bodyHeader, "field 'mClosedBodyHeaderText'");
    target.mClosedBodyHeaderText = (TextView) finder.castView(view, R.id.bodyHeader, "field 'mClosedBodyHeaderText'");
    view = (View) finder.findRequiredView(source, R.id.actionButtonViewAnimator, "field 'mActionButtonSection'");
    target.mActionButtonSection = (ViewAnimator) finder.castView(view, R.id.actionButtonViewAnimator, "field 'mActionButtonSection'");
    view = (View) finder.findRequiredView(source, R.id.addToCartButtonViewAnimator, "field 'mAddToCartViewAnimator'");
    target.mAddToCartViewAnimator = (ViewAnimator) finder.castView(view, R.id.addToCartButtonViewAnimator, "field 'mAddToCartViewAnimator'");
    view = (View) finder.findRequiredView(source, R.id.shoppingBag, "field 'mShoppingBagView'");
    target.mShoppingBagView = (ShoppingBagView) finder.castView(view, R.id.shoppingBag, "field 'mShoppingBagView'");
    view = (View) finder.findRequiredView(source, R.id.shoppingBag2, "field 'mShoppingBagView2'");
    target.mShoppingBagView2 = (ShoppingBagView) finder.castView(view, R.id.shoppingBag2, "field 'mShoppingBagView2'");
    view = (View) finder.findRequiredView(source, R.id.largeShoppingBagView, "field 'mShoppingBagLargeView'");
    target.mShoppingBagLargeView = (ShoppingBagView) finder.castView(view, R.id.largeShoppingBagView, "field 'mShoppingBagLargeView'");
    // The view is stored uncast, because the field is a plain View.
    view = (View) finder.findRequiredView(source, R.id.checkoutButton, "field 'mCheckoutButton' and method 'checkoutClicked'");
    target.mCheckoutButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkoutClicked();
        }
      });
    // The same view is bound both as the text switcher field and as the add-to-cart click target.
    view = (View) finder.findRequiredView(source, R.id.addToCartButton, "field 'mAddToCartTextSwitcher' and method 'addToCartClicked'");
    target.mAddToCartTextSwitcher = (TextSwitcher) finder.castView(view, R.id.addToCartButton, "field 'mAddToCartTextSwitcher'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addToCartClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.scrollIndicator, "field 'mScrollIndicator'");
    target.mScrollIndicator = view;
    view = (View) finder.findRequiredView(source, R.id.actionButtonAndScrollIndicatorSection, "field 'mActionButtonAndScrollIndicatorSection'");
    target.mActionButtonAndScrollIndicatorSection = view;
    view = (View) finder.findRequiredView(source, R.id.mainContent, "field 'mMainContent'");
    target.mMainContent = view;
    view = (View) finder.findRequiredView(source, R.id.dishRibbonContainer, "field 'mDishRibbonContainerView'");
    target.mDishRibbonContainerView = view;
    view = (View) finder.findRequiredView(source, R.id.dishRibbonIcon, "field 'mDishRibbonIcon'");
    target.mDishRibbonIcon = (ImageView) finder.castView(view, R.id.dishRibbonIcon, "field 'mDishRibbonIcon'");
    view = (View) finder.findRequiredView(source, R.id.dishRibbon, "field 'mDishRibbonView'");
    target.mDishRibbonView = view;
    view = (View) finder.findRequiredView(source, R.id.dishRibbonText, "field 'mDishRibbonTextView'");
    target.mDishRibbonTextView = (TextView) finder.castView(view, R.id.dishRibbonText, "field 'mDishRibbonTextView'");
    view = (View) finder.findRequiredView(source, R.id.dishTitle, "field 'mDishTitle'");
    target.mDishTitle = (TextView) finder.castView(view, R.id.dishTitle, "field 'mDishTitle'");
    view = (View) finder.findRequiredView(source, R.id.dishPrice, "field 'mDishPrice'");
    target.mDishPrice = (TextView) finder.castView(view, R.id.dishPrice, "field 'mDishPrice'");
    view = (View) finder.findRequiredView(source, R.id.priceDivider, "field 'mDishPriceDivider'");
    target.mDishPriceDivider = view;
    view = (View) finder.findRequiredView(source, R.id.bottomShadow, "field 'mBottomShadowViewAnimator'");
    target.mBottomShadowViewAnimator = (ViewAnimator) finder.castView(view, R.id.bottomShadow, "field 'mBottomShadowViewAnimator'");
    view = (View) finder.findRequiredView(source, R.id.bottomShadowBlack, "field 'mBottomBlackShadowView'");
    target.mBottomBlackShadowView = view;
    view = (View) finder.findRequiredView(source, R.id.diningTable, "field 'mDiningTable'");
    target.mDiningTable = (TodaysDiningTable) finder.castView(view, R.id.diningTable, "field 'mDiningTable'");
    view = (View) finder.findRequiredView(source, R.id.upsellButton, "field 'mUpsellButton' and method 'upsellClicked'");
    target.mUpsellButton = (MenuUpsellButton) finder.castView(view, R.id.upsellButton, "field 'mUpsellButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.upsellClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.addonsUpsellView, "field 'mUpsellAddonsView'");
    target.mUpsellAddonsView = (AddonsMenuUpsellView) finder.castView(view, R.id.addonsUpsellView, "field 'mUpsellAddonsView'");
    view = (View) finder.findRequiredView(source, R.id.viewUpcomingMenuButton, "field 'mViewUpcomingMenu' and method 'onViewUpcomingMenuClicked'");
    target.mViewUpcomingMenu = (Button) finder.castView(view, R.id.viewUpcomingMenuButton, "field 'mViewUpcomingMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewUpcomingMenuClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.closedTopShadow, "field 'mClosedViewTopShadow'");
    target.mClosedViewTopShadow = view;
    view = (View) finder.findRequiredView(source, R.id.errorTopShadow, "field 'mErrorViewTopShadow'");
    target.mErrorViewTopShadow = view;
    // These last three views only get click handlers and are not stored in any field.
    view = (View) finder.findRequiredView(source, R.id.checkoutButton2, "method 'onCheckout2Clicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCheckout2Clicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ProgressTextButton_refresh, "method 'onRefreshClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRefreshClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.locationSettingsButton, "method 'onLocationSettingsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLocationSettingsClicked();
        }
      });
  }

  /**
   * Clears every bound view field so that the views are not held after they are torn down.
   * Click-only views have no field to clear.
   */
  @Override public void reset(T target) {
    target.mViewAnimatorMainContent = null;
    target.mAddressView = null;
    target.mAddressClosedView = null;
    target.mLoadingLeafAnimation = null;
    target.mLoadingBackground = null;
    target.mLoadingStatusBarSpacer = null;
    target.mClosedBodyText = null;
    target.mClosedBodyHeaderText = null;
    target.mActionButtonSection = null;
    target.mAddToCartViewAnimator = null;
    target.mShoppingBagView = null;
    target.mShoppingBagView2 = null;
    target.mShoppingBagLargeView = null;
    target.mCheckoutButton = null;
    target.mAddToCartTextSwitcher = null;
    target.mScrollIndicator = null;
    target.mActionButtonAndScrollIndicatorSection = null;
    target.mMainContent = null;
    target.mDishRibbonContainerView = null;
    target.mDishRibbonIcon = null;
    target.mDishRibbonView = null;
    target.mDishRibbonTextView = null;
    target.mDishTitle = null;
    target.mDishPrice = null;
    target.mDishPriceDivider = null;
    target.mBottomShadowViewAnimator = null;
    target.mBottomBlackShadowView = null;
    target.mDiningTable = null;
    target.mUpsellButton = null;
    target.mUpsellAddonsView = null;
    target.mViewUpcomingMenu = null;
    target.mClosedViewTopShadow = null;
    target.mErrorViewTopShadow = null;
  }
}
