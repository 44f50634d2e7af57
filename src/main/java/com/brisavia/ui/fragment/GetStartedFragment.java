/*
 * Sign-up entry screen offering email registration or Facebook sign-in. It binds its views, fills
 * email suggestions from device accounts, and links the register button to a valid-email check.
 * Each resume reports an onboarding event. Registration hides the keyboard and posts the typed
 * email on the bus for the auth activity to handle, while Facebook sign-in goes through the
 * inherited helper using this class's tag.
 */
package com.brisavia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.shared.text.InputTextWatcher;
import com.brisavia.shared.util.AccountsUtil;
import com.brisavia.shared.util.StatefulDrawableTextWatcher;
import com.brisavia.shared.util.StringUtils;
import com.brisavia.shared.widget.AutoCompleteTextViewPlus;
import com.brisavia.ui.activity.AuthActivity;
import com.brisavia.util.device.DeviceUtil;
import com.sybelix.event.entities.EventType;

import java.util.List;

public class GetStartedFragment extends AuthFragment {

	private static final String TAG = GetStartedFragment.class.getSimpleName();

	@InjectView(R.id.email)
	AutoCompleteTextViewPlus edtEmail;

	@InjectView(R.id.registerButton)
	View btnRegister;

	public static GetStartedFragment getInstance() {
		return new GetStartedFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_get_started, container, false);
		ButterKnife.inject(this, v);

		initViews();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// This is reported on every resume, so each return to this screen is counted again.
		App.getInstance().getEventManager().reportOnboardingEvent(EventType.SIGN_UP_SIGN_UP);
	}

	private void initViews() {
		List<String> emailsList = AccountsUtil.getAccountEmails();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, emailsList);

		edtEmail.setAdapter(adapter);
		edtEmail.setButtonVisible(false);

		InputTextWatcher watcher = new InputTextWatcher(btnRegister);
		watcher.register(edtEmail);
		watcher.setOnButtonCheck(
				new InputTextWatcher.OnButtonCheckListener() {
					@Override
					public boolean OnButtonCheck() {
						return StringUtils.isValidEmail(edtEmail.getText());
					}
				}
		);

		// A second, email-typed watcher on the same field works independently of the button check
		// above.
		StatefulDrawableTextWatcher watcher2 = new StatefulDrawableTextWatcher(edtEmail, StatefulDrawableTextWatcher.Type.EMAIL);
		edtEmail.addTextChangedListener(watcher2);
	}

	@OnClick(R.id.facebookButton)
	public void onFacebookAuthClick() {
		signinWithFacebook(TAG);
	}

	@OnClick(R.id.registerButton)
	public void onRegisterClick() {
		DeviceUtil.hideVirtualKeyboard(getActivity(), edtEmail);

		// The email is posted exactly as typed; this method makes no check of its own.
		String email = edtEmail.getText().toString();

		Activity activity;

		// Posting only while attached to an activity keeps a detached fragment from sending a
		// register request.
		if ((activity = getActivity()) != null) {
			mBus.post(new AuthActivity.RequestRegisterWithEmailEvent(email));
		}
	}
}
