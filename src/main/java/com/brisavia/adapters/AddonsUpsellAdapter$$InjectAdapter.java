/*
 * Generated Dagger member injector for AddonsUpsellAdapter. attach must run before injectMembers:
 * it asks the linker for the Bus binding. getDependencies lists that binding as a member
 * dependency, and injectMembers copies the bound instance into the adapter's mBus field.
 */
package com.brisavia.adapters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AddonsUpsellAdapter$$InjectAdapter extends Binding<AddonsUpsellAdapter> implements MembersInjector<AddonsUpsellAdapter> {

    private Binding<Bus> mBus;
  
    public AddonsUpsellAdapter$$InjectAdapter() {
        // Registered only under the members key, with no provide key.
        super(null, "members/com.brisavia.adapters.AddonsUpsellAdapter", false, AddonsUpsellAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AddonsUpsellAdapter.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mBus);
    }

    @Override
    public void injectMembers(AddonsUpsellAdapter object) {
        object.mBus = mBus.get();
    }

}
