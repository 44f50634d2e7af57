package com.brisavia.entities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This code is generated using dagger-compiler.  Do not modify by hand.
 */
public final class SprigMenuProvider$$InjectAdapter
        extends Binding<SprigMenuProvider>
        implements MembersInjector<SprigMenuProvider> {
  /**
   * The Bus binding is resolved in attach() and read in injectMembers().
   */
  private Binding<com.squareup.otto.Bus> mBus;

  public SprigMenuProvider$$InjectAdapter() {
    super(null, "members/com.brisavia.entities.SprigMenuProvider", false, SprigMenuProvider.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SprigMenuProvider.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed to inject the members of this type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
  }

  /**
   * Injects any member fields of the given instance with values acquired
   * from the specified binding.
   */
  @Override
  public void injectMembers(SprigMenuProvider object) {
    // Writes the package-private mBus field directly. This is why SprigMenuProvider cannot make
    // that field private.
    object.mBus = mBus.get();
  }
}
