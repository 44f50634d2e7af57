/*
 * Edits the delivery instructions of an address passed in the fragment arguments, using the shared
 * address-editing base for saving and back handling; done and back events from ModalActivity are
 * forwarded to that base.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;

import com.brisavia.R;
import com.brisavia.entities.SprigAddress;
import com.brisavia.ui.activity.ModalActivity;
import com.squareup.otto.Subscribe;

/**
 * Fragment to edit delivery instructions and related fields.
 */
public class DeliveryInstructionsModalFragment extends EditAddressBaseModalFragment
{
    @Override
    protected int getTitle()
    {
        return R.string.delivery_instructions_title;
    }

    @Override
    protected void initViews()
    {
        Bundle args = getArguments();
        // Arguments must be set because getArguments is dereferenced directly; only a missing
        // address parcel is tolerated, and then nothing is preselected.
        SprigAddress address = args.getParcelable(EXTRA_ADDRESS);
        if (address != null)
        {
            setSelectedAddress(address);
        }

        initDeliveryInstructionsFields();
    }

    @Subscribe
    public void onDoneClicked(ModalActivity.OnDoneClickedEvent event)
    {
        onSaveClicked();
    }

    @Subscribe
    public void onBackPressedEvent(ModalActivity.OnBackPressedEvent event)
    {
        onBackPressed(event);
    }
}
