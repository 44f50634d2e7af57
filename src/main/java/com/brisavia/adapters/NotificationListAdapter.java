/*
 * Shows notification preferences as rows, each with a title and a switch. When the user flips a
 * switch, the holder writes the new state into its bound preference object and sets a flag on the
 * adapter. The owner can read that flag through needsUpdate to decide whether anything changed.
 * The switch's track changes between green and grey to match its state.
 */
package com.brisavia.adapters;

import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.NotificationPreference;
import com.brisavia.shared.AbsBaseAdapter;
import com.brisavia.shared.util.ResHelper;

import java.util.List;

public class NotificationListAdapter extends AbsBaseAdapter<NotificationPreference> {

    /**
     * Set to true by any switch change the user makes; nothing in this class sets it back to
     * false.
     */
    private boolean mNeedsUpdate;

    public NotificationListAdapter(List<NotificationPreference> items) {
        super(items);
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the notification_item layout.
        return 1;
    }

    @Override
    protected View newView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);

        ViewHolder vh = new ViewHolder(view);
        NotificationPreference item = getItem(position);
        // The new row is bound as soon as it is created, before it is returned.
        vh.setItem(item);

        view.setTag(vh);

        return view;
    }

    @Override
    protected void bindView(View view, int position) {
        NotificationPreference item = getItem(position);
        ViewHolder vh = (ViewHolder) view.getTag();
        vh.setItem(item);
    }

    public boolean needsUpdate() {
        return mNeedsUpdate;
    }

    /**
     * Not static, so a holder can set the adapter's mNeedsUpdate flag.
     */
    public final class ViewHolder {

        @InjectView(R.id.label)
        TextView mLabel;

        @InjectView(R.id.notificationSwitch)
        SwitchCompat mSwitch;

        NotificationPreference mNotificationPreference;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        private void updateSwitch() {
            mNeedsUpdate = true;
            if (mNotificationPreference != null) {
                // The change is written into the bound preference object, not into a copy.
                mNotificationPreference.setEnabled(mSwitch.isChecked());
            }
            refreshBackgroundColor();

        }

        private void refreshBackgroundColor() {
            // The track drawable is swapped only on API level 16 or newer; older devices keep the
            // default track.
            if (Build.VERSION.SDK_INT >= 16) {
                if (mSwitch.isChecked()) {
                    mSwitch.setTrackDrawable(ResHelper.getDrawable(R.drawable.switch_track_green));
                } else {
                    mSwitch.setTrackDrawable(ResHelper.getDrawable(R.drawable.switch_track_grey));
                }
            }
        }

        public void setItem(NotificationPreference item) {
            mNotificationPreference = item;
            mLabel.setText(item.getTitle());
            // The old listener is removed first. Otherwise setChecked on a recycled row would call
            // updateSwitch, setting the flag and writing the state into the newly bound item as if
            // the user had changed it.
            mSwitch.setOnCheckedChangeListener(null);
            mSwitch.setChecked(item.isEnabled());
            refreshBackgroundColor();

            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    updateSwitch();
                }
            });
        }
    }
}
