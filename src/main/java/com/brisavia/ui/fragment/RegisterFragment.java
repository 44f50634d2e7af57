/*
 * Collects a first name, last name, email and password, sends them to Session.register, and on
 * success stores a first-run flag and any typed promo code in shared preferences before posting a
 * successful-auth event on the bus. getInstance packs an optional email and promo code into the
 * arguments. initViews reads them back, and falls back to a previously stored promo code only when
 * no arguments exist at all. When an email is supplied, its field is filled and hidden and the
 * title changes. onCreateView must inject the views before initViews runs, because initViews
 * dereferences every injected field.
 */
package com.brisavia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.shared.Session;
import com.brisavia.shared.SimpleCallback;
import com.brisavia.shared.SprigError;
import com.brisavia.shared.text.InputTextWatcher;
import com.brisavia.shared.util.AccountsUtil;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.util.StatefulDrawableTextWatcher;
import com.brisavia.shared.util.StringUtils;
import com.brisavia.shared.widget.AutoCompleteTextViewPlus;
import com.brisavia.util.SharedPrefs;
import com.brisavia.util.android.DialogFactory;
import com.brisavia.util.device.DeviceUtil;
import com.sybelix.event.entities.EventType;
import com.sybelix.util.StringUtil;

import java.util.List;

public class RegisterFragment extends BaseFragment {

  /**
   * The Log tag
   */
  private static final String TAG = RegisterFragment.class.getName();

  /**
   * The Email key value
   */
  public static final String EXTRA_EMAIL = RegisterFragment.class.getSimpleName() + ".email";

  /**
   * First name view
   */
  @InjectView(R.id.first_name)
  EditText edtFirstName;

  /**
   * Last name view
   */
  @InjectView(R.id.last_name)
  EditText edtLastName;

  /**
   * Email view
   */
  @InjectView(R.id.email)
  AutoCompleteTextViewPlus edtEmail;

  /**
   * Password view
   */
  @InjectView(R.id.password)
  EditText edtPassword;

  /**
   * Promotional code view
   */
  @InjectView(R.id.promo_code)
  EditText edtPromoCode;

  /**
   * Confirm button view
   */
  @InjectView(R.id.button_register)
  Button btnRegister;

  /**
   * Title text, replaced with a greeting when an email arrives through the arguments.
   */
  @InjectView(R.id.title)
  TextView mTitle;

  /**
   * Get new instance with initial parameters
   *
   * @return new instance
   */
  public static RegisterFragment getInstance(String email, String promoCode) {
    RegisterFragment fragment = new RegisterFragment();
    Bundle args = new Bundle();
    if (null != promoCode) {
      args.putString("com.brisavia.promo_code", promoCode);
      fragment.setArguments(args);
    }
    if (null != email) {
      // Both branches share one Bundle, so calling setArguments a second time reattaches the same
      // bundle, now holding both keys.
      args.putString(EXTRA_EMAIL, email);
      fragment.setArguments(args);
    }

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_register, container, false);
    ButterKnife.inject(this, view);

