package com.brisavia.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.post_order.IPostOrderManager;
import com.brisavia.shared.ProgressDialogFragment;
import com.brisavia.shared.Session;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Root of the app's activities: fonts through Calligraphy, access to the session, settings and
 * post-order manager, a progress dialog, and status/navigation bar paddings.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public Session getSession() {
        return Session.getInstance();
    }

    public Settings getSettings() {
        return SettingsProvider.getInstance().getSettings();
    }

    public IPostOrderManager getPostOrderManager() {
        return App.getInstance().getPostOrderManager();
    }

    /**
     * Finds the dialog by the class-name tag the fragments show it under.
     */
    public void hideProgressDialog() {
        FragmentManager fm = getSupportFragmentManager();
        ProgressDialogFragment f =
                (ProgressDialogFragment) fm.findFragmentByTag(ProgressDialogFragment.class.getName());
        if (f != null) {
            f.dismissAllowingStateLoss();
        }
    }

    /**
     * Adds the fragment over the container on the back stack, so back removes it again.
     */
    protected void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /**
     * Adds the status bar height to the view's top padding.
     */
    protected void addTopPadding(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + Globals.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Adds the navigation bar height to the view's bottom padding.
     */
    protected void addBottomPadding(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                view.getPaddingBottom() + Globals.getNavigationBarHeight());
    }
}
