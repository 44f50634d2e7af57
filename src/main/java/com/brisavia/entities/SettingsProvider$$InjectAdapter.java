package com.brisavia.entities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects members of {@link com.brisavia.entities.SettingsProvider}.
 */
public final class SettingsProvider$$InjectAdapter extends Binding<SettingsProvider>
        implements MembersInjector<SettingsProvider> {

  private Binding<Bus> mBus;

  public SettingsProvider$$InjectAdapter() {
    // The null provide key makes this a members-only binding: it injects fields into an existing
    // SettingsProvider and never creates one.
    super(null, "members/com.brisavia.entities.SettingsProvider", false, SettingsProvider.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key string must match the key the Bus binding is registered under, or linking will not
    // resolve it.
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingsProvider.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding(s) of any dependencies that have been specified so that an injector
   * can be created to supply the dependencies when needed.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Bus is listed as a members-injection dependency, because it is set on a field and not passed
    // to the constructor.
    injectMembersBindings.add(mBus);
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(SettingsProvider object) {
    // Writes the field directly, so SettingsProvider.mBus must stay visible within the package.
    object.mBus = mBus.get();
  }
}
