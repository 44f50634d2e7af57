/*
 * Adds a required phone number to the address modal used for a new customer at checkout. The save
 * button is enabled only while both the phone number and the inherited address pass validation;
 * the Done event repeats that check before saving. Saving first sends the phone number to the API
 * on the session's customer, and only after that succeeds hands off to the parent's address save.
 */
package com.brisavia.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.brisavia.PhoneTextWatcher;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.text.InputTextWatcher;
import com.brisavia.shared.util.AccountsUtil;
import com.brisavia.shared.util.StatefulDrawableTextWatcher;
import com.brisavia.shared.util.StringUtils;
import com.brisavia.shared.widget.EditTextPlus;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.util.android.DialogFactory;
import com.brisavia.util.device.DeviceUtil;
import com.squareup.otto.Subscribe;

public class NewCustomerAddressModalFragment extends CreateAddressModalFragment {

  @InjectView(R.id.phoneField)
  EditTextPlus mPhoneField;

  @InjectView(R.id.saveButton)
  Button mSaveButton;

  public NewCustomerAddressModalFragment() {
  }

  @Override
  protected int getTitle() {
    return R.string.new_customer_checkout_address_title;
  }

  @Override
  protected void initViews() {
    super.initViews();

    mPhoneField.setVisibility(View.VISIBLE);
    // The prefill at the end of this method comes after all watchers are attached, so they also
    // react to the initial number.
    mPhoneField.addTextChangedListener(new PhoneTextWatcher(mPhoneField));

    // Add a button enable watcher
    final InputTextWatcher textWatcher = new InputTextWatcher(mSaveButton);
    textWatcher.register(mPhoneField);
    textWatcher.setOnButtonCheck(new InputTextWatcher.OnButtonCheckListener() {
      @Override
      public boolean OnButtonCheck() {
        // Each button check also posts a content-available event when the form is valid, and
        // onValidContentAvailableEvent handles it by enabling the save button.
        reportValidContent();
        return hasValidPhoneNumber() && hasValidAddress();
      }
    });

    final StatefulDrawableTextWatcher phoneWatcher = new StatefulDrawableTextWatcher(mPhoneField,
        StatefulDrawableTextWatcher.Type.PHONE);
    mPhoneField.addTextChangedListener(phoneWatcher);
    mPhoneField.setText(AccountsUtil.getPrimaryPhoneNumber(false));
  }

  private boolean hasValidPhoneNumber() {
    return StringUtils.isValidPhoneNumber(mPhoneField.getText());
  }

  @Override
  protected void reportValidContent() {
    // Only a valid form is reported; an invalid one posts nothing.
    if (hasValidPhoneNumber() && hasValidAddress()) {
      mBus.post(new ModalActivity.OnContentAvailableEvent(true));
    }
  }

  @Subscribe
  public void onValidContentAvailableEvent(final ModalActivity.OnContentAvailableEvent event) {
    mSaveButton.setEnabled(event.isValid());
  }

  @Override
  @Subscribe
  public void onDoneClicked(final ModalActivity.OnDoneClickedEvent event) {
    if (hasValidPhoneNumber() && hasValidAddress()) {
      onSaveClicked();
    }
  }

  @Override
  public void onSaveClicked() {
    DeviceUtil.hideVirtualKeyboard(getActivity(), mPhoneField);

    showProgressDialog();

    // The typed number is put on the session's customer, and that customer is then sent in the
    // update request.
    final Customer customer = getSession().getCustomer();
    customer.setPhoneNumber(mPhoneField.getText().toString());
    final ApiCallback<Customer> callback = new ApiCallback<Customer>() {
      @Override
      public void response(final DeprecatedApiResponse<Customer> apiResponse) {
        hideProgressDialog();
        final FragmentActivity activity = getActivity();

        // Only a successful customer update continues to the parent's save, so the address step
        // never runs after the phone update was rejected.
        if (apiResponse.isSuccess()) {
          NewCustomerAddressModalFragment.super.onSaveClicked();
        } else {
          final int statusCode = apiResponse.getStatusCode();
          // For these three status codes the response's own error title and message are shown; any
          // other failure gets the generic error dialog.
          if (statusCode == 401 || statusCode == 409 || statusCode == 422) {
            DialogFactory.showGenericErrorDialog(activity, apiResponse.getErrorTitle(), apiResponse.getErrorMessage());
          } else {
            DialogFactory.showGenericErrorDialog(activity);
          }
        }
      }
    };

    ApiClient.updateCustomer(customer, callback);
  }

  @Override
  @Subscribe
  public void onBackPressedEvent(final ModalActivity.OnBackPressedEvent event) {
    onBackPressed(event);
  }
}
