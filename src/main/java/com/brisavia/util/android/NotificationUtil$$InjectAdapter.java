package com.brisavia.util.android;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binder<com.brisavia.util.android.NotificationUtil>} implementation which satisfies
 * Dagger's requirements for obtaining and injecting instances of {@code com.brisavia.util.android.NotificationUtil}.
 */
public final class NotificationUtil$$InjectAdapter extends Binding<NotificationUtil> implements Provider<NotificationUtil> {
  /**
   * The key names NotificationUtil plus its "members/" key. false means instances are not
   * singletons.
   */
  public NotificationUtil$$InjectAdapter() {
    super("com.brisavia.util.android.NotificationUtil", "members/com.brisavia.util.android.NotificationUtil", false, NotificationUtil.class);
  }

  @Override
  public NotificationUtil get() {
    // Returns a new instance on each call. Nothing is injected into it, because the only injected
    // field is static.
    NotificationUtil result = new NotificationUtil();
    return result;
  }

}
