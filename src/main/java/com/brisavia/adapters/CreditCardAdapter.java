/*
 * Lists the user's credit cards in a RecyclerView and ends the list with one extra "add card"
 * footer. Positions below the card count are card rows; the one position after them is the footer.
 * Card rows are built and bound by CreditCardViewHolder. A tap on the footer posts an
 * AddCreditCardClickedEvent on the Bus that was passed in.
 */
package com.brisavia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavia.R;
import com.brisavia.entities.CreditCard;
import com.brisavia.viewholders.CreditCardViewHolder;
import com.squareup.otto.Bus;

import java.util.List;

public class CreditCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int CREDIT_CARD_VIEW_TYPE = 0;
    private static final int ADD_CREDIT_CARD_VIEW_TYPE = 1;
    private List<CreditCard> mCreditCards;
    private Bus mBus;

    public CreditCardAdapter(List<CreditCard> creditCards, Bus bus) {
        mCreditCards = creditCards;
        mBus = bus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        RecyclerView.ViewHolder holder = null;

        // holder stays null for any other view type. getItemViewType returns only these two
        // values.
        switch (viewType) {
            case CREDIT_CARD_VIEW_TYPE: {
                View creditCardView = inflater.inflate(R.layout.credit_card_item, parent, false);
                holder = new CreditCardViewHolder(creditCardView, mBus);
                break;
            }
            case ADD_CREDIT_CARD_VIEW_TYPE: {
                View addCreditCardView = inflater.inflate(R.layout.add_credit_card_footer, parent, false);
                holder = new AddCreditCardViewHolder(addCreditCardView, mBus);
                break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data, so only card rows are bound.
        switch (getItemViewType(position)) {
            case CREDIT_CARD_VIEW_TYPE: {
                CreditCardViewHolder creditCardViewHolder = (CreditCardViewHolder) holder;
                creditCardViewHolder.bindView(mCreditCards.get(position));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, so an empty card list still shows one row.
        return mCreditCards.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 cards, positions 0 and 1 are cards, and position 2 equals the size, so it is the
        // footer.
        return position < mCreditCards.size() ? CREDIT_CARD_VIEW_TYPE : ADD_CREDIT_CARD_VIEW_TYPE;
    }

    public class AddCreditCardViewHolder extends RecyclerView.ViewHolder {
        public AddCreditCardViewHolder(View itemView, final Bus bus) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bus.post(new AddCreditCardClickedEvent());
                }
            });
        }
    }

    /**
     * Carries no data; subscribers know the footer was clicked just from receiving this type.
     */
    public class AddCreditCardClickedEvent {
    }
}
