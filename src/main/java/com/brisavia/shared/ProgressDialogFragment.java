/*
 * Shows a loading dialog whose leaf image animates while it is open, optionally blocking dismissal
 * by the user. The cancelable choice is stored in the fragment arguments, which the framework
 * keeps when it re-creates the fragment, and onCreateDialog reads it back each time the dialog is
 * built.
 */
package com.brisavia.shared;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.brisavia.R;

public class ProgressDialogFragment extends DialogFragment {

    private static final String EXTRA_CANCELABLE = "cancelable";

    /**
     * Defaults to a dialog the user cannot dismiss.
     */
    public static ProgressDialogFragment newInstance() {
        return newInstance(false);
    }

    public static ProgressDialogFragment newInstance(boolean isCancelable) {
        final Bundle args = new Bundle();
        args.putBoolean(EXTRA_CANCELABLE, isCancelable);

        final ProgressDialogFragment frag = new ProgressDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ProgressDialogTheme);
        final View view = getActivity().getLayoutInflater().inflate(R.layout.loading_view_full_start, null);

        builder.setView(view);

        // The layout's image drawable must be an AnimationDrawable, or the cast below throws
        // ClassCastException.
        final ImageView leafAnimation = (ImageView)view.findViewById(R.id.loadingLeafAnimation);

        // Grab animations.
        final AnimationDrawable animLeaf = (AnimationDrawable) leafAnimation.getDrawable();

        // Start the animation.
        animLeaf.start();

        final Dialog dialog = builder.create();
        final boolean cancelable = getArguments().getBoolean(EXTRA_CANCELABLE, false);
        // setCancelable on the fragment controls back and outside-touch dismissal of the dialog it
        // hosts.
        setCancelable(cancelable);

        final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so a non-cancelable dialog stays open; when
                // cancelable, false lets normal handling dismiss it.
                return keyCode == KeyEvent.KEYCODE_BACK && !cancelable;
            }
        };

        dialog.setOnKeyListener(keyListener);

        return dialog;
    }
}