    // Must follow ButterKnife.inject, since initViews uses the injected fields.
    initViews();

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so returning to this screen reports the sign-up event again.
    App.getInstance().getEventManager().reportOnboardingEvent(EventType.SIGN_UP_SIGN_UP);
  }

  @OnClick(R.id.button_register)
  public void onRegisterClick() {
    DeviceUtil.hideVirtualKeyboard(getActivity(), edtPassword);
    DeviceUtil.hideVirtualKeyboard(getActivity(), edtPromoCode);
    String firstName = edtFirstName.getText().toString();
    String lastName = edtLastName.getText().toString();
    // Still read when the field is hidden, because initViews filled it with the supplied email.
    String email = edtEmail.getText().toString();
    String password = edtPassword.getText().toString();
    SimpleCallback<Customer> callback = new SimpleCallback<Customer>() {
      @Override
      public void onSuccess(Customer object) {
        hideProgressDialog();
        SharedPrefs.setBooleanPref("firstrun", true);
        // The promo code is read when the request succeeds, not when the button is tapped. It is
        // never sent with the registration; it is only saved under the redeem-code preference key.
        String promoCode = edtPromoCode.getText().toString();
        if (!StringUtil.isNullOrEmpty(promoCode)) {
          SharedPrefs.setStringPref("shared_pref_redeem_code_key", promoCode);
        }
        Activity activity = getActivity();
        // The event is posted only while the fragment is still attached to an activity.
        if (activity != null) {
          mBus.post(new Globals.SuccessfulAuthEvent());
        }
      }

      @Override
      public void onError(SprigError error) {
        hideProgressDialog();
        if (error != null)
          Log.error(TAG, "Error registering: %s, %s", error.getTitle(), error.getMessage());
        Activity activity = getActivity();
        if (activity != null) {
          // Falls back to the generic registration error dialog when there is no error or the
          // error yields no dialog of its own.
          if (error != null && error.getDialogForError(activity, null) != null) {
            error.getDialogForError(activity, null).show();
          } else {
            DialogFactory.showGenericErrorDialog(getActivity(),
                ResHelper.getStringByResId(R.string.signin_generic_error_title),
                ResHelper.getStringByResId(R.string.register_generic_error_message));
          }
        }
      }
    };
    // The last two register arguments are passed as null; the progress dialog is shown after the
    // call is issued.
    Session.getInstance().register(firstName, lastName, email, password, null, null, callback);
    showProgressDialog();
  }

  private void initViews() {
    // The device account emails become drop-down suggestions for the email field.
    List<String> emailsList = AccountsUtil.getAccountEmails();
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
        android.R.layout.simple_dropdown_item_1line, emailsList);
    edtEmail.setAdapter(adapter);
    edtEmail.setButtonVisible(false);

    InputTextWatcher inputTextWatcher = new InputTextWatcher(btnRegister);
    inputTextWatcher.register(edtFirstName);
    inputTextWatcher.register(edtLastName);
    inputTextWatcher.register(edtEmail);
    // The password field is registered with one less than Globals.MIN_CHAR_PASSWORD as its
    // threshold; the other fields use the default registration.
    inputTextWatcher.register(edtPassword, Globals.MIN_CHAR_PASSWORD - 1);
    // Adds a further condition to the button check: the current email text must pass
    // StringUtils.isValidEmail.
    inputTextWatcher.setOnButtonCheck(new InputTextWatcher.OnButtonCheckListener() {
      @Override
      public boolean OnButtonCheck() {
        return StringUtils.isValidEmail(edtEmail.getText());
      }
    });

    // Each field gets its own drawable-state watcher, typed DEFAULT for names, EMAIL for the email
    // and PASSWORD for the password.
    StatefulDrawableTextWatcher firstNameWatcher = new StatefulDrawableTextWatcher(edtFirstName,
        StatefulDrawableTextWatcher.Type.DEFAULT);
    StatefulDrawableTextWatcher lastNameWatcher = new StatefulDrawableTextWatcher(edtLastName,
        StatefulDrawableTextWatcher.Type.DEFAULT);
    StatefulDrawableTextWatcher emailWatcher = new StatefulDrawableTextWatcher(edtEmail,
        StatefulDrawableTextWatcher.Type.EMAIL);
    StatefulDrawableTextWatcher pwdWatcher = new StatefulDrawableTextWatcher(edtPassword,
        StatefulDrawableTextWatcher.Type.PASSWORD);

    edtFirstName.addTextChangedListener(firstNameWatcher);
    edtLastName.addTextChangedListener(lastNameWatcher);
    edtEmail.addTextChangedListener(emailWatcher);
    edtPassword.addTextChangedListener(pwdWatcher);

    // AllCaps upper-cases typed text, and TextView also applies its filters in setText, so a
    // prefilled code below is upper-cased too.
    edtPromoCode.setFilters(new InputFilter[]{
        new InputFilter.AllCaps()
    });

    final String promoCode;
    String email = null;

    // With arguments, both values come from them and the stored code is ignored, even when the
    // promo key is missing. Without arguments, the email stays null.
    if (getArguments() != null) {
      promoCode = getArguments().getString("com.brisavia.promo_code");
      email = getArguments().getString(EXTRA_EMAIL);
    } else {
      promoCode = SharedPrefs.getStringPref("shared_pref_redeem_code_key");
    }

    if (promoCode != null) {
      edtPromoCode.setText(promoCode);
    }

    // A supplied email replaces the title and hides the email field, so the user is not asked for
    // it again.
    if (email != null) {
      mTitle.setText(R.string.register_greeting_2);
      edtEmail.setText(email);
      edtEmail.setVisibility(View.GONE);
    }
  }
}
