/*
 * Fills one recycled row from a StoryItem. The constructor injects the title, body, thumbnail and
 * two network image views. setViews sets the text, shows or hides the thumbnail, and loads the
 * main image into either the top or the bottom slot while hiding the other.
 */
package com.brisavia.viewholders;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.ImagePosition;
import com.brisavia.entities.StoryItem;
import com.brisavia.shared.widget.NetworkImageView;
import com.squareup.picasso.Picasso;

public class PcoStoryItemViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.title)
    TextView mTitleView;
    @InjectView(R.id.body)
    TextView mBodyView;
    @InjectView(R.id.topImage)
    NetworkImageView mTopImage;
    @InjectView(R.id.bottomImage)
    NetworkImageView mBottomImage;
    @InjectView(R.id.thumbnail)
    ImageView mThumbnail;


    public PcoStoryItemViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);

    }

    public void setViews(StoryItem item) {
        mBodyView.setText(item.getText());
        mTitleView.setText(item.getTitle());

        // Because the holder is reused, the thumbnail is hidden explicitly when the URL is null or
        // empty, so visibility left over from an earlier item does not carry over.
        if (!TextUtils.isEmpty(item.getThumbnailImageUrl())) {
            mThumbnail.setVisibility(View.VISIBLE);
            Picasso.with(mTitleView.getContext()).load(item.getThumbnailImageUrl()).into(mThumbnail);

        } else {
            mThumbnail.setVisibility(View.GONE);
        }

        // A null position falls back to BOTTOM. Each case sets both image views' visibility, so
        // the slot this item does not use is hidden even if an earlier item showed it.
        switch (item.getImagePosition() == null? ImagePosition.BOTTOM : item.getImagePosition()) {
            case TOP:
                mTopImage.setVisibility(View.VISIBLE);
                mBottomImage.setVisibility(View.GONE);
                mTopImage.loadImage(item.getImageUrl());
                break;
            case BOTTOM:
                mBottomImage.setVisibility(View.VISIBLE);
                mTopImage.setVisibility(View.GONE);
                mBottomImage.loadImage(item.getImageUrl());
                break;
        }

    }
}
