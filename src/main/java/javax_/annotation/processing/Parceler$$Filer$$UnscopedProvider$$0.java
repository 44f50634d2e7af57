/*
 * Builds a Filer on each get call by looking up two Singleton-scoped objects, the ParcelerModule
 * and the ProcessingEnvironment, and passing the environment to the module's getFiler. Each lookup
 * gets a new unscoped provider that the scope uses to create the object when its key holds nothing
 * yet, so later calls reuse the stored instances.
 */
package javax_.annotation.processing;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;
import org.parceler.internal.Parceler$$ParcelerModule$$UnscopedProvider$$0;
import org.parceler.internal.ParcelerModule;

/**
 * Supplies the Filer from the singleton ParcelerModule and ProcessingEnvironment.
 **/
public class Parceler$$Filer$$UnscopedProvider$$0 implements Provider<Filer> {

    private Scopes scopes;

    public Parceler$$Filer$$UnscopedProvider$$0(Scopes scopes){
        this.scopes = scopes;
    }

    @Override
    public Filer get() {

        Parceler$$ParcelerModule$$UnscopedProvider$$0 parcelerModuleUnscopedProvider = new Parceler$$ParcelerModule$$UnscopedProvider$$0(scopes);

        ParcelerModule parcelerModule_ = scopes.getScope(Singleton.class)
                .getScopedObject(ScopeKey.get(ParcelerModule.class, "org.parceler.internal.ParcelerModule"), parcelerModuleUnscopedProvider);

        // The environment's own unscoped provider reads the module under the same Singleton key
        // used above, so both paths reach the same stored module.
        Parceler$$ProcessingEnvironment$$UnscopedProvider$$0 processingEnvironmentUnscopedProvider = new Parceler$$ProcessingEnvironment$$UnscopedProvider$$0(scopes);

        ProcessingEnvironment processingEnvironment_ = scopes.getScope(Singleton.class)
                .getScopedObject(ScopeKey.get(ProcessingEnvironment.class, "javax.annotation.processing.ProcessingEnvironment"), processingEnvironmentUnscopedProvider);

        Filer Filer_ = parcelerModule_.getFiler(processingEnvironment_);

        return Filer_;
    }
}
