/*
 * Shows a row of tab names with one selected tab, drawn in black with a visible indicator, while
 * the others are grey with their indicator hidden. A click on a different tab reports its position
 * to the listener and then selects it, which rebinds every row. The selected index starts at 0, so
 * the first tab is selected until another is chosen.
 */
package com.brisavia.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.shared.util.ResHelper;

import java.util.List;

public class AddonTabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private OnTabClickedListener mOnTabClickListener;
  private List<String> mTabs;
  private int mSelectedTab;

  public interface OnTabClickedListener {

    void onTabClicked(int selectedTabIndex);
  }

  /**
   * Non-static so its click handler can read the adapter's selected index and listener.
   */
  public class AddonTabViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.indicator)
    View mIndicator;

    @InjectView(R.id.name)
    TextView mNameTextView;

    public AddonTabViewHolder(View itemView) {
      super(itemView);
      ButterKnife.inject(this, itemView);

      itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            int position = getLayoutPosition();

            // Clicking the tab that is already selected neither calls the listener nor rebinds.
            if (mSelectedTab == position) {
              // nothing new to do here
              return;
            }
            // The listener runs before the selection changes; if it calls setSelectedTab with the
            // same index itself, the next line becomes a no-op.
            mOnTabClickListener.onTabClicked(position);
            setSelectedTab(position);
          }
        }
      );
    }

    public void setItem(String name, boolean isSelected) {
      mNameTextView.setText(name);
      if (isSelected) {
        mNameTextView.setTextColor(ResHelper.getColor(R.color.text_black));
        mIndicator.setVisibility(View.VISIBLE);
      } else {
        mNameTextView.setTextColor(ResHelper.getColor(R.color.medium_grey));
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        mIndicator.setVisibility(View.INVISIBLE);
      }
    }
  }

  public AddonTabsAdapter(List<String> tabs, OnTabClickedListener onTabClickedListener) {
    mTabs = tabs;
    mOnTabClickListener = onTabClickedListener;
  }

  /**
   * No range check: an index outside the list simply leaves no tab drawn as selected.
   */
  public void setSelectedTab(int selectedTabIndex) {
    if (mSelectedTab != selectedTabIndex) {
      mSelectedTab = selectedTabIndex;
      notifyDataSetChanged();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new AddonTabViewHolder(inflater.inflate(R.layout.layout_addon_tab, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    boolean isSelected = (position == mSelectedTab);
    AddonTabViewHolder vh = (AddonTabViewHolder)holder;
    vh.setItem(mTabs.get(position), isSelected);
  }

  @Override
  public int getItemCount() {
    return mTabs.size();
  }
}
