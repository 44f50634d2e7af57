/*
 * Registers the two DataModule providers with the Dagger object graph under their fully qualified
 * type names. getBindings creates one binding per provider method. Each binding holds the module
 * instance and calls back into it when the graph needs a Bus or a WearableHandler.
 */
package com.brisavia.data;

import com.brisavia.WearableHandler;
import com.squareup.otto.Bus;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Module adapter for {@link com.brisavia.data.DataModule}.
 */
public final class DataModule$$ModuleAdapter extends ModuleAdapter<DataModule> {
  /**
   * Empty because the module lists no injects entries, static injections or includes.
   */
  private static final String[] INJECTS = new String[] {

  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public DataModule$$ModuleAdapter() {
    super(DataModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public DataModule newModule() {
    return new DataModule();
  }

  @Override public void getBindings(BindingsGroup map, DataModule module) {
    // Keys must match the type names that injection sites request, such as the Bus key that
    // CartManager's adapter asks for.
    map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.brisavia.WearableHandler", new ProvideWearableHandlerProvidesAdapter(module));
  }

  /** Binding for the {@code provideBus} @Provides method. */
  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    private final DataModule module;

    public ProvideBusProvidesAdapter(DataModule module) {
      // The true marks the binding as singleton, matching @Singleton on provideBus; the last two
      // strings name the source module and method.
      super("com.squareup.otto.Bus", true, "com.brisavia.data.DataModule", "provideBus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Bus get() {
      // Each call reaches the module method; reuse of one instance rests on the singleton flag
      // above.
      return module.provideBus();
    }
  }
  /** Binding for the {@code provideWearableHandler} @Provides method. */
  public static final class ProvideWearableHandlerProvidesAdapter extends ProvidesBinding<WearableHandler>
      implements Provider<WearableHandler> {
    private final DataModule module;

    public ProvideWearableHandlerProvidesAdapter(DataModule module) {
      super("com.brisavia.WearableHandler", true, "com.brisavia.data.DataModule", "provideWearableHandler");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public WearableHandler get() {
      return module.provideWearableHandler();
    }
  }
}
