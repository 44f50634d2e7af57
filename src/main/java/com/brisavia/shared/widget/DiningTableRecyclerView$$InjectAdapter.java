/*
 * Binds DiningTableRecyclerView for field injection with Dagger. The Linker calls attach first to
 * resolve a Bus binding and the members binding of NestedScrollingRecyclerView. Both are then
 * reported as member-injection dependencies. injectMembers sets mBus on the view and then lets the
 * parent binding fill the inherited fields.
 */
package com.brisavia.shared.widget;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing field injection.
 */
public final class DiningTableRecyclerView$$InjectAdapter extends Binding<DiningTableRecyclerView> implements MembersInjector<com.brisavia.shared.widget.DiningTableRecyclerView> {
    private Binding<Bus> mBus;
    private Binding<NestedScrollingRecyclerView> supertype;

    public DiningTableRecyclerView$$InjectAdapter() {
        // No provide key is given, so this binding only injects members. It is keyed as
        // "members/…" and is not a singleton.
        super(null, "members/com.brisavia.shared.widget.DiningTableRecyclerView", false, com.brisavia.shared.widget.DiningTableRecyclerView.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.brisavia.shared.widget.DiningTableRecyclerView.class, getClass().getClassLoader());
        supertype = (Binding<NestedScrollingRecyclerView>) linker.requestBinding("members/com.brisavia.shared.widget.NestedScrollingRecyclerView", com.brisavia.shared.widget.DiningTableRecyclerView.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(com.brisavia.shared.widget.DiningTableRecyclerView object) {
        // The own field is set first; the supertype binding then injects the fields declared in
        // NestedScrollingRecyclerView.
        object.mBus = mBus.get();
        supertype.injectMembers(object);
    }
}
