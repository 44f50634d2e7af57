/*
 * Dagger members-injection binding that fills the @Inject Bus field of SimpleAddonsAdapter. attach
 * asks the linker for the Bus binding, and getDependencies reports it as a member dependency.
 * injectMembers copies the bound instance into the adapter's mBus. mBus stays null until attach
 * has run, so attach has to come before injectMembers.
 */
package com.brisavia.adapters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} implementation for {@link com.brisavia.adapters.SimpleAddonsAdapter}.
 *
 * <p> Cast the {@code dagger.internal.Binding}to a {@code dagger.internal.Binding<SimpleAddonsAdapter>}.<br />
 */
public final class SimpleAddonsAdapter$$InjectAdapter extends Binding<SimpleAddonsAdapter> implements MembersInjector<SimpleAddonsAdapter> {
  private Binding<Bus> mBus;

  public SimpleAddonsAdapter$$InjectAdapter() {
    // A null provide key together with a members key means this binding only injects fields of an
    // existing instance. The false marks it as not a singleton.
    super(null, "members/com.brisavia.adapters.SimpleAddonsAdapter", false, SimpleAddonsAdapter.class);
  }
  
  @Override public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SimpleAddonsAdapter.class, getClass().getClassLoader());
  }
  
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a members-injection dependency, since the Bus is set on a field rather than passed
    // to a constructor.
    injectMembersBindings.add(mBus);
  }
  
  @Override public void injectMembers(SimpleAddonsAdapter object) {
    object.mBus = mBus.get();
  }
}
