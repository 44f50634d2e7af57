package com.sun_.codemodel;

import com.sun.codemodel.JCodeModel;

import javax.inject.Provider;

import org.androidtransfuse.CodeGenerationScope;
import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;

/**
 * Supplies the JCodeModel held in the code generation scope, creating it through the unscoped provider on first use.
 **/
public class Parceler$$JCodeModel$$Provider$$0 implements Provider<JCodeModel> {

    private Scopes scopes;

    public Parceler$$JCodeModel$$Provider$$0(Scopes scopes){
        this.scopes = scopes;
    }

    @Override
    public JCodeModel get() {

        // A new unscoped provider is built on every call, even when the scope already holds a
        // JCodeModel.
        Parceler$$JCodeModel$$UnscopedProvider$$0 jCodeModelUnscopedProvider = new Parceler$$JCodeModel$$UnscopedProvider$$0(scopes);

        // The key pairs the class with its fully qualified name. Other lookups must use the same
        // key to get the same instance.
        JCodeModel JCodeModel_ = scopes.getScope(CodeGenerationScope.class)
                .getScopedObject(ScopeKey.get(JCodeModel.class, "com.sun.codemodel.JCodeModel"), jCodeModelUnscopedProvider);

        return JCodeModel_;
    }
}
