/*
 * Fills CartManager's injected Bus field from the object graph. attach must run before
 * injectMembers, because it resolves the Bus binding that injectMembers reads. getDependencies
 * reports that binding as a members-injection dependency.
 */
package com.brisavia.entities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the members of {@link CartManager}.
 */
public final class CartManager$$InjectAdapter extends Binding<CartManager> implements MembersInjector<CartManager> {
  private Binding<Bus> mBus;

  public CartManager$$InjectAdapter() {
    // The members/ key, null provide key and NOT_SINGLETON mark this as a field-injection binding,
    // not a provider of CartManager instances.
    super(null, "members/com.brisavia.entities.CartManager", NOT_SINGLETON, CartManager.class);
  }

  @Override public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CartManager.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
  }

  @Override public void injectMembers(CartManager object) {
    object.mBus = mBus.get();
  }

}
