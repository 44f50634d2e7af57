/*
 * Binds an expandable rating row on top of the base binding. super.inject first fills the title,
 * radio group and rating buttons. Then the image, item name, details title, ViewAnimator and four
 * reason toggles are required and cast. reset clears the inherited fields before these eight.
 */
package com.brisavia.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.brisavia.R;

public class RatingExpandableViewHolder$$ViewInjector<T extends RatingExpandableViewHolder> extends RatingBaseViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.itemName, "field 'mItemName'");
    target.mItemName = finder.castView(view, R.id.itemName, "field 'mItemName'");
    view = finder.findRequiredView(source, R.id.detailsTitle, "field 'mDetailsTitle'");
    target.mDetailsTitle = finder.castView(view, R.id.detailsTitle, "field 'mDetailsTitle'");
    // castView fails if this view is not a ViewAnimator, which the holder relies on to switch
    // pages by child index.
    view = finder.findRequiredView(source, R.id.viewAnimator, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator, "field 'mViewAnimator'");
    // The reason fields map to ids option1 to option4, so field names and ids differ; a rename on
    // either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.option1, "field 'mReason1'");
    target.mReason1 = finder.castView(view, R.id.option1, "field 'mReason1'");
    view = finder.findRequiredView(source, R.id.option2, "field 'mReason2'");
    target.mReason2 = finder.castView(view, R.id.option2, "field 'mReason2'");
    view = finder.findRequiredView(source, R.id.option3, "field 'mReason3'");
    target.mReason3 = finder.castView(view, R.id.option3, "field 'mReason3'");
    view = finder.findRequiredView(source, R.id.option4, "field 'mReason4'");
    target.mReason4 = finder.castView(view, R.id.option4, "field 'mReason4'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mImage = null;
    target.mItemName = null;
    target.mDetailsTitle = null;
    target.mViewAnimator = null;
    target.mReason1 = null;
    target.mReason2 = null;
    target.mReason3 = null;
    target.mReason4 = null;
  }
}
