/*
 * Shows a list of MenuItems, one post_order_item row per entry, and reports row taps to a
 * listener. newView inflates a row and stores a new ViewHolder in its tag. bindView reads that tag
 * back and hands the position's item to ViewHolder.setItem, which fills in the title, the dish
 * image and the cart quantity. The holder keeps the item it was last bound to, so a tap reports
 * the item the row shows at that moment.
 */
package com.brisavia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.MenuItem;
import com.brisavia.shared.AbsBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PostOrderListAdapter extends AbsBaseAdapter<MenuItem> {
    public interface DishDetailsClickedListener {
        public void onDishDetailsClicked(MenuItem menuItem);
    }

    /**
     * Passed to every ViewHolder in newView; the adapter itself never calls it.
     */
    private DishDetailsClickedListener mDishDetailsClickedListener;

    public PostOrderListAdapter(List<MenuItem> data, DishDetailsClickedListener dishDetailsClickedListener) {
        super(data);
        mDishDetailsClickedListener = dishDetailsClickedListener;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the same layout, so recycled views can be rebound at any position.
        return 1;
    }

    @Override
    protected View newView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_order_item, parent, false);
        ViewHolder vh = new ViewHolder(view, mDishDetailsClickedListener);
        // bindView gets the holder back from this tag, so a recycled view keeps its injected
        // fields and only setItem runs again.
        view.setTag(vh);
        return view;
    }

    @Override
    protected void bindView(View view, int position) {
        MenuItem item = getItem(position);
        ViewHolder vh = (ViewHolder) view.getTag();
        vh.setItem(item);
    }

    public static final class ViewHolder {

        @InjectView(R.id.TextView_order_title)
        TextView mTxtViewOrderTitle;

        @InjectView(R.id.dishImage)
        ImageView mDishImage;

        @InjectView(R.id.TextView_quantity)
        TextView mQuantity;

        /**
         * Replaced on each bind and read by the click listener when the row is tapped.
         */
        private MenuItem mMenuItem;

        public MenuItem getMenuItem() {
            return mMenuItem;
        }

        public ViewHolder(View view, final DishDetailsClickedListener dishDetailsClickedListener) {
            ButterKnife.inject(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mMenuItem is read at tap time, so the listener gets the item most recently
                    // bound to this row, not the one it showed when it was created.
                    dishDetailsClickedListener.onDishDetailsClicked(mMenuItem);
                }
            });

        }

        public void setItem(MenuItem item) {
            mMenuItem = item;
            mTxtViewOrderTitle.setText(item.getTitle());

            // The image is cropped to a square whose side is the background drawable's intrinsic
            // width. For example, a 96px background gives a 96x96 centre crop.
            int dishImageDimen = mDishImage.getBackground().getIntrinsicWidth();
            // An empty photo URL is passed to Picasso as null rather than as an empty path.
            Picasso.with(mDishImage.getContext())
                    .load("".equals(item.getPhotoUrl()) ? null : item.getPhotoUrl())
                    .resize(dishImageDimen, dishImageDimen)
                    .centerCrop()
                    .into(mDishImage);

            // Concatenating with an empty string selects the CharSequence overload of setText. A
            // bare int would be taken as a string resource id.
            mQuantity.setText("" + item.getCartQuantity());
        }
    }
}
