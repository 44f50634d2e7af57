/*
 * Shows the session customer's credit cards in a list inside a modal, and handles two bus events
 * from that list: tapping a card makes it the default, and tapping the add item requests the
 * add-card screen. Choosing a card calls PaymentUtil to update the default and closes the modal on
 * success. onStop records the current default card id and onStart compares against it, so the
 * modal closes on return if the default changed while the fragment was stopped.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.adapters.CreditCardAdapter;
import com.brisavia.entities.Customer;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.util.android.PaymentUtil;
import com.brisavia.viewholders.CreditCardViewHolder;
import com.squareup.otto.Subscribe;

/**
 * Fragment containing the list of credit cards for the user to choose from.
 */
public class CreditCardsModalFragment extends ModalFragment
{
    @InjectView(R.id.creditCardsRecyclerView)
    RecyclerView mCreditCardsRecyclerView;

    /**
     * Default card id captured in onStop; it stays 0 until the first stop, and defaultCardChanged
     * reads 0 as nothing recorded yet.
     */
    private long mDefaultCardId;

    @Override
    protected int getMainContent()
    {
        return R.layout.layout_modal_change_credit_card;
    }

    @Override
    protected int getTitle()
    {
        return R.string.credit_cards_modal_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Without a customer, the list gets no adapter or layout manager and shows nothing.
        if (getSession().getCustomer() != null)
        {
            CreditCardAdapter creditCardAdapter = new CreditCardAdapter(
                    getSession().getCustomer().getCreditCards(),
                    mBus);

            mCreditCardsRecyclerView.setHasFixedSize(true);
            mCreditCardsRecyclerView.setAdapter(creditCardAdapter);
            mCreditCardsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mCreditCardsRecyclerView.setNestedScrollingEnabled(false);
        }

        return v;
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (getSession().getCustomer() != null)
        {
            mDefaultCardId = getSession().getCustomer()
                    .getDefaultCreditCard().getId();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (defaultCardChanged())
        {
            closeModal();
        }
    }

    private boolean defaultCardChanged()
    {
        // Example: stopped with default id 42 and restarted with default 57 gives true; restarted
        // with 42, or a first start where the field is still 0, gives false.
        return (mDefaultCardId != 0
                && mDefaultCardId != getSession().getCustomer().getDefaultCreditCard().getId());
    }

    @Subscribe
    public void onAddCreditCardClicked(CreditCardAdapter.AddCreditCardClickedEvent event)
    {
        mBus.post(new ModalActivity.OnAddFragmentRequestEvent(ModalFragmentType.EDIT_PAYMENT, true));
    }

    @Subscribe
    public void onUpdateDefaultCreditCard(CreditCardViewHolder.CreditCardClickedEvent event)
    {
        showProgressDialog();

        PaymentUtil.updateDefaultCreditCard(event.getCreditCard().getId(), new PaymentUtil.OnPaymentUpdateListener()
        {
            @Override
            public void onSuccess(Customer customer)
            {
                hideProgressDialog();
                // The modal closes only on success; on error only the progress dialog is hidden,
                // and the list stays open for another choice.
                closeModal();
            }

            @Override
            public void onError(Exception e)
            {
                hideProgressDialog();
            }
        });
    }
}
