package com.brisavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brisavia.Globals;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.ui.fragment.AuthSplashFragment;
import com.squareup.otto.Subscribe;

/**
 * Entry screen without a session. It closes once AuthActivity reports a successful sign-in.
 */
public class AuthSplashActivity extends DaggerSingleFragmentActivity {

    /**
     * Replaces the calling activity; the extras are handed on to AuthActivity.
     */
    public static void launch(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, AuthSplashActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected Fragment createMainFragment() {
        return new AuthSplashFragment();
    }

    /**
     * A settings answer that came before the splash fragment listened is lost, so once it listens
     * missing settings are fetched again and their error shows there.
     */
    @Override
    protected void initMainContentFragment() {
        super.initMainContentFragment();
        SettingsProvider.getInstance().getSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AuthActivity.AUTH_REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Facebook sign-in on this screen ends here.
     */
    @Subscribe
    public void onSuccessfulAuth(Globals.SuccessfulAuthEvent e) {
        AuthActivity.onAuthenticated(this);
    }
}
