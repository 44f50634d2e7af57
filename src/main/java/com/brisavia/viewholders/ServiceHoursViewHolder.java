/*
 * Header holder for a service-hours string that fades and shifts as the list scrolls. setItem
 * fills the text and tags the item view with this holder, and onScroll sets the view's alpha to
 * the parallax amount and pads it by half the scroll distance.
 */
package com.brisavia.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;

public class ServiceHoursViewHolder extends DiningTableViewHolder {
    @InjectView(R.id.serviceHoursText)
    TextView mServiceHoursTextView;

    public ServiceHoursViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setItem(String serviceHours) {
        mServiceHoursTextView.setText(serviceHours);
        itemView.setTag(this);
    }

    @Override
    public void onScroll(float scrollY, float parallaxAmount) {
        //fade initial screen into background
        setParallaxViewsAlpha(parallaxAmount);

        // Padding is cleared once the view is fully faded. Otherwise a pull down of scrollY -40
        // pads the bottom by 20, and a scroll of 40 pads the top by 20.
        if (parallaxAmount <= 0) {
            setParallaxViewsPadding(0, 0, 0, 0);
        } else if (scrollY < 0) {
            setParallaxViewsPadding(0, 0, 0, -(int) (scrollY / 2));
        } else {
            setParallaxViewsPadding(0, (int) (scrollY / 2), 0, 0);
        }
    }

    private void setParallaxViewsPadding(int left, int top, int right, int bottom) {
        itemView.setPadding(left, top, right, bottom);
    }

    private void setParallaxViewsAlpha(float parallaxAmount) {
        itemView.setAlpha(parallaxAmount);
    }
}
