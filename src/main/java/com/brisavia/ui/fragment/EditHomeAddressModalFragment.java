/*
 * Edits the customer's home address from the session and shows the home-specific about fields;
 * done and back events from ModalActivity go to the shared address-editing base.
 */
package com.brisavia.ui.fragment;

import com.brisavia.R;
import com.brisavia.entities.SprigAddress;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.ModalActivity;
import com.squareup.otto.Subscribe;

/**
 * Modal fragment to edit user's home address.
 */
public class EditHomeAddressModalFragment extends EditAddressBaseModalFragment
{
    @Override
    protected int getTitle()
    {
        return R.string.edit_address_home_title;
    }

    @Override
    protected void initViews()
    {
        // Reads the Session singleton directly rather than through getSession; with no stored home
        // address, nothing is preselected but the home fields are still set up.
        Session session = Session.getInstance();

        SprigAddress homeAddress = session.getHomeAddress();
        if (homeAddress != null)
        {
            setSelectedAddress(homeAddress);
        }

        initHomeAboutFields();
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
