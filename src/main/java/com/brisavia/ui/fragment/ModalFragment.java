/*
 * Base class for fragments shown inside the modal activity. A subclass supplies its layout and
 * title resource ids. onCreateView inflates that layout, binds its views and posts the title to
 * the activity over the bus.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brisavia.ui.activity.ModalActivity;

public abstract class ModalFragment extends BaseFragment {

  public ModalFragment() {}

  protected abstract int getMainContent();

  protected abstract int getTitle();

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {

    final View view = inflater.inflate(getMainContent(), container, false);
    ButterKnife.inject(this, view);

    mBus.post(new ModalActivity.UpdateTitleEvent(getTitle()));

    return view;
  }

  protected void closeModal() {
    getActivity().onBackPressed();
  }
}
