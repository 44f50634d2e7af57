/*
 * Edits a saved address with a custom name, taken from the fragment arguments, and shows the
 * custom-name about fields; done and back events are forwarded to the shared address-editing base.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;

import com.brisavia.R;
import com.brisavia.entities.SprigAddress;
import com.brisavia.ui.activity.ModalActivity;
import com.squareup.otto.Subscribe;

/**
 * Modal fragment to edit an existing address (has a custom name).
 */
public class EditCustomAddressModalFragment extends EditAddressBaseModalFragment
{
    @Override
    protected int getTitle()
    {
        return R.string.edit_address_custom_title;
    }

    @Override
    protected void initViews()
    {
        Bundle args = getArguments();
        // If the parcel is absent, nothing is preselected, but the custom fields are still set up.
        SprigAddress address = args.getParcelable(EXTRA_ADDRESS);
        if (address != null)
        {
            setSelectedAddress(address);
        }

        initCustomAboutFields();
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
