/*
 * Event types for the today's-menu screen. The increment and decrement events carry the clicked
 * MenuItem plus a listener that is called with the item's new cart quantity. The other three
 * classes hold no data, so only their type tells them apart.
 */
package com.brisavia;

import com.brisavia.entities.MenuItem;

public class TodaysMenuEvents {

  public interface MenuItemCartQuantityListener {
    void onMenuItemCartQuantityChanged(int newQuantity);
  }

  public static class OnMenuItemIncrementClicked {

    public MenuItem mMenuItem;
    public MenuItemCartQuantityListener mQuantityListener;

    public OnMenuItemIncrementClicked(MenuItem menuItem, MenuItemCartQuantityListener listener) {
      this.mMenuItem = menuItem;
      this.mQuantityListener = listener;
    }
  }

  public static class OnMenuItemDecrementClicked {

    public MenuItem mMenuItem;
    public MenuItemCartQuantityListener mQuantityListener;

    public OnMenuItemDecrementClicked(MenuItem menuItem, MenuItemCartQuantityListener listener) {
      this.mMenuItem = menuItem;
      this.mQuantityListener = listener;
    }
  }

  public static class OnSoldOutOrMakingMoreClicked {

  }

  public static class OnReferralClicked {

  }

  public static class SetRushNotificationRequest {

  }

}
