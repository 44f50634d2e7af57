/*
 * Generated ButterKnife binder for DishDetailsFragment. inject looks up each annotated id in the
 * inflated hierarchy and stores the view in the matching fragment field, casting it where the
 * field is narrower than View. It also hooks the close button to the fragment's click handler.
 * reset nulls the same fields so the fragment stops referencing a view hierarchy it no longer
 * uses. The fragment must call inject after inflating its layout and before touching any of these
 * fields.
 */
package com.brisavia.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brisavia.R;
import com.brisavia.shared.widget.FlowLayout;
import com.brisavia.shared.widget.NetworkImageView;

/**
 * ButterKnife finds this class by its naming convention. The generic bound lets one binder serve
 * DishDetailsFragment and any subclass of it, since the field writes only need the declared
 * members.
 */
public class DishDetailsFragment$$ViewInjector<T extends DishDetailsFragment> implements ButterKnife.Injector<T> {
  /**
   * source is whatever root the finder searches, here the view returned from inflate. Every lookup
   * uses findRequiredView, so a layout missing any of these ids fails during injection, and the
   * quoted description names the field in that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field follows the same two steps. The view is looked up by id, then castView checks it
    // against the field's declared type (ScrollView here) before assigning it. The same id and
    // description are passed again so a type mismatch is reported against the right field.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    // mCloseBar is declared as plain View, so no cast step is needed and the found view is
    // assigned directly.
    view = finder.findRequiredView(source, R.id.closeBar, "field 'mCloseBar'");
    target.mCloseBar = view;
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.linearLayout, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.dishTitle, "field 'mDishTitle'");
    target.mDishTitle = finder.castView(view, R.id.dishTitle, "field 'mDishTitle'");
    view = finder.findRequiredView(source, R.id.dishSubtitle, "field 'mDishSubtitle'");
    target.mDishSubtitle = finder.castView(view, R.id.dishSubtitle, "field 'mDishSubtitle'");
    view = finder.findRequiredView(source, R.id.heroImage, "field 'mHeroImageView'");
    target.mHeroImageView = finder.castView(view, R.id.heroImage, "field 'mHeroImageView'");
    view = finder.findRequiredView(source, R.id.dishPhoto, "field 'mDishPhoto'");
    target.mDishPhoto = finder.castView(view, R.id.dishPhoto, "field 'mDishPhoto'");
    view = finder.findRequiredView(source, R.id.dishTags, "field 'mDishTags'");
    target.mDishTags = finder.castView(view, R.id.dishTags, "field 'mDishTags'");
    // The section containers for flags, nutrition and ingredients are plain Views. The fragment
    // only toggles their visibility or measures them, so they are stored without a cast.
    view = finder.findRequiredView(source, R.id.dishFlagsSection, "field 'mDishFlagsSection'");
    target.mDishFlagsSection = view;
    view = finder.findRequiredView(source, R.id.dishFlagsRow1, "field 'mDishFlagsRow1'");
    target.mDishFlagsRow1 = finder.castView(view, R.id.dishFlagsRow1, "field 'mDishFlagsRow1'");
    view = finder.findRequiredView(source, R.id.dishFlagsRow2, "field 'mDishFlagsRow2'");
    target.mDishFlagsRow2 = finder.castView(view, R.id.dishFlagsRow2, "field 'mDishFlagsRow2'");
    view = finder.findRequiredView(source, R.id.dishFlagsRow3, "field 'mDishFlagsRow3'");
    target.mDishFlagsRow3 = finder.castView(view, R.id.dishFlagsRow3, "field 'mDishFlagsRow3'");
    view = finder.findRequiredView(source, R.id.storiesContainer, "field 'mStoriesContainer'");
    target.mStoriesContainer = finder.castView(view, R.id.storiesContainer, "field 'mStoriesContainer'");
    view = finder.findRequiredView(source, R.id.dishNutritionSection, "field 'mDishNutritionSection'");
    target.mDishNutritionSection = view;
    view = finder.findRequiredView(source, R.id.nutritionHeader, "field 'mNutritionHeader'");
    target.mNutritionHeader = finder.castView(view, R.id.nutritionHeader, "field 'mNutritionHeader'");
    view = finder.findRequiredView(source, R.id.caloriesValue, "field 'mCaloriesTextView'");
    target.mCaloriesTextView = finder.castView(view, R.id.caloriesValue, "field 'mCaloriesTextView'");
    view = finder.findRequiredView(source, R.id.proteinValue, "field 'mProteinTextView'");
    target.mProteinTextView = finder.castView(view, R.id.proteinValue, "field 'mProteinTextView'");
    view = finder.findRequiredView(source, R.id.fatValue, "field 'mFatTextView'");
    target.mFatTextView = finder.castView(view, R.id.fatValue, "field 'mFatTextView'");
    view = finder.findRequiredView(source, R.id.fiberValue, "field 'mFiberTextView'");
    target.mFiberTextView = finder.castView(view, R.id.fiberValue, "field 'mFiberTextView'");
    view = finder.findRequiredView(source, R.id.sodiumValue, "field 'mSodiumTextView'");
    target.mSodiumTextView = finder.castView(view, R.id.sodiumValue, "field 'mSodiumTextView'");
    view = finder.findRequiredView(source, R.id.sugarValue, "field 'mSugarTextView'");
    target.mSugarTextView = finder.castView(view, R.id.sugarValue, "field 'mSugarTextView'");
    view = finder.findRequiredView(source, R.id.cholesterolValue, "field 'mCholesterolTextView'");
    target.mCholesterolTextView = finder.castView(view, R.id.cholesterolValue, "field 'mCholesterolTextView'");
    view = finder.findRequiredView(source, R.id.carbsValue, "field 'mCarbsTextView'");
    target.mCarbsTextView = finder.castView(view, R.id.carbsValue, "field 'mCarbsTextView'");
    view = finder.findRequiredView(source, R.id.dishIngredientsSection, "field 'mDishIngredientsSection'");
    target.mDishIngredientsSection = view;
    view = finder.findRequiredView(source, R.id.ingredientsHeader, "field 'mIngredientsHeaderTextView'");
    target.mIngredientsHeaderTextView = finder.castView(view, R.id.ingredientsHeader, "field 'mIngredientsHeaderTextView'");
    view = finder.findRequiredView(source, R.id.ingredients, "field 'mIngredientsTextView'");
    target.mIngredientsTextView = finder.castView(view, R.id.ingredients, "field 'mIngredientsTextView'");
    view = finder.findRequiredView(source, R.id.allergyText, "field 'mAllergyText'");
    target.mAllergyText = finder.castView(view, R.id.allergyText, "field 'mAllergyText'");
    // The close button has no field. It is looked up only to attach a listener, and its
    // description names the method rather than a field.
    view = finder.findRequiredView(source, R.id.closeButton, "method 'onCloseClicked'");
    // DebouncingOnClickListener swallows rapid repeat clicks, so a double tap does not run
    // onCloseClicked twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The anonymous listener captures target (hence the final parameter), so the click calls
          // back into that fragment instance.
          target.onCloseClicked();
        }
      });
  }

  /**
   * Clears every field that inject assigned, in the same order. The close button's listener is
   * left on the view, since only fields are reset here.
   */
  @Override public void reset(T target) {
    target.mScrollView = null;
    target.mCloseBar = null;
    target.mLinearLayout = null;
    target.mDishTitle = null;
    target.mDishSubtitle = null;
    target.mHeroImageView = null;
    target.mDishPhoto = null;
    target.mDishTags = null;
    target.mDishFlagsSection = null;
    target.mDishFlagsRow1 = null;
    target.mDishFlagsRow2 = null;
    target.mDishFlagsRow3 = null;
    target.mStoriesContainer = null;
    target.mDishNutritionSection = null;
    target.mNutritionHeader = null;
    target.mCaloriesTextView = null;
    target.mProteinTextView = null;
    target.mFatTextView = null;
    target.mFiberTextView = null;
    target.mSodiumTextView = null;
    target.mSugarTextView = null;
    target.mCholesterolTextView = null;
    target.mCarbsTextView = null;
    target.mDishIngredientsSection = null;
    target.mIngredientsHeaderTextView = null;
    target.mIngredientsTextView = null;
    target.mAllergyText = null;
  }
}
