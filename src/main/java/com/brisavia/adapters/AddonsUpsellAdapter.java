/*
 * Flattens a map of section titles to add-on lists into one list that puts each title string
 * before that section's items, in the map's iteration order. Strings are drawn as title rows and
 * every other element as an add-on row. Featured assets are shown only for the menu source, and
 * each add-on bind reports a view event whose type depends on the source.
 */
package com.brisavia.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.entities.MenuItem;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.viewholders.AddonItemViewHolder;
import com.sybelix.Eta;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Adapter for the add-on upsell lists shown from the menu or from checkout.
 */
public class AddonsUpsellAdapter extends RecyclerView.Adapter {

  // View types
  private static final int SECTION_TITLE_ITEM_TYPE = 0;
  private static final int ADDON_ITEM_TYPE = 1;

  // Upsell sources
  public static final int SOURCE_MENU     = 0;
  public static final int SOURCE_CHECKOUT = 1;

  // Extra right padding added to section title views
  private static int sRightPadding = ResHelper.getDimenPixelSize(R.dimen.addon_menu_upsell_right_padding);

  public class AddonSectionViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.name)
    TextView mSectionName;

    public AddonSectionViewHolder(View itemView, boolean addRightPadding) {
      super(itemView);
      ButterKnife.inject(this, itemView);

      if (addRightPadding) {
        // Added once here at creation, on top of the layout's own right padding, so recycled
        // holders do not grow it again on rebind.
        itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight() + sRightPadding, itemView.getPaddingBottom());
      }
    }

    public void setItem(String sectionTitle) {
      mSectionName.setText(sectionTitle);
    }
  }

  @Inject
  Bus mBus;

  private Eta                  mPreviewEta;
  private List<Object>         mItems;
  /**
   * One of SOURCE_MENU or SOURCE_CHECKOUT; it picks the reported event type.
   */
  private int                  mSource;
  private boolean              mShowFeaturedAsset;

  public AddonsUpsellAdapter(Map<String, List<MenuItem>> groupItems, Eta previewEta, int source) {
    // Injection runs first so mBus is set before any view holder is created.
    App.inject(this);

    mSource = source;
    this.mPreviewEta = previewEta;

    mItems = new ArrayList<Object>();

    // Example: {"Drinks": [d1, d2], "Sides": [s1]} becomes ["Drinks", d1, d2, "Sides", s1], with
    // view types 0, 1, 1, 0, 1; an empty item list still leaves its title row.
    for (Map.Entry<String, List<MenuItem>> entry : groupItems.entrySet()) {
      mItems.add(entry.getKey());
      mItems.addAll(entry.getValue());
    }

    mShowFeaturedAsset = (source == SOURCE_MENU);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    switch(viewType) {
      case SECTION_TITLE_ITEM_TYPE:
        return new AddonSectionViewHolder(inflater.inflate(R.layout.layout_addon_upsell_section, parent, false), true);
      default:
        // Any type other than the title type gets an add-on holder.
        return new AddonItemViewHolder(mBus, inflater.inflate(R.layout.layout_addon_item, parent, false), mShowFeaturedAsset, true);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case ADDON_ITEM_TYPE:
        // The third setAddon argument is always false here, where AddonsAdapter passes its
        // sold-out-or-making-more flag.
        MenuItem menuItem = (MenuItem) mItems.get(position);
        ((AddonItemViewHolder)holder).setAddon(holder.itemView, menuItem, false);
        // Runs on every bind, so a row scrolled back into view is reported again.
        reportMenuItemView(menuItem);
        break;
      case SECTION_TITLE_ITEM_TYPE:
        ((AddonSectionViewHolder)holder).setItem((String) mItems.get(position));
        break;
    }
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Only String elements are titles; anything else is cast to MenuItem when bound.
    return mItems.get(position) instanceof String ? SECTION_TITLE_ITEM_TYPE : ADDON_ITEM_TYPE;
  }

  private void reportMenuItemView(MenuItem item) {
    // report with the event type matching the upsell source
    switch (mSource) {
      // A source value other than the two constants reports nothing.
      case SOURCE_MENU:
        App.getInstance().getEventManager().reportMenuItemEvent(EventType.MENU_ITEM_VIEW, item.getId(), item.getMenuTrackerItemHash(),
          item.getQuantity(), item.getCartQuantity(), mPreviewEta);
        break;
      case SOURCE_CHECKOUT:
        App.getInstance().getEventManager().reportMenuItemEvent(EventType.CHECKOUT_MENU_ITEM_VIEW, item.getId(), item.getMenuTrackerItemHash(),
          item.getQuantity(), item.getCartQuantity(), mPreviewEta);
        break;
    }
  }
}
