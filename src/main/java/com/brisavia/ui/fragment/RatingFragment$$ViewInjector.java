/*
 * Binds RatingFragment to its inflated layout. inject looks up each required view by id, stores
 * the header, list and feedback field on the target, and hooks the close, check and submit views
 * to the fragment's click handlers. reset clears the stored view references.
 */
package com.brisavia.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;
import com.brisavia.shared.widget.EditTextPlus;

public class RatingFragment$$ViewInjector<T extends RatingFragment> implements ButterKnife.Injector<T> {
    public RatingFragment$$ViewInjector() {
    }

    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent, and the string names the field or method
        // in that error message.
        Object view = (View)finder.findRequiredView(source, R.id.headerSection, "field \'mHeaderSection\'");
        target.mHeaderSection = (View)view;
        view = (View)finder.findRequiredView(source, R.id.recyclerView, "field \'mRecyclerView\'");
        target.mRecyclerView = (RecyclerView)finder.castView((View)view, R.id.recyclerView, "field \'mRecyclerView\'");
        view = (View)finder.findRequiredView(source, R.id.feedback, "field \'mFeedback\'");
        target.mFeedback = (EditTextPlus)finder.castView((View)view, R.id.feedback, "field \'mFeedback\'");
        view = (View)finder.findRequiredView(source, R.id.xBtn, "method \'onCloseClicked\'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
        // The check view and the submit button both lead to the same submission path in the
        // fragment.
        view = (View)finder.findRequiredView(source, R.id.submitCheck, "method \'onSubmitCheckClicked\'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onSubmitCheckClicked();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.submitButton, "method \'onSubmitClicked\'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onSubmitClicked();
            }
        });
    }

    /**
     * Only the three view fields are cleared; the listeners stay attached to the views themselves.
     */
    public void reset(T target) {
        target.mHeaderSection = null;
        target.mRecyclerView = null;
        target.mFeedback = null;
    }
}
