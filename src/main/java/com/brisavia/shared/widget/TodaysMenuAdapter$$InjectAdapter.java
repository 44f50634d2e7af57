/*
 * Supplies members injection for TodaysMenuAdapter, which has only an injected Bus field. attach
 * asks the linker for the Bus binding, getDependencies reports it as a member dependency, and
 * injectMembers copies its value into the adapter. attach must run before injectMembers, or the
 * binding is still null.
 */
package com.brisavia.shared.widget;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code javax.inject.Provider}-binding for {@link com.brisavia.shared.widget.TodaysMenuAdapter}.
 */
public final class TodaysMenuAdapter$$InjectAdapter extends Binding<TodaysMenuAdapter> implements MembersInjector<TodaysMenuAdapter> {
  private Binding<Bus> mBus;

  public TodaysMenuAdapter$$InjectAdapter() {
    // The null provide key and the members key register this binding for field injection only, not
    // as a provider of new adapters.
    super(null, "members/com.brisavia.shared.widget.TodaysMenuAdapter", false, com.brisavia.shared.widget.TodaysMenuAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", com.brisavia.shared.widget.TodaysMenuAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
  }

  @Override
  public void injectMembers(TodaysMenuAdapter object) {
    object.mBus = mBus.get();
  }
}
