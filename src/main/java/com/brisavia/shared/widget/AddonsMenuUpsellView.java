/*
 * Shows a vertical list of add-on menu items that slides in from the right, and dims the area
 * behind it once the slide ends. init inflates the layout and binds mAddonItems. setAddonItems has
 * to run before the list shows anything. show and hide animate only the list, while the background
 * colour changes at the end of show and at the start of hide.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.adapters.AddonsUpsellAdapter;
import com.brisavia.entities.MenuItem;
import com.brisavia.shared.util.AnimationUtil;
import com.brisavia.shared.util.ResHelper;
import com.sybelix.Eta;

import java.util.List;
import java.util.Map;

/**
 * Main component of upsell.
 */
public class AddonsMenuUpsellView extends LinearLayout {

    @InjectView(R.id.items)
    RecyclerView mAddonItems;

    public AddonsMenuUpsellView(Context context) {
        super(context);
        init();
    }

    public AddonsMenuUpsellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("unused")
    public AddonsMenuUpsellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors call this method, so mAddonItems is bound before any other method
     * uses it.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_addons_menu_upsell, this);
        ButterKnife.inject(this);
    }

    public void setAddonItems(Map<String, List<MenuItem>> addonItemsMap, Eta previewEta) {
        // The adapter, layout manager and decoration are only set up on the first call. Later
        // calls leave the existing adapter in place and ignore the new map and Eta.
        if (mAddonItems.getAdapter() == null) {
            mAddonItems.setAdapter(new AddonsUpsellAdapter(addonItemsMap, previewEta, AddonsUpsellAdapter.SOURCE_MENU));
            mAddonItems.setLayoutManager(new LinearLayoutManager(getContext()));
            // Adds the bottom-margin dimension below the last row only, so that row can scroll
            // clear of the view's bottom edge.
            mAddonItems.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // Example: with 5 items, only adapter position 4 gets the extra bottom offset.
                    if (position == parent.getAdapter().getItemCount() - 1) {
                        int pixelSize = ResHelper.getDimenPixelSize(R.dimen.addon_view_bottom_margin);
                        outRect.bottom = pixelSize;
                    }
                }
            });
        }
    }

    public void show() {
        // The view is made visible before the animation starts, so the slide-in can be seen from
        // its first frame.
        setVisibility(View.VISIBLE);
        AnimationUtil.animateViewIn(this.getContext(), R.anim.slide_in_right, mAddonItems, 0, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dim background is applied only after the slide ends, so it does not appear
                // behind an empty area during the animation.
                AddonsMenuUpsellView.this.setBackgroundColor(ResHelper.getColor(R.color.black_40_percent));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }, new AccelerateDecelerateInterpolator());
    }

    /**
     * The view's visibility is not changed here; only the list slides out.
     */
    public void hide() {
        AnimationUtil.animateViewOut(this.getContext(), R.anim.slide_out_right, mAddonItems, 0, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clears the dim background at the start of the slide, so the list moves out over
                // a transparent view.
                AddonsMenuUpsellView.this.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }, new AccelerateDecelerateInterpolator());
    }
}
