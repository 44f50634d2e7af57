/*
 * Two empty marker classes for setting and unsetting a reminder; only their type carries meaning.
 */
package com.brisavia;

public class UpcomingMenuEvents {

  public static class OnSetReminderClicked {
  }

  public static class OnUnsetReminderClicked {
  }
}
