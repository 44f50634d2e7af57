/*
 * Lets the user edit the address they are currently shopping with, or switch to one of their saved
 * addresses. When the session has saved addresses, initViews lists them, preselects the current
 * address and fills the about fields that match its kind. Tapping a saved address selects it and
 * saves at once, through the same path as the done button. Saving and back handling come from the
 * address-editing base.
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
import com.sybelix.util.StringUtil;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Modal fragment to edit an address that is customer selects to shop with.
 */
public class EditCurrentAddressModalFragment extends EditAddressBaseModalFragment
{
    @InjectView(R.id.existingAddressesSection)
    View mExistingAddressesSection;

    @InjectView(R.id.existingAddresses)
    RecyclerView mExistingAddresses;

    @Override
    protected int getTitle()
    {
        return R.string.edit_current_address_title;
    }

    @Override
    protected void initViews()
    {
        Session session = getSession();

        List<SprigAddress> existingAddresses = session.getExistingAddresses();

        // With no saved addresses, the section keeps its layout visibility and no address is
        // preselected.
        if (!existingAddresses.isEmpty())
        {
            mExistingAddressesSection.setVisibility(View.VISIBLE);

            ExistingAddressAdapter adapter = new ExistingAddressAdapter(
                    existingAddresses,
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Each row's tag holds its view holder, which carries that row's
                            // address.
                            setSelectedAddress(
                                    ((ExistingAddressAdapter.ExistingAddressViewHolder) v.getTag())
                                            .getAddress());

                            // Null is acceptable because onDoneClicked ignores its event and only
                            // saves.
                            onDoneClicked(null);
                        }
                    });
            mExistingAddresses.setAdapter(adapter);
            mExistingAddresses.addItemDecoration(
                    new SpaceItemDecoration(ResHelper.getDimenPixelSize(R.dimen.form_field_spacing)));
            mExistingAddresses.setLayoutManager(new LinearLayoutManager(getActivity()));

            // The height is fixed so every row fits without the list scrolling; for example, with
            // a field height of 48px, spacing of 8px and three addresses, the height is (48 + 8) ×
            // 3 = 168px.
            int recyclerViewHeight = (ResHelper.getDimenPixelSize(R.dimen.form_field_height)
                    + ResHelper.getDimenPixelSize(R.dimen.form_field_spacing))
                    * existingAddresses.size();
            mExistingAddresses.getLayoutParams().height = recyclerViewHeight;
            mExistingAddresses.setNestedScrollingEnabled(false);

            SprigAddress currentAddress = session.getCurrentAddress();
            setSelectedAddress(currentAddress);

            // Home and work are checked before the custom name, so a home or work address gets
            // those fields even if it has a name; an unnamed address of neither kind gets no about
            // fields.
            if (currentAddress.isHomeAddress())
            {
                initHomeAboutFields();
            }
            else if (currentAddress.isWorkAddress())
            {
                initWorkAboutFields();
            }
            else if (!StringUtil.isNullOrEmpty(currentAddress.getAddressName()))
            {
                initCustomAboutFields();
            }
        }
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
