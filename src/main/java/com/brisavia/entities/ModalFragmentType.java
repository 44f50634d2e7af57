/*
 * Maps each modal screen kind to a new Fragment that shows it. getFragment switches on the
 * constant, creates the matching fragment and attaches the optional argument Bundle. The four
 * address kinds go through getAddressFragment instead. That method reads the shared Session and,
 * when the user lacks a phone number or a current address, returns a new-customer address form in
 * place of the requested one. Each call builds a fresh fragment instance.
 */
package com.brisavia.entities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brisavia.shared.Session;
import com.brisavia.ui.fragment.AddonsUpsellModalFragment;
import com.brisavia.ui.fragment.CheckoutModalFragment;
import com.brisavia.ui.fragment.CreateAddressModalFragment;
import com.brisavia.ui.fragment.CreditCardsModalFragment;
import com.brisavia.ui.fragment.DeliveryInstructionsModalFragment;
import com.brisavia.ui.fragment.EditAddressBaseModalFragment;
import com.brisavia.ui.fragment.EditCurrentAddressModalFragment;
import com.brisavia.ui.fragment.EditCustomAddressModalFragment;
import com.brisavia.ui.fragment.EditHomeAddressModalFragment;
import com.brisavia.ui.fragment.EditPaymentModalFragment;
import com.brisavia.ui.fragment.EditWorkAddressModalFragment;
import com.brisavia.ui.fragment.GiftCardCheckoutModalFragment;
import com.brisavia.ui.fragment.GiftCardsModalFragment;
import com.brisavia.ui.fragment.GoSubscriptionModalFragment;
import com.brisavia.ui.fragment.NewCustomerAddressModalFragment;
import com.brisavia.ui.fragment.PCOItemsModalFragment;
import com.brisavia.ui.fragment.ServiceMapModalFragment;
import com.sybelix.util.StringUtil;

public enum ModalFragmentType {
    CREATE_ADDRESS, CURRENT_ADDRESS, HOME_ADDRESS, WORK_ADDRESS, CUSTOM_ADDRESS, DELIVERY_INSTRUCTIONS,
    GIFT_CARDS, GO_SUBSCRIPTION, EDIT_PAYMENT, CHECKOUT, CREDIT_CARDS, GIFT_CARD_CHECKOUT, SERVICE_MAP, REFERRAL,
    ADDONS_UPSELL, PCO_ITEMS;

    /**
     * Gives a fragment with no arguments: passing a null Bundle makes getFragment skip
     * setArguments.
     */
    public Fragment getFragment() {
        return getFragment(null);
    }

    public Fragment getFragment(Bundle args) {
        Fragment f = null;
        // REFERRAL has no case here, so it leaves f null and this method returns null for it; a
        // constant added without a case behaves the same way.
        switch (this) {
            // These four share one path because which fragment they get also depends on the
            // Session state checked in getAddressFragment.
            case CREATE_ADDRESS:
            case CURRENT_ADDRESS:
            case HOME_ADDRESS:
            case WORK_ADDRESS:
                f = getAddressFragment(this);
                break;
            case CUSTOM_ADDRESS:
                f = new EditCustomAddressModalFragment();
                break;
            case DELIVERY_INSTRUCTIONS:
                f = new DeliveryInstructionsModalFragment();
                break;
            case EDIT_PAYMENT:
                f = new EditPaymentModalFragment();
                break;
            case GIFT_CARDS:
                f = new GiftCardsModalFragment();
                break;
            case GO_SUBSCRIPTION:
                f = new GoSubscriptionModalFragment();
                break;
            case SERVICE_MAP:
                f = new ServiceMapModalFragment();
                break;
            case CHECKOUT:
                f = new CheckoutModalFragment();
                break;
            case CREDIT_CARDS:
                f = new CreditCardsModalFragment();
                break;
            case GIFT_CARD_CHECKOUT:
                f = new GiftCardCheckoutModalFragment();
                break;
            case ADDONS_UPSELL:
                f = new AddonsUpsellModalFragment();
                break;
            case PCO_ITEMS:
                f = new PCOItemsModalFragment();
                break;
        }

        // Both checks are needed: a null Bundle is never set, and a constant with no case leaves
        // no fragment to receive one.
        if (f != null && args != null) {
            f.setArguments(args);
        }

        return f;
    }

    /**
     * True only when the session holds a phone number that is neither null nor empty and also a
     * non-null current address; missing either one gives false.
     */
    private boolean hasValidPhoneNumberAndAddress() {
        Session session = Session.getInstance();

        return !StringUtil.isNullOrEmpty(session.getPhoneNumber()) && session.getCurrentAddress() != null;
    }

    /**
     * Always returns a subclass of EditAddressBaseModalFragment. Example: HOME_ADDRESS with an
     * empty phone number gives NewCustomerAddressModalFragment, while HOME_ADDRESS with both
     * values present gives EditHomeAddressModalFragment.
     */
    private Fragment getAddressFragment(ModalFragmentType type) {
        EditAddressBaseModalFragment f;

        // The session check comes before the type is looked at, so it overrides every requested
        // address kind.
        if (!hasValidPhoneNumberAndAddress()) {
            f = new NewCustomerAddressModalFragment();
        } else {
            switch (type) {
                case CREATE_ADDRESS:
                    f = new CreateAddressModalFragment();
                    break;
                case CURRENT_ADDRESS:
                    f = new EditCurrentAddressModalFragment();
                    break;
                case HOME_ADDRESS:
                    f = new EditHomeAddressModalFragment();
                    break;
                case WORK_ADDRESS:
                    f = new EditWorkAddressModalFragment();
                    break;
                // Reached only if a non-address constant is passed in, which getFragment never
                // does; it falls back to the create form so f is always assigned.
                default:
                    f = new CreateAddressModalFragment();
            }
        }

        return f;
    }
}
