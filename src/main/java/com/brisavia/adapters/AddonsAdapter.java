/*
 * Lists add-on menu items, with null entries in the list shown as section separators. Each bind of
 * an add-on passes whether the menu state is anything other than AVAILABLE and reports a
 * MENU_ITEM_VIEW event with the preview ETA. So scrolling back to an item or changing the menu
 * state reports that item again. The Bus is injected in the constructor and handed to every add-on
 * view holder.
 */
package com.brisavia.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.SprigMenuState;
import com.brisavia.viewholders.AddonItemViewHolder;
import com.sybelix.Eta;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

public class AddonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int VIEW_TYPE_ADDON = 0;
  private static final int VIEW_TYPE_SEPARATOR = 1;

  @Inject
  Bus mBus;

  private Eta mPreviewEta;
  /**
   * Held by reference, not copied, so changes to the caller's list show up here.
   */
  private List<MenuItem> mItems;
  private SprigMenuState mMenuState;

  public class AddonSectionSeparatorViewHolder extends RecyclerView.ViewHolder {
    public AddonSectionSeparatorViewHolder(View itemView) {
      super(itemView);
    }
  }

  public AddonsAdapter(List<MenuItem> items, SprigMenuState menuState, Eta estimatedPreviewEta) {
    // Injection runs first so mBus is set before any view holder is created.
    App.inject(this);

    this.mItems = items;
    this.mMenuState = menuState;
    this.mPreviewEta = estimatedPreviewEta;
  }

  public void setMenuState(SprigMenuState menuState) {
    mMenuState = menuState;
    // Rebinds every row so each add-on redraws with the new sold-out state.
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    RecyclerView.ViewHolder viewHolder = null;
    switch (viewType) {
      case VIEW_TYPE_ADDON:
        viewHolder = new AddonItemViewHolder(mBus, inflater.inflate(R.layout.layout_addon_item, parent, false), true, false);
        break;
      case VIEW_TYPE_SEPARATOR:
        viewHolder = new AddonSectionSeparatorViewHolder(inflater.inflate(R.layout.layout_addons_section_separator, parent, false));
        break;
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Separator rows need no binding.
    if (getItemViewType(position) == VIEW_TYPE_ADDON) {
      AddonItemViewHolder vh = (AddonItemViewHolder) holder;
      vh.setAddon(holder.itemView, mItems.get(position),
        isSoldoutOrMakingMore());
      reportMenuItemView(mItems.get(position));
    }
  }

  @Override
  public int getItemViewType(int position) {
    // For [a, b, null, c] the types are addon, addon, separator, addon.
    return (mItems.get(position) == null) ? VIEW_TYPE_SEPARATOR : VIEW_TYPE_ADDON;
  }

  private void reportMenuItemView(MenuItem item) {
    App.getInstance().getEventManager().reportMenuItemEvent(EventType.MENU_ITEM_VIEW, item.getId(), item.getMenuTrackerItemHash(),
        item.getQuantity(), item.getCartQuantity(), mPreviewEta);

  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  private boolean isSoldoutOrMakingMore() {
    // Any state other than AVAILABLE counts, including a null state.
    return (mMenuState != SprigMenuState.AVAILABLE);
  }
}
