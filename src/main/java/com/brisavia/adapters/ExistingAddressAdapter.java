/*
 * Shows existing addresses in a RecyclerView, one row per address. Each row shows an icon, a label
 * and the display address. All rows share the click listener passed to the constructor. Each
 * holder sets itself as its row's tag and keeps the address it was bound to. A listener that
 * receives only the clicked view can therefore look up the tag and call getAddress.
 */
package com.brisavia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.SprigAddress;
import com.brisavia.shared.util.ResHelper;

import java.util.List;

public class ExistingAddressAdapter extends RecyclerView.Adapter<ExistingAddressAdapter.ExistingAddressViewHolder> {

    private List<SprigAddress> mAddresses;
    private View.OnClickListener mOnClickListener;

    public ExistingAddressAdapter(List<SprigAddress> addresses, View.OnClickListener clickListener) {
        mAddresses = addresses;
        mOnClickListener = clickListener;
    }

    @Override
    public ExistingAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // There is only one row layout, so viewType is not used.
        return new ExistingAddressViewHolder(inflater.inflate(R.layout.layout_existing_address, parent, false), mOnClickListener);
    }

    @Override
    public void onBindViewHolder(ExistingAddressViewHolder holder, int position) {
        // The position is used as a direct index into the list passed to the constructor.
        holder.setItem(mAddresses.get(position));
    }

    @Override
    public int getItemCount() {
        return mAddresses.size();
    }

    public static class ExistingAddressViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.icon)
        ImageView mIcon;

        @InjectView(R.id.label)
        TextView mLabel;

        @InjectView(R.id.text)
        TextView mAddress;

        /**
         * Kept so the click listener can find out which address the tapped row shows.
         */
        private SprigAddress mSprigAddress;

        public ExistingAddressViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(clickListener);
            // The tag is what connects a clicked view back to this holder and its address.
            itemView.setTag(this);
        }

        public void setItem(SprigAddress address) {
            mSprigAddress = address;
            mLabel.setText(address.getLabel());
            mAddress.setText(address.getDisplayAddress());
            // The address's icon value is passed to ResHelper.getDrawable and resolved to a
            // drawable there.
            mIcon.setImageDrawable(ResHelper.getDrawable(address.getIcon()));
        }

        public SprigAddress getAddress() {
            return mSprigAddress;
        }
    }

}
