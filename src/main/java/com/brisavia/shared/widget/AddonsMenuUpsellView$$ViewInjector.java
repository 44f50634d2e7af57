/*
 * Binds the view with id items from the source into the target's mAddonItems field, and clears
 * that field on reset.
 */
package com.brisavia.shared.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

public class AddonsMenuUpsellView$$ViewInjector<T extends com.brisavia.shared.widget.AddonsMenuUpsellView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the layout lacks the id.
        view = finder.findRequiredView(source, R.id.items, "field 'mAddonItems'");
        target.mAddonItems = finder.castView(view, R.id.items, "field 'mAddonItems'");
    }

    @Override public void reset(T target) {
        target.mAddonItems = null;
    }
}
