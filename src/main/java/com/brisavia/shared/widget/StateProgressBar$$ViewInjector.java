/*
 * Binds a StateProgressBar's progress bar and four state image views by finding each one by its
 * resource id in the source and casting it to the field's type. reset clears those same five
 * fields. Every lookup is required, so inject needs a source whose layout contains all five ids.
 */
package com.brisavia.shared.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.brisavia.R;

public class StateProgressBar$$ViewInjector<T extends StateProgressBar> implements ButterKnife.Injector<T> {
  /**
   * The quoted field name passed with each lookup and cast labels the error raised when that id is
   * absent or its view has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.state2, "field 'mState2'");
    target.mState2 = finder.castView(view, R.id.state2, "field 'mState2'");
    view = finder.findRequiredView(source, R.id.state3, "field 'mState3'");
    target.mState3 = finder.castView(view, R.id.state3, "field 'mState3'");
    view = finder.findRequiredView(source, R.id.state4, "field 'mState4'");
    target.mState4 = finder.castView(view, R.id.state4, "field 'mState4'");
    view = finder.findRequiredView(source, R.id.state5, "field 'mState5'");
    target.mState5 = finder.castView(view, R.id.state5, "field 'mState5'");
  }

  /**
   * Nulls exactly the fields inject assigned, so the target keeps no view references after it is
   * unbound.
   */
  @Override public void reset(T target) {
    target.mProgressBar = null;
    target.mState2 = null;
    target.mState3 = null;
    target.mState4 = null;
    target.mState5 = null;
  }
}
