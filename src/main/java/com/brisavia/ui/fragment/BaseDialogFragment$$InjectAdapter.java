/*
 * Supplies BaseDialogFragment's bus field through Dagger. attach asks the linker for the Bus
 * binding, getDependencies reports it as a member-injection dependency, and injectMembers copies
 * the bound instance into the fragment. attach must run before injectMembers, since mBus is null
 * until then.
 */
package com.brisavia.ui.fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link com.brisavia.ui.fragment.BaseDialogFragment}'s members.
 */
public final class BaseDialogFragment$$InjectAdapter extends Binding<BaseDialogFragment> implements MembersInjector<BaseDialogFragment> {
  private Binding<Bus> mBus;

  public BaseDialogFragment$$InjectAdapter() {
    super(null, "members/com.brisavia.ui.fragment.BaseDialogFragment", false, BaseDialogFragment.class);
  }

  @Override public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseDialogFragment.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
  }

  @Override public void injectMembers(BaseDialogFragment object) {
    object.mBus = mBus.get();
  }
}
