/*
 * Signs a user in with an email and password through Session.login. On success it sets the
 * first-run preference and posts a successful-auth event on the bus; on failure it shows an error
 * dialog. Sign-in starts from either the button or the keyboard's Done action, and both go through
 * handleSignIn, which shows an explanatory dialog when either field is empty. The forgot-password
 * link posts an event, and the optional Facebook button, made visible only by getInstance(true),
 * delegates to signinWithFacebook. onCreateView injects the views before initInputViews and
 * initViews use them.
 */
package com.brisavia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.shared.Session;
import com.brisavia.shared.SimpleCallback;
import com.brisavia.shared.SprigError;
import com.brisavia.shared.text.InputTextWatcher;
import com.brisavia.shared.util.AccountsUtil;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.util.StatefulDrawableTextWatcher;
import com.brisavia.shared.util.StringUtils;
import com.brisavia.shared.widget.AutoCompleteTextViewPlus;
import com.brisavia.shared.widget.EditTextPlus;
import com.brisavia.ui.activity.AuthActivity;
import com.brisavia.util.SharedPrefs;
import com.brisavia.util.android.DialogFactory;
import com.brisavia.util.device.DeviceUtil;
import com.sybelix.event.entities.EventType;

import java.util.List;

public class SigninFragment extends AuthFragment {

    /**
     * The Log tag
     */
    private static final String TAG = SigninFragment.class.getSimpleName();

    /**
     * The show or hide facebook button flag
     */
    private static final String EXTRA_SHOW_FACEBOOK_BUTTON =
            SigninFragment.class.getSimpleName() + ".show_facebook_btn";

    /**
     * Sign in button
     */
    @InjectView(R.id.ProgressTextButton_sign_in)
    Button mButtonSignIn;

    /**
     * Email view
     */
    @InjectView(R.id.AutoCompleteTextViewPlus_email)
    AutoCompleteTextViewPlus mAutoCompleteEmail;

    /**
     * Password view
     */
    @InjectView(R.id.EditTextPlus_password)
    EditTextPlus mEditTextPassword;

    /**
     * Container of form
     */
    @InjectView(R.id.LinearLayout_sign_in_form_container)
    ViewGroup mSignInFormContainer;

    /**
     * Facebook button view
     */
    @InjectView(R.id.facebookButton)
    @Optional
    View mFacebookButton;

    /**
     * On sign in button click
     */
    @OnClick(R.id.ProgressTextButton_sign_in)
    public void onSignInClick() {
        handleSignIn();
    }

    /**
     * Get new instance of {@link SigninFragment}
     *
     * @return new one {@link SigninFragment}
     */
    public static SigninFragment getInstance(boolean showFacebookButton) {
        // A bundle is attached only for true. getInstance(false) leaves the arguments null, so
        // initViews changes nothing and the button keeps the visibility set in the layout.
        SigninFragment fragment = new SigninFragment();
        if (showFacebookButton) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(EXTRA_SHOW_FACEBOOK_BUTTON, showFacebookButton);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        ButterKnife.inject(this, view);

        initInputViews();
        initViews();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, including when the user returns to this screen.
        App.getInstance().getEventManager().reportOnboardingEvent(EventType.SIGN_UP_SIGN_IN);
    }

    /**
     * Forgot your password click
     */
    @OnClick(R.id.forgot_your_password)
    public void onForgotYourPasswordClick() {
        // The fragment does not navigate itself; it posts an event for the hosting screen to
        // handle.
        mBus.post(new AuthActivity.ForgotPasswordEvent());
    }

    /**
     * Called when the user clicks to the "Login with Facebook" button
     */
    @OnClick(R.id.facebookButton)
    @Optional
    public void onFacebookAuthClick() {
        // Passes this fragment's tag to the shared Facebook sign-in flow.
        signinWithFacebook(TAG);
    }

