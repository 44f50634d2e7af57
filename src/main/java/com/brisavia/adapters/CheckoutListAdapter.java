/*
 * Shows cart items as checkout rows in a list. Each row has a quantity, a title, a price and a
 * dish image. The adapter inflates a row and stores a ViewHolder on it as the view tag; each later
 * bind reads that tag and passes it the item. Tapping a row slides in a decrement button while the
 * dish image shrinks, and tapping it again reverses this. Pressing the button hides it again and
 * posts a decrement event carrying the item's id on the shared Bus.
 */
package com.brisavia.adapters;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.CheckoutEvents;
import com.brisavia.R;
import com.brisavia.entities.cart.CartItem;
import com.brisavia.shared.AbsBaseAdapter;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.util.StringUtils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CheckoutListAdapter extends AbsBaseAdapter<CartItem> {
    /**
     * The bus is handed to every holder, which posts decrement requests on it.
     */
    private Bus mBus;

    public CheckoutListAdapter(List<CartItem> items, Bus bus) {
        super(items);

        mBus = bus;
    }

    @Override
    public int getViewTypeCount() {
        // Each CartItem.ItemType constant is its own view type, so the count equals the number of
        // constants.
        return CartItem.ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal always lies between 0 and the count minus 1, which is the range the list
        // requires for view types.
        CartItem item = getItem(position);
        return item.getItemType().ordinal();
    }

    @Override
    protected View newView(ViewGroup parent, int position) {
        // Every item type inflates the same checkout_item layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_item, parent, false);

        ViewHolder vh = new ViewHolder(view, mBus);
        view.setTag(vh);

        return view;
    }

    @Override
    protected void bindView(View view, int position) {
        CartItem item = getItem(position);
        // The holder was attached as the tag in newView, so a recycled row is reused without
        // searching for its views again.
        ViewHolder vh = (ViewHolder) view.getTag();
        vh.setItem(item);
    }

    public static final class ViewHolder {

        /**
         * Used only as property names, so the animator can return the two animated widths
         * separately.
         */
        private static final String DISH_IMAGE_WIDTH = "dish_image_width";
        private static final String DECREMENT_BUTTON_WIDTH = "decrement_button_width";

        @InjectView(R.id.TextView_quantity)
        TextView mTxtViewQuantity;

        @InjectView(R.id.TextView_order_title)
        TextView mTxtViewOrderTitle;

        @InjectView(R.id.TextView_price)
        TextView mTxtViewPrice;

        @InjectView(R.id.dishImage)
        ImageView mDishImage;

        @InjectView(R.id.decrementButton)
        View mDecrementButton;

        /**
         * Copied from the bound item so the decrement event can name it after the row has been
         * bound.
         */
        private long mCartItemId;
        private Bus mBus;

        /**
         * Static, so every holder shares it; it keeps the first nonzero width measured for the
         * dish image and is then reused as the start of the shrink animation.
         */
        private static int sDishImageWidth = 0;

        public ViewHolder(View view, Bus bus) {
            mBus = bus;
            ButterKnife.inject(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap on the row switches the button to the state it is not in now.
                    animateDecrementButton(!isDecrementButtonShown());
                }
            });
        }

        private boolean isDecrementButtonShown() {
            // The button counts as shown whenever the animation has left it any width, not only at
            // its full width.
            return mDecrementButton.getWidth() > 0;
        }

        public void setItem(CartItem item) {
            mCartItemId = item.getCartResponseItemId();

            int quantity = item.getQuantity();
            // Only DISH items make the quantity visible and set its value.
            if (item.getItemType() == CartItem.ItemType.DISH) {
                mTxtViewQuantity.setVisibility(View.VISIBLE);
                mTxtViewQuantity.setText(quantity + "");
            }

            mTxtViewOrderTitle.setText(item.getItemTitle());
            // The price is held in cents and is formatted as a currency string.
            mTxtViewPrice.setText(StringUtils.formatToCurrencyStringFromCents(item.getPrice()));

            // The image is requested as a square whose side is the background drawable's intrinsic
            // width.
            int dishImageDimen = mDishImage.getBackground().getIntrinsicWidth();
            // An empty URL is passed to Picasso as null instead of an empty string.
            Picasso.with(mDishImage.getContext()).load("".equals(item.getImageUrl()) ? null : item.getImageUrl())
                    .resize(dishImageDimen, dishImageDimen).centerCrop().into(mDishImage);
        }

        @OnClick(R.id.decrementButton)
        public void onDecrementClicked() {
            animateDecrementButton(false);
            mBus.post(new CheckoutEvents.OnCartItemDecrementRequested(mCartItemId));
        }

        private void animateDecrementButton(boolean showDecrementButton) {

            // Marking the quantity as selected lets its appearance follow whether the button is
            // shown.
            mTxtViewQuantity.setSelected(showDecrementButton);
            LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) mTxtViewOrderTitle.getLayoutParams();
            // Fixing the title at its current measured width keeps it from reflowing while the
            // image and button widths change beside it.
            titleLp.width = mTxtViewOrderTitle.getMeasuredWidth();
            mTxtViewOrderTitle.setLayoutParams(titleLp);

            if (sDishImageWidth == 0) {
                // The width is read only while it is still 0. Doing so after a shrink would record
                // 0 and stop the image from growing back.
                sDishImageWidth = mDishImage.getMeasuredWidth();
            }

            // Forward run: the image goes from its stored width to 0 and the button from 0 to its
            // dimension. For example, with an image of 120 px and a button of 80 px, the start is
            // 120/0 and the end is 0/80.
            PropertyValuesHolder[] valuesHolders = {
                    PropertyValuesHolder.ofInt(DISH_IMAGE_WIDTH, sDishImageWidth, 0),
                    PropertyValuesHolder.ofInt(DECREMENT_BUTTON_WIDTH, 0, ResHelper.getDimenPixelSize(R.dimen.checkout_decrement_button_width))
            };
            ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(valuesHolders);
            animator.setDuration(200L);
            // Each run lasts 200 ms and slows down as it ends.
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    LinearLayout.LayoutParams dishImageLp = (LinearLayout.LayoutParams) mDishImage.getLayoutParams();
                    dishImageLp.width = (Integer) valueAnimator.getAnimatedValue(DISH_IMAGE_WIDTH);
                    // The widths are applied by replacing the layout params on every frame, so the
                    // row is laid out again while the animation runs.
                    mDishImage.setLayoutParams(dishImageLp);

                    LinearLayout.LayoutParams decrementLp = (LinearLayout.LayoutParams) mDecrementButton.getLayoutParams();
                    decrementLp.width = (Integer) valueAnimator.getAnimatedValue(DECREMENT_BUTTON_WIDTH);
                    mDecrementButton.setLayoutParams(decrementLp);
                }
            });

            if (showDecrementButton) {
                animator.start();
            } else {
                // Reversing an animator that has not been started runs it from end to start. In
                // the example, the widths go from 0/80 back to 120/0, so the button hides and the
                // image returns.
                animator.reverse();
            }
        }
    }
}
