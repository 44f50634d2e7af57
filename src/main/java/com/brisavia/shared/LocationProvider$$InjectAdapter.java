/*
 * Supplies Dagger with the member injection for LocationProvider: attach resolves the Bus binding
 * through the linker, getDependencies reports it as a member-injection dependency, and
 * injectMembers copies the bound Bus into the provider's mBus field, so attach must run before
 * injectMembers.
 */
package com.brisavia.shared;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LocationProvider$$InjectAdapter extends Binding<LocationProvider> implements MembersInjector<LocationProvider> {
  private Binding<Bus> mBus;

  public LocationProvider$$InjectAdapter() {
    super(null, "members/com.brisavia.shared.LocationProvider", NOT_SINGLETON, LocationProvider.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LocationProvider.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
  }

  @Override
  public void injectMembers(LocationProvider object) {
    object.mBus = mBus.get();
  }

}
