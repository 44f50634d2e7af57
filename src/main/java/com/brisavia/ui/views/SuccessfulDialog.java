/*
 * Shows a borderless, non-cancelable dialog with one text message that closes itself after a
 * timeout, 2500 ms unless the constructor gives another value. setupView configures the window and
 * inflates the layout before setting the text, and show schedules the dismissal.
 */
package com.brisavia.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import butterknife.InjectView;

import com.brisavia.R;

public class SuccessfulDialog extends Dialog {
    @InjectView(R.id.dialogText) TextView mDialogText;
    private static long DEFAULT_DIALOG_TIMEOUT_MS = 2500;
    private long mTimeoutMilliseconds = DEFAULT_DIALOG_TIMEOUT_MS;

    public SuccessfulDialog(Context context, String text) {
        super(context);
        setupView(text);
    }

    public SuccessfulDialog(Context context, String text, long timeoutMilliseconds) {
        super(context);
        setupView(text);
        // This is assigned after setupView, which is fine because only show reads it.
        mTimeoutMilliseconds = timeoutMilliseconds;
    }

    private void setupView(String text) {
        // Android requires requestWindowFeature before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.SuccessfulSubscribeDialog;
        setCancelable(false);
        setContentView(R.layout.layout_successful_subscribe_modal);

        // The view is found directly after setContentView, without calling an injector.
        mDialogText = (TextView) findViewById(R.id.dialogText);
        mDialogText.setText(text);
    }

    @Override
    public void show() {
        super.show();
        // The timer starts at each show call, so the timeout counts from display rather than
        // construction.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, mTimeoutMilliseconds);
    }
}
