package com.brisavia.ui.activity;

import android.os.Bundle;

import com.brisavia.App;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * SingleFragmentActivity with Dagger injection. It listens on the bus only between onResume and
 * onPause; the concrete class must be listed in AppModule's injects.
 */
public abstract class DaggerSingleFragmentActivity extends SingleFragmentActivity {
    @Inject Bus mBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected first, so mBus is set for everything that runs during creation.
        App.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBus.unregister(this);
    }
}
