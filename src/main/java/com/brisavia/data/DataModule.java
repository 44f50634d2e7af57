/*
 * Supplies the app-wide event bus, a MainBus, and a WearableHandler, each created once per object
 * graph.
 */
package com.brisavia.data;

import com.brisavia.MainBus;
import com.brisavia.WearableHandler;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        library = true
)
public final class DataModule {

    @Provides @Singleton Bus provideBus() {
        return new MainBus();
    }

    @Provides @Singleton WearableHandler provideWearableHandler() { return new WearableHandler(); }
}