    /**
     * Init views
     */
    private void initViews() {
        if (getArguments() != null) {
            boolean showFacebookButton =
                    getArguments().getBoolean(EXTRA_SHOW_FACEBOOK_BUTTON, false);
            // Visibility is only ever raised to VISIBLE here; it is never hidden.
            if (showFacebookButton)
                mFacebookButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Init input views
     */
    private void initInputViews() {
        List<String> emailsList = AccountsUtil.getAccountEmails();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
            android.R.layout.simple_dropdown_item_1line, emailsList);
        mAutoCompleteEmail.setAdapter(adapter);
        // The built-in buttons of both custom fields are turned off.
        mAutoCompleteEmail.setButtonVisible(false);
        mEditTextPassword.setButtonVisible(false);
        mEditTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;

                // Only the Done action is consumed. Other actions return false, so the editor's
                // default handling still applies. This path calls handleSignIn whatever state the
                // sign-in button is in.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handleSignIn();
                    result = true;
                }

                return result;
            }
        });

        InputTextWatcher inputTextWatcher = new InputTextWatcher(mButtonSignIn);
        inputTextWatcher.register(mAutoCompleteEmail);
        // Email uses the default registration; the password uses one less than
        // Globals.MIN_CHAR_PASSWORD as its threshold.
        inputTextWatcher.register(mEditTextPassword, Globals.MIN_CHAR_PASSWORD - 1);
        // The button check also requires the email text to pass StringUtils.isValidEmail.
        inputTextWatcher.setOnButtonCheck(new InputTextWatcher.OnButtonCheckListener() {
            @Override
            public boolean OnButtonCheck() {
                return StringUtils.isValidEmail(mAutoCompleteEmail.getText());
            }
        });

        // Each field gets a drawable-state watcher matching its type, EMAIL or PASSWORD.
        StatefulDrawableTextWatcher emailWatcher = new StatefulDrawableTextWatcher(
            mAutoCompleteEmail, StatefulDrawableTextWatcher.Type.EMAIL);

        mAutoCompleteEmail.addTextChangedListener(emailWatcher);
        StatefulDrawableTextWatcher pwdWatcher = new StatefulDrawableTextWatcher(mEditTextPassword,
            StatefulDrawableTextWatcher.Type.PASSWORD);

        mEditTextPassword.addTextChangedListener(pwdWatcher);
    }

    private void showEnterEmailAndPasswordDialog() {
        // Shown when either field is empty. The OK button has no listener and simply dismisses the
        // dialog.
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setTitle(R.string.cannot_sign_in);
        ab.setMessage(R.string.cannot_sign_in_message);
        ab.setPositiveButton(android.R.string.ok, null);
        ab.show();
    }

    /**
     * Try to log in
     *
     * @param email    The user email
     * @param password The user password
     */
    private void tryToLogIn(final String email, final String password) {
        SimpleCallback<Customer> callback = new SimpleCallback<Customer>() {
            @Override
            public void onSuccess(Customer object) {
                hideProgressDialog();
                // Marks the first-run preference before the auth event is posted.
                SharedPrefs.setBooleanPref("firstrun", true);
                mBus.post(new Globals.SuccessfulAuthEvent());
            }

            @Override
            public void onError(SprigError error) {
                hideProgressDialog();
                Activity activity = getActivity();
                if (activity != null) {
                    // The error's dialog is used only when the error carries a message; otherwise
                    // the generic sign-in error dialog appears. Nothing is shown once the fragment
                    // has no activity.
                    if (error != null && error.getMessage() != null) {
                        error.getDialogForError(activity, null).show();
                    } else {
                        DialogFactory.showGenericErrorDialog(getActivity(),
                            ResHelper.getStringByResId(R.string.signin_generic_error_title),
                            ResHelper.getStringByResId(R.string.signin_generic_error_message));
                    }
                }
            }
        };
        // The login request is issued first, then the progress dialog is shown and the keyboard
        // hidden; the callback hides the progress dialog in both outcomes.
        Session.getInstance().login(email, password, callback);
        showProgressDialog();
        DeviceUtil.hideVirtualKeyboard(getActivity(), mButtonSignIn);
    }

    /**
     * Handle sign in button
     */
    private void handleSignIn() {
        String email = mAutoCompleteEmail.getText().toString();
        String password = mEditTextPassword.getText().toString();
        // Needed because the keyboard Done path skips the button gating. An empty email or
        // password produces the explanatory dialog instead of a request.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            tryToLogIn(email, password);
        } else {
            showEnterEmailAndPasswordDialog();
        }
    }
}
