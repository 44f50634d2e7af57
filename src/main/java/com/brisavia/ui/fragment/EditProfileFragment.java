/*
 * Shows and edits the signed-in customer's profile: name, email, phone and password fields filled
 * from the Session, plus saved addresses and credit cards. onCreateView injects the views first,
 * then wires text watchers and fills the fields, then builds the address rows and card list. A
 * check on every field edit decides whether the submit button is shown. Submitting builds a
 * Customer from the fields and sends it through ApiClient, with a dialog for the result. Address
 * and payment edits are not done here: they are requested as modals by posting events on mBus. The
 * @Subscribe methods on the same bus refresh the address rows or card list when the session or a
 * card changes.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.PhoneTextWatcher;
import com.brisavia.R;
import com.brisavia.adapters.CreditCardAdapter;
import com.brisavia.adapters.CustomAddressAdapter;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.entities.SprigAddress;
import com.brisavia.event.AttributionsManager;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.Session;
import com.brisavia.shared.text.InputTextWatcher;
import com.brisavia.shared.util.AccountsUtil;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.util.StatefulDrawableTextWatcher;
import com.brisavia.shared.util.StringUtils;
import com.brisavia.shared.widget.AutoCompleteTextViewPlus;
import com.brisavia.shared.widget.EditTextPlus;
import com.brisavia.shared.widget.SpaceItemDecoration;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.views.SuccessfulDialog;
import com.brisavia.util.FontUtils;
import com.brisavia.util.android.DialogFactory;
import com.brisavia.util.android.PaymentUtil;
import com.brisavia.util.device.DeviceUtil;
import com.brisavia.viewholders.CreditCardViewHolder;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Fields below are filled by ButterKnife.inject in onCreateView and cleared by the injector's
 * reset, so they are only usable while a view exists.
 */
public class EditProfileFragment extends BaseFragment {
    @InjectView(R.id.mainContent)
    View mMainContent;
    @InjectView(R.id.first_name)
    EditTextPlus mEditTextFirstName;
    @InjectView(R.id.last_name)
    EditTextPlus mEditTextLastName;
    @InjectView(R.id.email)
    AutoCompleteTextViewPlus mEditTextEmail;
    @InjectView(R.id.mobile)
    EditTextPlus mEditTextMobile;
    @InjectView(R.id.password)
    EditTextPlus mEditTextPassword;
    @InjectView(R.id.password_confirm)
    EditTextPlus mEditTextPasswordConfirm;
    @InjectView(R.id.creditCardsRecyclerView)
    RecyclerView mCreditCardsRecyclerView;
    @InjectView(R.id.currentAddressText)
    TextView mCurrentAddressText;
    @InjectView(R.id.editCurrentAddressIcon)
    ImageButton mEditCurrentAddressIcon;
    @InjectView(R.id.homeAddressText)
    TextView mHomeAddressText;
    @InjectView(R.id.editHomeAddressIcon)
    ImageButton mEditHomeAddressIcon;
    @InjectView(R.id.workAddressText)
    TextView mWorkAddressText;
    @InjectView(R.id.editWorkAddressIcon)
    ImageButton mEditWorkAddressIcon;
    @InjectView(R.id.customAddresses)
    RecyclerView mCustomAddresses;
    @InjectView(R.id.submitButton)
    View mSubmitButton;

    /**
     * Mirrors whether the submit button is shown. It is written by setDoneState and reinitFields
     * together with the button's visibility.
     */
    private boolean mDoneButtonEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in the options menu, which the input check refreshes through
        // invalidateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before any field access below; every field in the constructor chain is null
        // until this binds them to the new view.
        ButterKnife.inject(this, v);

        // Adds the status bar and navigation bar heights on top of the layout's own padding so
        // content clears both system bars. The layout is inflated fresh on each call, so the extra
        // is not added twice.
        mMainContent.setPadding(
                mMainContent.getPaddingLeft(),
                mMainContent.getPaddingTop() + Globals.getStatusBarHeight(),
                mMainContent.getPaddingRight(),
                mMainContent.getPaddingBottom() + Globals.getNavigationBarHeight());

