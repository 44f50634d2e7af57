/*
 * Shows saved addresses in a RecyclerView, one row per address. Each row shows the address's label
 * and display text. Every row shares the single click listener passed in. Each holder stores
 * itself as its row's tag and keeps the address it was last bound to. A listener that only
 * receives the clicked view can therefore read the tag and call getAddress.
 */
package com.brisavia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.SprigAddress;

import java.util.List;

public class CustomAddressAdapter extends RecyclerView.Adapter<CustomAddressAdapter.CustomAddressViewHolder> {

    private List<SprigAddress> mAddresses;
    private View.OnClickListener mOnClickListener;

    public CustomAddressAdapter(List<SprigAddress> addresses, View.OnClickListener clickListener) {
        mAddresses = addresses;
        mOnClickListener = clickListener;
    }

    @Override
    public CustomAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // All rows use one layout, so viewType is ignored.
        return new CustomAddressViewHolder(inflater.inflate(R.layout.layout_custom_address, parent, false), mOnClickListener);
    }

    @Override
    public void onBindViewHolder(CustomAddressViewHolder holder, int position) {
        // The position is used directly as an index into the address list, so it must be below
        // getItemCount.
        holder.setItem(mAddresses.get(position));
    }

    @Override
    public int getItemCount() {
        return mAddresses.size();
    }

    public static class CustomAddressViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.label)
        TextView mLabel;

        @InjectView(R.id.text)
        TextView mAddress;

        /**
         * Replaced on each bind, so it always matches what the row currently shows.
         */
        private SprigAddress mSprigAddress;

        public CustomAddressViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(clickListener);
            // Setting the tag lets the click listener turn the clicked view back into this holder.
            itemView.setTag(this);
        }

        public void setItem(SprigAddress address) {
            mSprigAddress = address;
            mLabel.setText(address.getLabel());
            mAddress.setText(address.getDisplayAddress());
        }

        public SprigAddress getAddress() {
            return mSprigAddress;
        }
    }

}
