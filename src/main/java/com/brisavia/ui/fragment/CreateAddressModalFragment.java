/*
 * Address-creation modal that hides the delivery instructions and, when the session has saved
 * addresses, lists them so that one tap picks an address and saves it at once. Done and back
 * events from the modal activity arrive on the bus and go to the base class's save and back
 * handling.
 */
package com.brisavia.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.adapters.ExistingAddressAdapter;
import com.brisavia.entities.SprigAddress;
import com.brisavia.shared.Session;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.SpaceItemDecoration;
import com.brisavia.ui.activity.ModalActivity;
import com.squareup.otto.Subscribe;

import java.util.List;

public class CreateAddressModalFragment extends EditAddressBaseModalFragment {

    @InjectView(R.id.existingAddresses) RecyclerView mExistingAddresses;
    @InjectView(R.id.existingAddressesSection) View mExistingAddressesSection;
    @InjectView(R.id.deliveryInstructionsSection) View mDeliveryInstructionsSection;

    @Override
    protected int getTitle() {
        return R.string.create_address_title;
    }

    @Override
    protected void initViews() {
        mDeliveryInstructionsSection.setVisibility(View.GONE);

        Session session = getSession();
        List<SprigAddress> existingAddresses = session.getExistingAddresses();
        // A null or empty list leaves the section as the layout set it.
        if (existingAddresses != null && !existingAddresses.isEmpty()) {
            mExistingAddressesSection.setVisibility(View.VISIBLE);

            ExistingAddressAdapter existingAddressAdapter =
                    new ExistingAddressAdapter(existingAddresses, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExistingAddressAdapter.ExistingAddressViewHolder addressViewHolder =
                                    (ExistingAddressAdapter.ExistingAddressViewHolder) v.getTag();
                            setSelectedAddress(addressViewHolder.getAddress());
                            // Calls the done handler directly to save right away; the null event
                            // is not read.
                            onDoneClicked(null);
                        }
                    });
            mExistingAddresses.setAdapter(existingAddressAdapter);
            mExistingAddresses.addItemDecoration(
                    new SpaceItemDecoration(ResHelper.getDimenPixelSize(R.dimen.form_field_spacing)));
            mExistingAddresses.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Fixes the list height to fit every row and turns off nested scrolling, so the list
            // scrolls with the surrounding form; 3 addresses with 48 px rows and 8 px spacing give
            // (48 + 8) * 3 = 168 px.
            int viewHeight = (ResHelper.getDimenPixelSize(R.dimen.form_field_height) +
                    ResHelper.getDimenPixelSize(R.dimen.form_field_spacing)) * existingAddresses.size();
            mExistingAddresses.getLayoutParams().height = viewHeight;
            mExistingAddresses.setNestedScrollingEnabled(false);
        }
    }

    @Subscribe
    public void onDoneClicked(ModalActivity.OnDoneClickedEvent event) {
        onSaveClicked();
    }

    @Subscribe
    public void onBackPressedEvent(ModalActivity.OnBackPressedEvent event) {
        onBackPressed(event);
    }

}
