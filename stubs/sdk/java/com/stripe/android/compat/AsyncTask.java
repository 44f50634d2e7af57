// Stand-in for the Stripe SDK, a card payment (billing) service: replaces
// com.stripe.android.compat.AsyncTask: runs doInBackground on a background thread.
package com.stripe.android.compat;

public abstract class AsyncTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params... params);

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
            }
        }).start();
        return this;
    }
}
