/*
 * Lists a fixed array of recent addresses in a RecyclerView, one item_recent_address row each.
 * Every row shares the one click listener passed to the constructor. Each AddressHolder stores
 * itself in its view's tag and keeps the address it shows, so the listener can get from the tapped
 * view back to the address.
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

public class RecentAddressAdapter extends RecyclerView.Adapter<RecentAddressAdapter.AddressHolder> {
    /**
     * Stored as passed, so its length is the item count and changes to its entries show up on the
     * next bind.
     */
    private SprigAddress[] mAddresses;
    private View.OnClickListener mOnClickListener;

    public RecentAddressAdapter(SprigAddress[] addresses, View.OnClickListener onClickListener) {
        mAddresses = addresses;
        mOnClickListener = onClickListener;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View addressView = inflater.inflate(R.layout.item_recent_address, parent, false);

        // Each holder gets the same listener, so the listener cannot tell rows apart from the
        // listener object itself, only from the view it receives.
        return new AddressHolder(addressView, mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return mAddresses.length;
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        SprigAddress address = mAddresses[position];
        holder.setItem(address);
    }

    public static class AddressHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.recent_address_text)
        TextView mAddress1;

        @InjectView(R.id.address2)
        TextView mAddress2;

        SprigAddress mAddress;

        public AddressHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            // The tag lets the shared click listener reach this holder from the tapped view and
            // call getAddress.
            itemView.setTag(this);

            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(onClickListener);
        }

        public void setItem(SprigAddress address) {
            mAddress1.setText(address.getStreetAddress());
            // The second line joins city and state with a comma. For example, city "Springfield"
            // and state "IL" give "Springfield, IL".
            mAddress2.setText(address.getAddressCity() + ", " + address.getAddressState());
            mAddress = address;
        }

        public SprigAddress getAddress() {
            return mAddress;
        }
    }
}
