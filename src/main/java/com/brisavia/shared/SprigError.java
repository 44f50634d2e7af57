/*
 * Carries an optional title and message as an unchecked exception that Session passes to
 * callbacks, and builds an alert with only an OK button from them. The Gson names "title" and
 * "message" let it be filled from JSON.
 */
package com.brisavia.shared;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.annotations.SerializedName;

public class SprigError extends RuntimeException {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("message")
    private String mMessage;

    public SprigError(String title, String message) {
        this.mTitle = title;
        this.mMessage = message;
    }

    /**
     * The title stays null, so the dialog is shown without one.
     */
    public SprigError(String erroMessage) {
        this.mMessage = erroMessage;
    }

    /**
     * Copies only the throwable's message; the throwable is not kept as the cause.
     */
    public SprigError(Throwable throwable) {
        this.mMessage = throwable.getMessage();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * The superclass is never given a message, so this override supplies mMessage instead.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public <T extends Activity> void callback(T activity) {

    };

    /**
     * Returns null when there is no message. The dialog cannot be cancelled, so only OK closes it,
     * and a title is added only when one is set.
     */
    public Dialog getDialogForError(Context context, DialogInterface.OnClickListener onButtonClick) {
        if (mMessage == null) {
            return null;
        }

        AlertDialog.Builder textAlertBuilder = new AlertDialog.Builder(context)
                .setMessage(getMessage())
                .setNegativeButton("OK", onButtonClick)
                .setCancelable(false);

        if (mTitle != null) {
            textAlertBuilder.setTitle(getTitle());
        }

        return textAlertBuilder.create();
    };
}
