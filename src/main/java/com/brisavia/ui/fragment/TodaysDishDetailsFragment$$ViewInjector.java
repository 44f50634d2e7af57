/*
 * Extends the dish details binder with this screen's order controls. It runs the parent's bindings
 * first, then binds the action and add-to-cart animators, the action section, the shopping bag,
 * the checkout button and the add-to-cart switcher, and wires checkout and add-to-cart taps to the
 * fragment. reset clears the parent's fields and then these. Every lookup is required, so a
 * missing id or a view of the wrong type fails at inject time.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.TextSwitcher;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;
import com.brisavia.shared.widget.ShoppingBagView;

public class TodaysDishDetailsFragment$$ViewInjector<T extends com.brisavia.ui.fragment.TodaysDishDetailsFragment> extends com.brisavia.ui.fragment.DishDetailsFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Parent bindings go first, so fields declared on the dish details fragment are set before
    // this fragment's own fields.
    super.inject(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.actionButtonViewAnimator, "field 'mActionButtonViewAnimator'");
    target.mActionButtonViewAnimator = (ViewAnimator) finder.castView(view, R.id.actionButtonViewAnimator, "field 'mActionButtonViewAnimator'");
    view = (View) finder.findRequiredView(source, R.id.addToCartButtonViewAnimator, "field 'mAddToCartViewAnimator'");
    target.mAddToCartViewAnimator = (ViewAnimator) finder.castView(view, R.id.addToCartButtonViewAnimator, "field 'mAddToCartViewAnimator'");
    view = (View) finder.findRequiredView(source, R.id.actionButtonSection, "field 'mActionButtonSection'");
    target.mActionButtonSection = view;
    view = (View) finder.findRequiredView(source, R.id.shoppingBag, "field 'mShoppingBagView'");
    target.mShoppingBagView = (ShoppingBagView) finder.castView(view, R.id.shoppingBag, "field 'mShoppingBagView'");
    view = (View) finder.findRequiredView(source, R.id.checkoutButton, "field 'mCheckoutButton' and method 'checkoutClicked'");
    target.mCheckoutButton = view;
    // Debounced, so a rapid double tap on checkout posts one checkout request and closes only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.checkoutClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.addToCartButton, "field 'mAddToCartTextSwitcher' and method 'addToCartClicked'");
    // The add-to-cart button is itself the text switcher, so one view is both the bound field and
    // the click source.
    target.mAddToCartTextSwitcher = (TextSwitcher) finder.castView(view, R.id.addToCartButton, "field 'mAddToCartTextSwitcher'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.addToCartClicked();
      }
    });
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mActionButtonViewAnimator = null;
    target.mAddToCartViewAnimator = null;
    target.mActionButtonSection = null;
    target.mShoppingBagView = null;
    target.mCheckoutButton = null;
    target.mAddToCartTextSwitcher = null;
  }
}
