/*
 * Feeds a list of story items to a RecyclerView. It inflates the story-item row layout for each
 * new holder and lets each holder fill itself from the item at its position.
 */
package com.brisavia.shared.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brisavia.R;
import com.brisavia.entities.StoryItem;
import com.brisavia.viewholders.PcoStoryItemViewHolder;

import java.util.List;

public class PcoMenuItemAdapter extends RecyclerView.Adapter {

    private List<StoryItem> mStoryItems;

    public PcoMenuItemAdapter(List<StoryItem> storyItems) {
        // Keeps the caller's list itself, so later changes to it show only after the adapter is
        // notified.
        this.mStoryItems = storyItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PcoStoryItemViewHolder(inflater.inflate(R.layout.layout_pco_story_item, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates PcoStoryItemViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PcoStoryItemViewHolder) holder).setViews(mStoryItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mStoryItems.size();
    }
}
