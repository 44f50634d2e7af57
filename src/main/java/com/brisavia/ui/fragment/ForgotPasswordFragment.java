/*
 * Screen where the user enters an email to request a password-reset link. onCreateView inflates
 * the layout, binds the views and wires the email field: device account emails feed its
 * suggestions, and a text watcher checks the button state against a valid-email rule. A click
 * passes non-empty text to the API while a progress dialog is shown. The callback hides the
 * dialog, reports the outcome with a toast and, on success, navigates back.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.R;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.text.InputTextWatcher;
import com.brisavia.shared.util.AccountsUtil;
import com.brisavia.shared.util.StatefulDrawableTextWatcher;
import com.brisavia.shared.util.StringUtils;
import com.brisavia.shared.widget.AutoCompleteTextViewPlus;
import com.brisavia.util.device.DeviceUtil;

import java.util.List;

import retrofit.client.Response;

public class ForgotPasswordFragment extends BaseFragment {

    @InjectView(R.id.forgotPasswordButton)
    Button mButtonForgotPassword;

    @InjectView(R.id.AutoCompleteTextViewPlus_email)
    AutoCompleteTextViewPlus mAutoCompleteEmail;

    public static ForgotPasswordFragment getInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        // Views must be bound before initInputViews runs, or the fields it uses would still be
        // null.
        ButterKnife.inject(this, v);
        initInputViews();
        return v;
    }

    private void initInputViews() {
        List<String> emailsList = AccountsUtil.getAccountEmails();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, emailsList);

        mAutoCompleteEmail.setAdapter(adapter);
        mAutoCompleteEmail.setButtonVisible(false);

        // The watcher ties the button to the registered email field and uses the check set below
        // as its rule.
        InputTextWatcher watcher = new InputTextWatcher(mButtonForgotPassword);

        watcher.register(mAutoCompleteEmail);
        watcher.setOnButtonCheck(
                new InputTextWatcher.OnButtonCheckListener() {
                    @Override
                    public boolean OnButtonCheck() {
                        return StringUtils.isValidEmail(mAutoCompleteEmail.getText());
                    }
                }
        );

        StatefulDrawableTextWatcher emailWatcher = new StatefulDrawableTextWatcher(mAutoCompleteEmail, StatefulDrawableTextWatcher.Type.EMAIL);
        mAutoCompleteEmail.addTextChangedListener(emailWatcher);

    }

    @OnClick(R.id.forgotPasswordButton)
    public void onForgotPasswordClick() {
        handleForgotPassword();
    }

    private void requestResetPasswordLink(String email) {
        showProgressDialog();

        ApiClient.requestPasswordResetLink(email, new ApiCallback<Response>() {
            @Override
            public void response(DeprecatedApiResponse<Response> apiResponse) {
                hideProgressDialog();
                // The reply can arrive after the fragment has left its activity; returning here
                // avoids the toast and the back call on a missing activity.
                if (getActivity() == null) {
                    return;
                }

                if (apiResponse.isSuccess()) {
                    showSuccessToast(R.string.reset_password_link_success);
                    // On success the screen is left through ordinary back navigation.
                    getActivity().onBackPressed();
                } else {
                    showSuccessToast(R.string.reset_password_link_fail);
                }

            }
        });
        // This runs right after the request is queued, not in the callback, so the keyboard closes
        // while the progress dialog is showing.
        DeviceUtil.hideVirtualKeyboard(getActivity(), mButtonForgotPassword);
    }

    private void handleForgotPassword() {
        // Empty text is ignored; any other text is sent as typed, with no further check at this
        // point.
        if (!TextUtils.isEmpty(mAutoCompleteEmail.getText().toString())) {
            requestResetPasswordLink(mAutoCompleteEmail.getText().toString());
        }
    }

}
