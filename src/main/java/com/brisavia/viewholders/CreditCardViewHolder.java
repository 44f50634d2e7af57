/*
 * Shows one saved credit card in a RecyclerView row and reports taps on a bus. bindView fills the
 * label from a string template with the brand short name, the last four digits and the expiry
 * month/year, and sets the brand icon. It marks the default card both with the check indicator and
 * with the row's selected state. The click listener posts a CreditCardClickedEvent carrying
 * whichever card was bound last, or null before the first bind.
 */
package com.brisavia.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.CreditCard;
import com.brisavia.entities.CreditCardBrand;
import com.brisavia.shared.util.ResHelper;
import com.squareup.otto.Bus;
import com.squareup.phrase.Phrase;

public class CreditCardViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.brandImageView) ImageView mBrandImageView;
    @InjectView(R.id.cardLabel) TextView mCardLabel;
    @InjectView(R.id.defaultCheckIndicator) ImageView mDefaultIndicator;

    private CreditCard mCreditCard;
    private View view;

    public CreditCardViewHolder(View itemView, final Bus bus) {
        super(itemView);

        this.view = itemView;
        ButterKnife.inject(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bus.post(new CreditCardClickedEvent(mCreditCard));
            }
        });
    }

    public void bindView(CreditCard creditCard) {
        mCreditCard = creditCard;
        if (creditCard.isDefault()) {
            mDefaultIndicator.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the indicator's space in the layout, unlike GONE.
            mDefaultIndicator.setVisibility(View.INVISIBLE);
        }

        view.setSelected(creditCard.isDefault());

        CreditCardBrand brand = creditCard.getBrand();

        // Phrase fills the named placeholders brand, last_four and exp_date in the string
        // resource; the expiry is month and year joined with a slash, with no zero padding added
        // here.
        mCardLabel.setText(Phrase.from(mCardLabel, R.string.credit_card_label)
                .put("brand", brand.getShortName())
                .put("last_four", creditCard.getLastFour())
                .put("exp_date", creditCard.getMonth() + "/" + creditCard.getYear()).format());

        mBrandImageView.setImageDrawable(ResHelper.getDrawable(brand.getDrawableId()));
    }

    /**
     * An inner, non-static class, so each event also holds a reference to the holder that created
     * it.
     */
    public class CreditCardClickedEvent {
        private CreditCard mCreditCard;

        public CreditCardClickedEvent(CreditCard creditCard) {
            this.mCreditCard = creditCard;
        }

        public CreditCard getCreditCard() {
            return mCreditCard;
        }
    }
}
