/*
 * Redeems a promo code typed into a field: it shows progress, sends the code to the backend and,
 * on the reply, either stores the updated Customer and shows the credit message or shows the
 * server's error in a dialog, then signals the caller. When the code equals the promotion-link
 * code from settings, the link id is sent with it and a retrieval event is reported.
 */
package com.brisavia.util.sprig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.PromoCode;
import com.brisavia.entities.Settings;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.AddCreditResponse;
import com.brisavia.ui.fragment.BaseFragment;
import com.brisavia.util.device.DeviceUtil;
import com.sybelix.util.StringUtil;

public class PromoCodeUtil {

    public interface PromoRedemptionCallback {
        public void onSuccess();

        public void onError();
    }

    /**
     * An empty or all-whitespace entry returns with no request, progress dialog or callback; the
     * callback must be non-null, since it is called on every reply without a check.
     */
    public static void submitPromoCode(final BaseFragment fragment, final EditText editText,
                                       final PromoRedemptionCallback promoRedemptionCallback) {

        final String promoCode = editText.getText().toString().trim();

        if (!StringUtil.isNullOrEmpty(promoCode)) {
            fragment.showProgressDialog();
            DeviceUtil.hideVirtualKeyboard(fragment.getActivity(), editText);

            final boolean promoCodeLinkMatches =
                    promoCode.equals(fragment.getSettings().getPromotionLinkCode());

            ApiCallback<AddCreditResponse> callback = new ApiCallback<AddCreditResponse>() {
                @Override
                public void response(DeprecatedApiResponse<AddCreditResponse> apiResponse) {
                    fragment.hideProgressDialog();

                    // Reported on both success and failure, as soon as any reply arrives.
                    if (promoCodeLinkMatches) {
                        App.getInstance().getEventManager().reportMiscRetrievedPromoLink(
                                fragment.getSettings().getPromotionLinkId());
                    }

                    if (apiResponse.isSuccess()) {
                        Customer customer = apiResponse.getObject().getCustomer();
                        Settings settings = fragment.getSettings();
                        // Written to both the settings object and the session so each holds the
                        // updated customer.
                        settings.setCustomer(customer);
                        fragment.getSession().saveCustomer(customer);

                        AddCreditResponse response = apiResponse.getObject();
                        fragment.showSuccessToast(response.getCredit().getMessage());

                        promoRedemptionCallback.onSuccess();
                    } else {
                        AlertDialog.Builder ab = new AlertDialog.Builder(fragment.getActivity());
                        ab.setTitle(apiResponse.getErrorTitle());
                        ab.setMessage(apiResponse.getErrorMessage());
                        ab.setPositiveButton(fragment.getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        ab.show();

                        promoRedemptionCallback.onError();
                    }
                }
            };

            String promoLink = null;
            if (promoCode.equals(fragment.getSettings().getPromotionLinkCode())) {
                promoLink = fragment.getSettings().getPromotionLinkId();
            }

            // promoLink stays null unless the code matches the link code, so other codes go out
            // without a link id.
            ApiClient.addCredit(new PromoCode(promoCode, promoLink), callback);
        }
    }
}