        initViews();
        // The spacing decoration is added here, not in initAddressTextViews, because that method
        // runs again on each CustomerUpdatedEvent and would stack duplicate decorations.
        mCustomAddresses.addItemDecoration(new SpaceItemDecoration(ResHelper.getDimenPixelSize(R.dimen.address_profile_screen_vertical_spacing)));
        initAddressTextViews();
        initCreditCards();

        return v;
    }

    /**
     * Fills the current, home and work rows and the custom list from the Session. A row whose
     * address is null is left untouched, so on a re-run after an update it keeps whatever it
     * showed before.
     */
    private void initAddressTextViews() {
        Session session = Session.getInstance();
        SprigAddress currentAddress = session.getCurrentAddress();
        SprigAddress homeAddress = session.getHomeAddress();
        SprigAddress workAddress = session.getWorkAddress();

        if (currentAddress != null) {
            // Only the current address uses the labeled display form; home and work use
            // getDisplayAddress.
            mCurrentAddressText.setText(currentAddress.getLabeledDisplayAddress());
            mCurrentAddressText.setTextAppearance(getActivity(), R.style.Label);
            mCurrentAddressText.setTypeface(FontUtils.getLabelTypeface());
            mEditCurrentAddressIcon.setVisibility(View.VISIBLE);
        }

        if (homeAddress != null) {
            mHomeAddressText.setText(homeAddress.getDisplayAddress());
            mHomeAddressText.setTextAppearance(getActivity(), R.style.Label);
            mHomeAddressText.setTypeface(FontUtils.getLabelTypeface());
            mEditHomeAddressIcon.setVisibility(View.VISIBLE);
        }

        if (workAddress != null) {
            mWorkAddressText.setText(workAddress.getDisplayAddress());
            mWorkAddressText.setTextAppearance(getActivity(), R.style.Label);
            mWorkAddressText.setTypeface(FontUtils.getLabelTypeface());
            mEditWorkAddressIcon.setVisibility(View.VISIBLE);
        }

        List<SprigAddress> customAddresses = session.getCustomAddresses();
        // getCustomAddresses must not return null. An empty list hides the custom list.
        if (!customAddresses.isEmpty()) {
            mCustomAddresses.setVisibility(View.VISIBLE);
            // Each custom row opens the custom-address modal for its own address. This relies on
            // the adapter tagging each clicked view with its CustomAddressViewHolder; any other
            // tag type would throw ClassCastException.
            mCustomAddresses.setAdapter(new CustomAddressAdapter(customAddresses,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAddressModal(ModalFragmentType.CUSTOM_ADDRESS,
                                    ((CustomAddressAdapter.CustomAddressViewHolder) v.getTag()).getAddress());
                        }
                    }));
            mCustomAddresses.setLayoutManager(new LinearLayoutManager(getActivity()));
            final int viewHeight =
                    ResHelper.getDimenPixelSize(R.dimen.form_field_height) +
                    ResHelper.getDimenPixelSize(R.dimen.address_profile_screen_vertical_spacing);
            // The list is sized to show every row at once, since each row is assumed to take one
            // field height plus one spacing. For example, 3 addresses with a 48px field height and
            // 8px spacing give 3 × 56 = 168px.
            final int height = viewHeight * customAddresses.size();
            mCustomAddresses.getLayoutParams().height = height;
        } else {
            mCustomAddresses.setVisibility(View.GONE);
        }
    }

    /**
     * Used for the fixed current, home and work modals, which receive a null address in their
     * arguments.
     */
    private void loadAddressModal(final ModalFragmentType address) {
        loadAddressModal(address, null);
    }

    /**
     * The address, null or not, is passed under EditAddressBaseModalFragment.EXTRA_ADDRESS.
     * Opening the modal is left to whoever handles OnModalRequestedEvent on mBus, and every modal
     * request also reports a SETTINGS_ADDRESS event.
     */
    private void loadAddressModal(final ModalFragmentType address, final SprigAddress customAddress) {
        Bundle args = new Bundle();
        args.putParcelable(EditAddressBaseModalFragment.EXTRA_ADDRESS, customAddress);
        mBus.post(new MainActivity.OnModalRequestedEvent(address, args));
        App.getInstance().getEventManager().reportSettingsEvent(EventType.SETTINGS_ADDRESS);
    }

    @OnClick(R.id.submitButton)
    public void onSubmitButtonClicked() {
        updateCustomer();
    }

    @OnClick(R.id.currentAddressButton)
    public void onEditCurrentAddressClicked() {
        onCurrentAddressClicked();
    }

    @OnClick(R.id.editCurrentAddressIcon)
    public void onCurrentAddressClicked() {
        loadAddressModal(ModalFragmentType.CURRENT_ADDRESS);
    }

    @OnClick(R.id.editHomeAddressIcon)
    public void onEditHomeAddressClicked() {
        onHomeAddressClicked();
    }

    @OnClick(R.id.editWorkAddressIcon)
    public void onEditWorkAddressClicked() {
        onWorkAddressClicked();
    }

    @OnClick(R.id.homeAddressButton)
    public void onHomeAddressClicked() {
        loadAddressModal(ModalFragmentType.HOME_ADDRESS);
    }

    @OnClick(R.id.workAddressButton)
    public void onWorkAddressClicked() {
        loadAddressModal(ModalFragmentType.WORK_ADDRESS);
    }

    /**
     * The event is reported and attribution sign-out runs before the sign-out request is posted,
     * so both happen while the session is still signed in.
     */
    @OnClick(R.id.logOutButton)
    public void onLogoutClicked() {
        App.getInstance().getEventManager().reportSettingsEvent(EventType.SETTINGS_LOGOUT);
        AttributionsManager.getInstance().signOut();
        mBus.post(new MainActivity.OnSignOutRequestedEvent());
    }

    @Subscribe
    public void onCustomerUpdatedEvent(Session.CustomerUpdatedEvent e) {
        initAddressTextViews();
    }

    /**
     * The progress dialog shown here is hidden at the start of the callback on every outcome. The
     * name, email and phone values are sent exactly as typed.
     */
    private void updateCustomer() {
        showProgressDialog();

        Customer updatedCustomer = new Customer();
        updatedCustomer.setFirstName(mEditTextFirstName.getText().toString());
        updatedCustomer.setLastName(mEditTextLastName.getText().toString());
        updatedCustomer.setEmail(mEditTextEmail.getText().toString());
        updatedCustomer.setPhoneNumber(mEditTextMobile.getText().toString());

        // The password goes into the update only when it meets the minimum length and equals the
        // confirmation; otherwise the request carries no password.
        if (hasValidPassword()) {
            updatedCustomer.setPassword(mEditTextPassword.getText().toString());
        }

        ApiCallback<Customer> callback = new ApiCallback<Customer>() {
            @Override
            public void response(DeprecatedApiResponse<Customer> response) {
                hideProgressDialog();

                FragmentActivity activity = getActivity();
                if (response.isSuccess()) {
                    new SuccessfulDialog(EditProfileFragment.this.getActivity(),
                            ResHelper.getStringByResId(R.string.settings_item_profile_successfully_updated_text)).show();
                    reinitFields();
                } else {
                    int statusCode = response.getStatusCode();
                    // For these three status codes the server's own error title and message are
                    // shown. Any other failure shows the generic error dialog instead.
                    if (statusCode == 401 ||
                            statusCode == 409 ||
                            statusCode == 422) {
                        DialogFactory.showGenericErrorDialog(activity,
                                response.getErrorTitle(),
                                response.getErrorMessage());
                    } else {
                        DialogFactory.showGenericErrorDialog(activity);
                    }
                }
            }
        };

        ApiClient.updateCustomer(updatedCustomer, callback);
    }

    /**
     * Reinitializes the background of the fields.
     */
    private void reinitFields() {
        // The focus moves to the main content so no field stays focused after the keyboard is
        // hidden.
        DeviceUtil.hideVirtualKeyboard(getActivity(), getActivity().getCurrentFocus());
        mMainContent.requestFocus();

        mEditTextFirstName.setBackgroundResource(R.drawable.form_field_normal);
        mEditTextLastName.setBackgroundResource(R.drawable.form_field_normal);
        mEditTextEmail.setBackgroundResource(R.drawable.form_field_normal);
        mEditTextMobile.setBackgroundResource(R.drawable.form_field_normal);
        // Clearing the password fields fires their watchers, including the submit check, so
        // mDoneButtonEnabled and the button are forced to hidden only after these calls.
        mEditTextPassword.setText("");
        mEditTextPasswordConfirm.setText("");
        mEditTextPassword.setBackgroundResource(R.drawable.form_field_normal);
        mEditTextPasswordConfirm.setBackgroundResource(R.drawable.form_field_normal);

        mDoneButtonEnabled = false;
        mSubmitButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Initializes a list containing all emails linked to the device.
     */
    private void initEmailCompleteView() {
        // initialize a list with possible emails associated to this device
        List<String> possibleEmails = AccountsUtil.getAccountEmails();

        // create an adapter with this list
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, possibleEmails);
        mEditTextEmail.setAdapter(adapter);
    }

    private void initViews() {

        // Offers the device's account emails as suggestions in the email field.
        initEmailCompleteView();

        StatefulDrawableTextWatcher firstNameListener = new StatefulDrawableTextWatcher(
                mEditTextFirstName, StatefulDrawableTextWatcher.Type.DEFAULT);
        StatefulDrawableTextWatcher lastNameListener = new StatefulDrawableTextWatcher(
                mEditTextLastName, StatefulDrawableTextWatcher.Type.DEFAULT);
        StatefulDrawableTextWatcher emailListener = new StatefulDrawableTextWatcher(
                mEditTextEmail, StatefulDrawableTextWatcher.Type.EMAIL);
        StatefulDrawableTextWatcher mobileListener = new StatefulDrawableTextWatcher(
                mEditTextMobile, StatefulDrawableTextWatcher.Type.PHONE);
        StatefulDrawableTextWatcher pwdListener = new StatefulDrawableTextWatcher(
                mEditTextPassword, StatefulDrawableTextWatcher.Type.PASSWORD);
        // This watcher takes both password fields and is attached to the confirmation field, so it
        // can judge the confirmation against the first password.
        StatefulDrawableTextWatcher pwdConfirmPwdListener = new StatefulDrawableTextWatcher(
                mEditTextPassword, mEditTextPasswordConfirm,
                StatefulDrawableTextWatcher.Type.PASSWORD_MATCHER);

        mEditTextFirstName.addTextChangedListener(firstNameListener);
        mEditTextLastName.addTextChangedListener(lastNameListener);
        mEditTextEmail.addTextChangedListener(emailListener);
        mEditTextMobile.addTextChangedListener(mobileListener);
        // The mobile field carries two watchers: the stateful drawable one and PhoneTextWatcher.
        mEditTextMobile.addTextChangedListener(new PhoneTextWatcher(mEditTextMobile));
        mEditTextPassword.addTextChangedListener(pwdListener);
        mEditTextPasswordConfirm.addTextChangedListener(pwdConfirmPwdListener);

        // init fields using current session info
        Session session = getSession();

        // The per-field watchers are already attached, so filling the fields from the session runs
        // them on the initial values. The phone number is pre-formatted before it is set.
        mEditTextFirstName.setText(session.getFirstName());
        mEditTextLastName.setText(session.getLastName());
        mEditTextEmail.setText(session.getEmail());
        mEditTextMobile.setText(StringUtils.formatToPrettyPhoneNumber(session.getPhoneNumber()));

        InputTextWatcher inputTextWatcher = new InputTextWatcher(null);
        inputTextWatcher.register(mEditTextFirstName);
        inputTextWatcher.register(mEditTextLastName);
        inputTextWatcher.register(mEditTextEmail);
        inputTextWatcher.register(mEditTextMobile);
        inputTextWatcher.register(mEditTextPassword);
        inputTextWatcher.register(mEditTextPasswordConfirm);

        inputTextWatcher.setOnButtonCheck(new InputTextWatcher.OnButtonCheckListener() {
            @Override
            public boolean OnButtonCheck() {

                // Submit is offered only when all four contact fields are non-empty and the
                // password is either blank or valid. For example, a blank password with any
                // confirmation passes, while "secret12" against "secret13" fails the equality
                // check and hides the button.
                boolean enabled = !TextUtils.isEmpty(mEditTextFirstName.getText())
                        && !TextUtils.isEmpty(mEditTextLastName.getText())
                        && !TextUtils.isEmpty(mEditTextEmail.getText())
                        && !TextUtils.isEmpty(mEditTextMobile.getText())
                        && (TextUtils.isEmpty(mEditTextPassword.getText()) || hasValidPassword());

                setDoneState(enabled);
                invalidateOptionsMenu();

                return false;
            }

        });

    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden button still keeps its space in the layout.
     */
    private void setDoneState(boolean enabled) {
        mDoneButtonEnabled = enabled;
        if (enabled) {
            mSubmitButton.setVisibility(View.VISIBLE);
        } else {
            mSubmitButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A password counts as valid when its length is at least Globals.MIN_CHAR_PASSWORD and its
     * text exactly equals the confirmation field. Both the submit check and updateCustomer use
     * this.
     */
    private boolean hasValidPassword() {
        return mEditTextPassword.getText().length() >= Globals.MIN_CHAR_PASSWORD
                && mEditTextPassword.getText().toString().equals(mEditTextPasswordConfirm.getText().toString());
    }

    @Subscribe
    public void onNewCustomerPaymentSaved(PaymentUtil.OnCardUpdatedEvent e) {
        new SuccessfulDialog(getActivity(),
                ResHelper.getStringByResId(R.string.settings_item_profile_successfully_updated_text)).show();
        // The card list is rebuilt from the session's customer, so it shows whatever card data the
        // session holds once this event arrives.
        initCreditCards();
    }

    @Subscribe
    public void onAddCreditCardClicked(CreditCardAdapter.AddCreditCardClickedEvent event) {
        // Requests the payment-editing modal through the bus; the save is reported back through
        // OnCardUpdatedEvent.
        mBus.post(new MainActivity.OnModalRequestedEvent(ModalFragmentType.EDIT_PAYMENT));
    }

    @Subscribe
    public void onUpdateDefaultCreditCard(CreditCardViewHolder.CreditCardClickedEvent event) {
        showProgressDialog();
        // The progress dialog is hidden on both success and error. On error nothing else is shown
        // and the list is not rebuilt.
        PaymentUtil.updateDefaultCreditCard(event.getCreditCard().getId(), new PaymentUtil.OnPaymentUpdateListener() {
            @Override
            public void onSuccess(Customer customer) {
                hideProgressDialog();
                initCreditCards();
            }

            @Override
            public void onError(Exception error) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Does nothing when the session has no customer. Otherwise it builds a new adapter on each
     * call from the customer's current cards.
     */
    private void initCreditCards() {
        if (getSession().getCustomer() != null) {
            CreditCardAdapter adapter = new CreditCardAdapter(getSession().getCustomer().getCreditCards(), mBus);
            mCreditCardsRecyclerView.setHasFixedSize(true);
            mCreditCardsRecyclerView.setAdapter(adapter);
            mCreditCardsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            final int viewHeight =
                    ResHelper.getDimenPixelSize(R.dimen.form_field_height) +
                    ResHelper.getDimenPixelSize(R.dimen.form_field_spacing);
            // Like the custom address list, the height is fixed to show every card, at one field
            // height plus one spacing per item. Disabling nested scrolling then lets the list move
            // with the surrounding content.
            final int height = viewHeight * adapter.getItemCount();
            mCreditCardsRecyclerView.getLayoutParams().height = height;
            mCreditCardsRecyclerView.setNestedScrollingEnabled(false);
        }
    }
}
