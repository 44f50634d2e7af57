/*
 * Binds ReferralFragment to its inflated layout. inject stores the header text, the main content
 * and the copy button on the target. It wires the copy button and the SMS, email, Twitter and
 * Facebook share views to the fragment's handlers, each of which receives the clicked view. reset
 * drops the three stored references.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;

public class ReferralFragment$$ViewInjector<T extends ReferralFragment> implements ButterKnife.Injector<T> {
    public ReferralFragment$$ViewInjector() {
    }

    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The copy button is both kept as a field and given a listener, so one lookup serves both,
        // and the failure message names both uses.
        Object view = (View)finder.findRequiredView(source, R.id.codeCopyButton, "field \'mCodeCopyButton\' and method \'onShareLinkClicked\'");
        // castView throws with the given message if the found view cannot be used as a Button.
        target.mCodeCopyButton = (Button)finder.castView((View)view, R.id.codeCopyButton, "field \'mCodeCopyButton\'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onShareLinkClicked(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.mainContent, "field \'mMainContent\'");
        target.mMainContent = (View)view;
        view = (View)finder.findRequiredView(source, R.id.referralHeader, "field \'mReferralHeader\'");
        target.mReferralHeader = (TextView)finder.castView((View)view, R.id.referralHeader, "field \'mReferralHeader\'");
        // The four share views are looked up only to attach listeners; no field keeps them, so
        // reset has nothing of theirs to clear.
        view = (View)finder.findRequiredView(source, R.id.shareSmsBtn, "method \'onShareSmsButtonClicked\'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onShareSmsButtonClicked(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.shareEmailBtn, "method \'onShareEmailButtonClicked\'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onShareEmailButtonClicked(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.shareTwitterBtn, "method \'onShareTWitterButtonClicked\'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onShareTWitterButtonClicked(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.shareFacebookBtn, "method \'onShareFacebookButtonClicked\'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onShareFacebookButtonClicked(p0);
            }
        });
    }

    /**
     * Listeners on the views are left in place; only the fragment's references are dropped.
     */
    public void reset(T target) {
        target.mCodeCopyButton = null;
        target.mMainContent = null;
        target.mReferralHeader = null;
    }
}
