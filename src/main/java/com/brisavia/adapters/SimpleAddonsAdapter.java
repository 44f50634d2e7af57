/*
 * Shows a horizontal-style list of add-on MenuItems, each in a fixed-width layout_addon_item view.
 * The constructor has App inject the event Bus and stores the items, the preview Eta, the event
 * type and a padding flag. onCreateViewHolder sizes each view and gives its holder the Bus. Each
 * time a row is bound, the adapter also reports a menu-item event carrying the stored event type
 * and Eta.
 */
package com.brisavia.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.entities.MenuItem;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.viewholders.SimpleAddonItemViewHolder;
import com.sybelix.Eta;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

public class SimpleAddonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Inject
    Bus mBus;

    private List<MenuItem> mItems;
    private Eta mPreviewEta;
    private EventType mItemEventType;
    private boolean mShowTopPadding;

    public SimpleAddonsAdapter(List<MenuItem> items, Eta previewEta, EventType itemEventType, boolean showTopPadding) {
        // This has to run before any holder is created, because onCreateViewHolder passes mBus to
        // each SimpleAddonItemViewHolder.
        App.inject(this);
        mItems = items;
        mPreviewEta = previewEta;
        mItemEventType = itemEventType;
        mShowTopPadding = showTopPadding;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View addonView = layoutInflater.inflate(R.layout.layout_addon_item, parent, false);

        // Top padding is added only when the flag is set; the other three sides are set to zero
        // either way.
        if (mShowTopPadding) {
            addonView.setPadding(0, ResHelper.getDimenPixelSize(R.dimen.horizontal_addon_item_top_padding), 0, 0);
        }

        // Each view gets a fixed width from a dimension resource and the parent's full height.
        // LinearLayout.LayoutParams is used for the item's layout params.
        addonView.setLayoutParams(new LinearLayout.LayoutParams(ResHelper.getDimenPixelSize(R.dimen.addon_view_width),  ViewGroup.LayoutParams.MATCH_PARENT));
        return new SimpleAddonItemViewHolder(mBus, addonView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SimpleAddonItemViewHolder) holder).setAddon(holder.itemView, mItems.get(position));
        // An event is reported on every bind, so a row that scrolls back into view and is rebound
        // reports again.
        reportMenuItemView(mItems.get(position));
    }

    private void reportMenuItemView(MenuItem item) {
        // Sends the item's id, tracker hash, stock quantity and cart quantity, together with the
        // adapter's event type and preview Eta.
        App.getInstance().getEventManager().reportMenuItemEvent(mItemEventType, item.getId(),
                item.getMenuTrackerItemHash(), item.getQuantity(), item.getCartQuantity(), mPreviewEta);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
