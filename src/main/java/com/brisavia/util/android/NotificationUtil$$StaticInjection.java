/*
 * Fills NotificationUtil's static WearableHandler field from the dependency graph in two steps.
 * attach asks the linker for the binding keyed by the WearableHandler class name, then inject
 * copies an instance from that binding into the field. attach must run first, because inject reads
 * the binding that attach stores.
 */
package com.brisavia.util.android;

import com.brisavia.WearableHandler;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * Dagger static injection of the {@code WearableHandler} into {@code com.brisavia.util.android.NotificationUtil}.
 */
public final class NotificationUtil$$StaticInjection extends StaticInjection {
  private Binding<WearableHandler> mWearableHandler;

  @Override
  public void attach(Linker linker) {
    mWearableHandler = (Binding<WearableHandler>) linker.requestBinding("com.brisavia.WearableHandler", NotificationUtil.class, getClass().getClassLoader());
  }

  @Override
  public void inject() {
    NotificationUtil.mWearableHandler = mWearableHandler.get();
  }

}
