/*
 * Base dialog fragment that injects its bus in onCreate, listens on the bus only while resumed,
 * and keeps the attached activity so it can show or remove a shared progress dialog. Both dialog
 * helpers find the dialog by the same class-name tag and do nothing unless the activity is a
 * support FragmentActivity.
 */
package com.brisavia.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.brisavia.App;
import com.brisavia.shared.ProgressDialogFragment;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public abstract class BaseDialogFragment extends DialogFragment {
    @Inject Bus mBus;
    Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps subscribers silent in the
        // background; the calls must stay paired, since Otto rejects unregistering an object that
        // is not registered.
        mBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBus.unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    protected void showProgressDialog() {
        if (mActivity != null && mActivity instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mActivity;
            FragmentManager fm = activity.getSupportFragmentManager();
            ProgressDialogFragment f = ProgressDialogFragment.newInstance();
            f.show(fm, ProgressDialogFragment.class.getName());
        }
    }

    protected void hideProgressDialog() {
        if (mActivity != null && mActivity instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mActivity;
            FragmentManager fm = activity.getSupportFragmentManager();
            ProgressDialogFragment f =
                    (ProgressDialogFragment) fm.findFragmentByTag(ProgressDialogFragment.class.getName());
            if (f != null) {
                fm.beginTransaction().remove(f).commit();
            }
        }
    }
}
