/*
 * Wraps a raw Provider that is supplied later through load, so the proxy can be handed out before
 * its target exists. Get, equals, hashCode and toString each check for a delegate and then call
 * through to it.
 */
package javax_.inject;

import javax.inject.Provider;

import org.androidtransfuse.util.DelayedLoad;
import org.androidtransfuse.util.VirtualProxyException;

public class Parceler$$Provider$$VProxy$$1 implements Provider, DelayedLoad<Provider> {

    private Provider delegate = null;

    @Override
    public void load(Provider input) {
        this.delegate = input;
    }

    private void checkDelegate(){
        if (delegate == null) {
            throw new VirtualProxyException("Trying to use a proxied instance before initialization");
        }
    }

    @Override
    public java.lang.Object get() {
        checkDelegate();
        return delegate.get();
    }



    /**
     * Even equals and hashCode throw before load, so the proxy cannot be put in a hash-based
     * collection until it is loaded.
     */
    @Override
    public boolean equals(java.lang.Object obj) {
        checkDelegate();
        return delegate.equals(obj);
    }

    @Override
    public int hashCode() {
        checkDelegate();
        return delegate.hashCode();
    }

    @Override
    public java.lang.String toString() {
        checkDelegate();
        return delegate.toString();
    }



}
