package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.shared.ProgressDialogFragment;
import com.brisavia.shared.Session;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Base of the app's screens. Listens on the bus between onStart and onStop, so a screen under a
 * translucent modal still hears it (isPaused tells); the concrete class must be listed in
 * AppModule's injects.
 */
public abstract class BaseFragment extends Fragment {
    @Inject Bus mBus;

    private boolean mIsPaused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mBus.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public Session getSession() {
        return Session.getInstance();
    }

    public Settings getSettings() {
        return SettingsProvider.getInstance().getSettings();
    }

    /**
     * Shown in the activity's fragment manager under the class-name tag the activities use too.
     * Does nothing while detached.
     */
    public void showProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ProgressDialogFragment.newInstance().show(activity.getSupportFragmentManager(),
                    ProgressDialogFragment.class.getName());
        }
    }

    public void hideProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ProgressDialogFragment f = (ProgressDialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(ProgressDialogFragment.class.getName());
            if (f != null) {
                f.dismissAllowingStateLoss();
            }
        }
    }

    public void showSuccessToast(int messageResId) {
        Toast.makeText(getActivity(), messageResId, Toast.LENGTH_LONG).show();
    }

    public void showSuccessToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    protected void invalidateOptionsMenu() {
        getActivity().invalidateOptionsMenu();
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
