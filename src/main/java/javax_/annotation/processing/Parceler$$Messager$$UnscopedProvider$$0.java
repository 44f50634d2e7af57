/*
 * Produces a Messager by fetching the ParcelerModule and the ProcessingEnvironment from the
 * Singleton scope and passing the environment to the module's getMessenger. Both lookups use
 * ScopeKey entries built from the class and its fully qualified name, with an unscoped provider as
 * the fallback creator, so a stored instance is reused once the scope holds one.
 */
package javax_.annotation.processing;

import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;
import org.parceler.internal.Parceler$$ParcelerModule$$UnscopedProvider$$0;
import org.parceler.internal.ParcelerModule;

/**
 * Supplies the Messager from the singleton ParcelerModule and ProcessingEnvironment.
 **/
public class Parceler$$Messager$$UnscopedProvider$$0 implements Provider<Messager> {

    private Scopes scopes;

    public Parceler$$Messager$$UnscopedProvider$$0(Scopes scopes){
        this.scopes = scopes;
    }

    @Override
    public Messager get() {

        Parceler$$ParcelerModule$$UnscopedProvider$$0 parcelerModuleUnscopedProvider = new Parceler$$ParcelerModule$$UnscopedProvider$$0(scopes);

        ParcelerModule parcelerModule_ = scopes.getScope(Singleton.class)
                .getScopedObject(ScopeKey.get(ParcelerModule.class, "org.parceler.internal.ParcelerModule"), parcelerModuleUnscopedProvider);

        // Creating the environment through this provider needs the module again, which it reads
        // back from the same Singleton key.
        Parceler$$ProcessingEnvironment$$UnscopedProvider$$0 processingEnvironmentUnscopedProvider = new Parceler$$ProcessingEnvironment$$UnscopedProvider$$0(scopes);

        ProcessingEnvironment processingEnvironment_ = scopes.getScope(Singleton.class)
                .getScopedObject(ScopeKey.get(ProcessingEnvironment.class, "javax.annotation.processing.ProcessingEnvironment"), processingEnvironmentUnscopedProvider);

        Messager Messager_ = parcelerModule_.getMessenger(processingEnvironment_);

        return Messager_;
    }
}
