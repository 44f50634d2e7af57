/*
 * Obtains the ProcessingEnvironment by reading the ParcelerModule from the Singleton scope and
 * returning the environment that module gives back. The Filer, Messager and Elements providers
 * pass this class to the Singleton scope as the creator for their environment lookup, so the
 * environment comes from the module rather than being built here.
 */
package javax_.annotation.processing;

import javax.annotation.processing.ProcessingEnvironment;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.androidtransfuse.scope.ScopeKey;
import org.androidtransfuse.scope.Scopes;
import org.parceler.internal.Parceler$$ParcelerModule$$UnscopedProvider$$0;
import org.parceler.internal.ParcelerModule;

/**
 * Supplies the ProcessingEnvironment from the singleton ParcelerModule.
 **/
public class Parceler$$ProcessingEnvironment$$UnscopedProvider$$0 implements Provider<ProcessingEnvironment> {

    private Scopes scopes;

    public Parceler$$ProcessingEnvironment$$UnscopedProvider$$0(Scopes scopes){
        this.scopes = scopes;
    }

    @Override
    public ProcessingEnvironment get() {

        // Used by the scope only when it has no ParcelerModule stored yet.
        Parceler$$ParcelerModule$$UnscopedProvider$$0 parcelerModuleUnscopedProvider = new Parceler$$ParcelerModule$$UnscopedProvider$$0(scopes);

        ParcelerModule parcelerModule_ = scopes.getScope(Singleton.class)
                .getScopedObject(ScopeKey.get(ParcelerModule.class, "org.parceler.internal.ParcelerModule"), parcelerModuleUnscopedProvider);

        ProcessingEnvironment ProcessingEnvironment_ = parcelerModule_.getProcessingEnvironment();

        return ProcessingEnvironment_;
    }
}
