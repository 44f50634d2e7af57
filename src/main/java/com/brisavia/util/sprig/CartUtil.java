/*
 * Shows a cart error dialog, with the given title and message when a title is present or a generic
 * dialog otherwise. When OK is pressed it runs the optional dismiss listener and then posts a
 * CartErrorEvent on the given bus.
 */
package com.brisavia.util.sprig;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.brisavia.util.android.DialogFactory;
import com.squareup.otto.Bus;

public class CartUtil {

    public static class CartErrorEvent {
    }

    public static void handleCartError(Activity activity, final String errorTitle,
            final String errorMessage, final Bus bus, final DialogInterface.OnClickListener dismissListener) {

        final DialogInterface.OnClickListener okClickListener =  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dismissListener != null) {
                    dismissListener.onClick(dialog, which);
                }
                // Posted after the caller's listener on every OK press, whether or not a listener
                // was given.
                bus.post(new CartErrorEvent());
            }
        };

        if(!TextUtils.isEmpty(errorTitle)) {
            DialogFactory.showGenericErrorDialog(activity, errorTitle, errorMessage, okClickListener);
        } else {
            DialogFactory.showGenericErrorDialog(activity, okClickListener);
        }
    }
}
