/*
 * Lets the user enter a new password and sends it with ApiClient.updatePassword. A tap goes
 * through onResetPasswordClicked to handleResetPassword, which ignores empty input, and then to
 * updatePassword. updatePassword translates the DeprecatedApiResponse into a SimpleCallback:
 * success posts a successful-auth event on the bus, and failure shows the error's own dialog while
 * an activity is attached. onCreateView injects the views before initViews wires the watchers.
 */
package com.brisavia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.SimpleCallback;
import com.brisavia.shared.SprigError;
import com.brisavia.shared.text.InputTextWatcher;
import com.brisavia.shared.util.StatefulDrawableTextWatcher;
import com.brisavia.util.device.DeviceUtil;

public class ResetPasswordFragment extends BaseFragment {
    @OnClick(R.id.resetPasswordButton)
    public void onResetPasswordClicked() {
        handleResetPassword();
    }

    @InjectView(R.id.password)
    EditText mPasswordEditText;

    @InjectView(R.id.resetPasswordButton)
    Button mButtonResetPassword;

    /**
     * No arguments are needed; each call returns a fresh instance.
     */
    public static ResetPasswordFragment getInstance() {
        return new ResetPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        ButterKnife.inject(this, view);
        initViews();

        return view;
    }


    private void initViews() {
        // The reset button's state is tied to the password field, registered with one less than
        // Globals.MIN_CHAR_PASSWORD as its threshold.
        InputTextWatcher inputTextWatcher = new InputTextWatcher(mButtonResetPassword);
        inputTextWatcher.register(mPasswordEditText, Globals.MIN_CHAR_PASSWORD - 1);

        StatefulDrawableTextWatcher pwdWatcher = new StatefulDrawableTextWatcher(mPasswordEditText,
            StatefulDrawableTextWatcher.Type.PASSWORD);

        mPasswordEditText.addTextChangedListener(pwdWatcher);
    }

    /**
     * Builds the success and failure handling as a SimpleCallback first. The ApiCallback below
     * then only decides which handler to call from response.isSuccess().
     */
    private void updatePassword(String password) {
        final SimpleCallback<Customer> callback = new SimpleCallback<Customer>() {
            @Override
            public void onSuccess(Customer object) {
                mBus.post(new Globals.SuccessfulAuthEvent());
            }

            @Override
            public void onError(SprigError error) {
                Activity activity = getActivity();
                if (activity != null) {
                    error.getDialogForError(activity, null).show();
                }
            }
        };
        ApiClient.updatePassword(password, new ApiCallback<Customer>() {
            @Override
            public void response(DeprecatedApiResponse<Customer> response) {
                if (response.isSuccess()) {
                    callback.onSuccess(response.getObject());
                } else {
                    // The response's error title and message are wrapped into a SprigError, so
                    // failures take the same dialog path as other SimpleCallback errors.
                    callback.onError(new SprigError(response.getErrorTitle(), response.getErrorMessage()));
                }
            }
        });
        // The keyboard is hidden right after the request is issued, without waiting for the
        // response.
        DeviceUtil.hideVirtualKeyboard(getActivity(), mButtonResetPassword);
    }

    private void handleResetPassword() {
        String password = mPasswordEditText.getText().toString();
        // Empty input returns without a request or any message to the user.
        if (!TextUtils.isEmpty(password)) {
            updatePassword(password);
        }
    }
}
