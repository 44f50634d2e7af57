package com.brisavia.entities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that injects the {@link Bus} member of {@link PostOrderManager}.
 */
public final class PostOrderManager$$InjectAdapter extends Binding<PostOrderManager> implements MembersInjector<PostOrderManager> {
    /**
     * Resolved in attach(). injectMembers needs attach to have run first.
     */
    private Binding<Bus> mBus;

    public PostOrderManager$$InjectAdapter() {
        // The key "members/" plus the class name marks a members-only binding. false means the
        // binding is not a singleton.
        super(null, "members/com.brisavia.entities.PostOrderManager", false, PostOrderManager.class);
    }

    /**
     * Requests the binding for the Bus dependency.
     *
     * @param linker a linker to fetch the dependencies to inject into this object
     */
    @Override
    public void attach(Linker linker) {
        // The requested key must match the fully qualified Bus class name it is provided under.
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PostOrderManager.class, getClass().getClassLoader());
    }

    /**
     * Adds the Bus binding to the members injection dependencies.
     *
     * @param getBindings           the collection of bindings to add to
     * @param injectMembersBindings the collection of injectMembers bindings to add to
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Bus is injected into a field, so it goes in the members set, not in the get set.
        injectMembersBindings.add(mBus);
    }

    /**
     * Injects the Bus into the given object.
     *
     * @param object the object whose members should be injected
     */
    @Override
    public void injectMembers(PostOrderManager object) {
        // Writes straight to the package-private field, which is why mBus in PostOrderManager is
        // not private.
        object.mBus = mBus.get();
    }
}
