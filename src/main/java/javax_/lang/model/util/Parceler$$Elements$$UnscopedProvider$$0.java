/*
 * Supplies the Elements utility by asking the ParcelerModule for it, given the
 * ProcessingEnvironment. Both inputs are read from the Singleton scope under ScopeKeys made from
 * the class and its qualified name; each lookup receives a freshly built unscoped provider that
 * the scope uses only to create a missing instance. The method caches nothing itself, so every get
 * call costs two scope lookups.
 */
package javax_.lang.model.util;

import javax.annotation.processing.ProcessingEnvironment;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.lang.model.util.Elements;

import javax_.annotation.processing.Parceler$$ProcessingEnvironment$$UnscopedProvider$$0;

import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;
import org.parceler.internal.Parceler$$ParcelerModule$$UnscopedProvider$$0;
import org.parceler.internal.ParcelerModule;

/**
 * Supplies the Elements utility from the singleton ParcelerModule and ProcessingEnvironment.
 **/
public class Parceler$$Elements$$UnscopedProvider$$0 implements Provider<Elements> {

    private Scopes scopes;

    public Parceler$$Elements$$UnscopedProvider$$0(Scopes scopes){
        this.scopes = scopes;
    }

    @Override
    public Elements get() {

        Parceler$$ParcelerModule$$UnscopedProvider$$0 parcelerModuleUnscopedProvider = new Parceler$$ParcelerModule$$UnscopedProvider$$0(scopes);

        ParcelerModule parcelerModule_ = scopes.getScope(Singleton.class)
                .getScopedObject(ScopeKey.get(ParcelerModule.class, "org.parceler.internal.ParcelerModule"), parcelerModuleUnscopedProvider);

        Parceler$$ProcessingEnvironment$$UnscopedProvider$$0 processingEnvironmentUnscopedProvider = new Parceler$$ProcessingEnvironment$$UnscopedProvider$$0(scopes);

        // This key string matches the one used by the other providers, so all of them reach the
        // same stored environment.
        ProcessingEnvironment processingEnvironment_ = scopes.getScope(Singleton.class)
                .getScopedObject(ScopeKey.get(ProcessingEnvironment.class, "javax.annotation.processing.ProcessingEnvironment"), processingEnvironmentUnscopedProvider);

        Elements Elements_ = parcelerModule_.getElements(processingEnvironment_);

        return Elements_;
    }
}
