package com.brisavia;

import com.brisavia.entities.CartManager;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.shared.LocationProvider;
import com.brisavia.shared.Session;
import com.brisavia.stubserver.StubServer;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as it runs here: the replacement server is started once per test JVM and AppConfig points at it before
 * App.onCreate runs (App's own start-up already calls the backend).
 */
public class TestApp extends App {

    private static StubServer sServer;

    public static synchronized StubServer server() {
        if (sServer == null) {
            sServer = StubServer.start();
        }
        return sServer;
    }

    @Override
    public void onCreate() {
        AppConfig.API_BASE_URL = server().getApiUrl();
        AppConfig.PLACES_BASE_URL = server().getPlacesUrl();
        super.onCreate();
        // Robolectric makes a new App, and so a new bus, for every test, while these singletons live on in the
        // JVM: hand them this test's bus.
        for (Object singleton : new Object[]{Session.getInstance(), SettingsProvider.getInstance(),
                SprigMenuProvider.getInstance(), CartManager.getInstance(), LocationProvider.getInstance()}) {
            inject(singleton);
        }
        // Robolectric drops the last test's main-looper queue, so a fetch still in flight then never clears its flag,
        // and butterknife's clicks stay off after a click whose re-enabling never ran.
        setField(SettingsProvider.getInstance(), "mIsFetching", false);
        // A new process has no settings yet; a failed fetch no longer clears the last test's.
        setField(SettingsProvider.getInstance(), "mSettings", null);
        setField(SprigMenuProvider.getInstance(), "mIsFetching", false);
        setField(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void setField(Object owner, String name, Object value) {
        try {
            Class<?> cls = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner instanceof Class ? null : owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
