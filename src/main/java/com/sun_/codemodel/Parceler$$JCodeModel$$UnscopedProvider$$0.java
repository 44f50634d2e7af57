/*
 * Resolves a JCodeModel by reading the ParcelerModule from the Singleton scope and asking that
 * module for its model. The class keeps no value of its own, so each get call repeats the scope
 * lookup.
 */
package com.sun_.codemodel;

import com.sun.codemodel.JCodeModel;

import javax.inject.Provider;
import javax.inject.Singleton;

import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;
import org.parceler.internal.Parceler$$ParcelerModule$$UnscopedProvider$$0;
import org.parceler.internal.ParcelerModule;

/**
 * Supplies the JCodeModel from the singleton ParcelerModule.
 **/
public class Parceler$$JCodeModel$$UnscopedProvider$$0 implements Provider<JCodeModel> {

    private Scopes scopes;

    public Parceler$$JCodeModel$$UnscopedProvider$$0(Scopes scopes){
        this.scopes = scopes;
    }

    @Override
    public JCodeModel get() {

        // A new module provider is built on every call and handed to the scope, which uses it to
        // create the module only when nothing is stored under this key yet.
        Parceler$$ParcelerModule$$UnscopedProvider$$0 parcelerModuleUnscopedProvider = new Parceler$$ParcelerModule$$UnscopedProvider$$0(scopes);

        ParcelerModule parcelerModule_ = scopes.getScope(Singleton.class)
                .getScopedObject(ScopeKey.get(ParcelerModule.class, "org.parceler.internal.ParcelerModule"), parcelerModuleUnscopedProvider);

        JCodeModel JCodeModel_ = parcelerModule_.getJCodeModel();

        return JCodeModel_;
    }
}
