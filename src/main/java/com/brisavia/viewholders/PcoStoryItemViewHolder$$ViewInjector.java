/*
 * Binds the five child views of a story item layout into a PcoStoryItemViewHolder's fields, and
 * clears them again. inject looks up each id under the given source and casts it to the field's
 * type. reset nulls the same five fields so the holder drops its references to the views.
 */
package com.brisavia.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brisavia.R;
import com.brisavia.shared.widget.NetworkImageView;

public class PcoStoryItemViewHolder$$ViewInjector<T extends PcoStoryItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once, naming the quoted field, if the id is absent, so every one
    // of these five ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.body, "field 'mBodyView'");
    target.mBodyView = finder.castView(view, R.id.body, "field 'mBodyView'");
    view = finder.findRequiredView(source, R.id.topImage, "field 'mTopImage'");
    target.mTopImage = finder.castView(view, R.id.topImage, "field 'mTopImage'");
    view = finder.findRequiredView(source, R.id.bottomImage, "field 'mBottomImage'");
    target.mBottomImage = finder.castView(view, R.id.bottomImage, "field 'mBottomImage'");
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'mThumbnail'");
    target.mThumbnail = finder.castView(view, R.id.thumbnail, "field 'mThumbnail'");
  }

  @Override public void reset(T target) {
    target.mTitleView = null;
    target.mBodyView = null;
    target.mTopImage = null;
    target.mBottomImage = null;
    target.mThumbnail = null;
  }
}
