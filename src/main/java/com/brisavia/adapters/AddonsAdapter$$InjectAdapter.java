/*
 * Generated Dagger member injector for AddonsAdapter. attach must run first: it asks the linker
 * for the Bus binding. getDependencies reports that binding as a member dependency, and
 * injectMembers copies its instance into the adapter's mBus field.
 */
package com.brisavia.adapters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AddonsAdapter$$InjectAdapter extends Binding<AddonsAdapter> implements MembersInjector<AddonsAdapter> {

    private Binding<Bus> mBus;
  
    public AddonsAdapter$$InjectAdapter() {
        // Registered only under the members key, with no provide key.
        super(null, "members/com.brisavia.adapters.AddonsAdapter", false, AddonsAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AddonsAdapter.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mBus);
    }

    @Override
    public void injectMembers(AddonsAdapter object) {
        object.mBus = mBus.get();
    }

}
