/*
 * Injects the Bus field of a Session. attach asks the Linker for the Bus binding, getDependencies
 * reports it as a member-injection dependency, and injectMembers copies the bound instance into
 * Session.mBus, so attach must run before injectMembers.
 */
package com.brisavia.shared;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class Session$$InjectAdapter extends Binding<Session> implements MembersInjector<Session> {
  private Binding<Bus> mBus;

  public Session$$InjectAdapter() {
    // The key has a members prefix and there is no provider key, so this binding fills fields on
    // an existing Session rather than creating one.
    super(null, "members/com.brisavia.shared.Session", NOT_SINGLETON, Session.class);
  }

  @Override 
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", Session.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
  }

  @Override 
  public void injectMembers(Session object) {
    object.mBus = mBus.get();
  }

}
