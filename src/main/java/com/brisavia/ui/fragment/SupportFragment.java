/*
 * Shows support and app information: about, service area and allergy texts from the shared
 * settings, the app version, a privacy policy link, and buttons for email, phone and a service
 * map. onAttach builds the support helper first. onCreate then either restores the three texts
 * from saved state or reads them fresh from settings, and onCreateView binds the views and writes
 * those texts into them. The texts are saved across recreation, so the screen keeps what it first
 * showed.
 */
package com.brisavia.ui.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.shared.util.SupportManager;
import com.brisavia.ui.activity.MainActivity;

import icepick.Icepick;
import icepick.State;

/**
 * Provides app information and other relevant info.
 */
public class SupportFragment extends BaseFragment {

    @InjectView(R.id.supportEmailButton) View mTextViewSupportEmail;
    @InjectView(R.id.supportPhoneButton) View mTextViewSupportPhone;
    @InjectView(R.id.about_text) TextView mAboutTextView;
    @InjectView(R.id.serviceAreaText) TextView mServiceAreaTextView;
    @InjectView(R.id.appVersion) TextView mAppVersionTextView;
    @InjectView(R.id.allergyText) TextView mAllergyTextView;
    @InjectView(R.id.privacyPolicy) TextView mPrivacyPolicy;

    /**
     * Saved and restored through Icepick; initData fills them only when there is no saved state.
     */
    @State String mAboutText;
    @State String mDeliveryAvailableText;
    @State String mAllergyText;

    /**
     * Created in onAttach, which runs before any view exists, so it is set before the email or
     * phone button can be tapped.
     */
    private SupportManager mSupportManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Skipping initData on recreation keeps the restored strings instead of re-reading the
        // settings.
        if (savedInstanceState == null) initData();
    }

    private void initData() {
        Settings settings = SettingsProvider.getInstance().getSettings();
        mAboutText = settings.getAboutDescription();
        mDeliveryAvailableText = settings.getDeliveryAvailabilityText();
        mAllergyText = settings.getCrossContaminationText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        addTopPadding(view);
        // Views must be bound before the setText calls below, or these fields are still null.
        ButterKnife.inject(this, view);
        mAboutTextView.setText(mAboutText);
        mServiceAreaTextView.setText(mDeliveryAvailableText);
        mAppVersionTextView.setText(App.getVersionName());
        mAllergyTextView.setText(mAllergyText);
        // fromHtml turns the anchor into a link span; the movement method set below is what makes
        // that span respond to taps, and the paint flag draws the text underlined.
        mPrivacyPolicy.setText(Html.fromHtml("<a href=\"https://www.mealservice.example/#/privacy\">Privacy Policy</a> "));
        mPrivacyPolicy.setPaintFlags(mPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        addBottomPadding(mPrivacyPolicy);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @OnClick(R.id.serviceMapButton)
    public void onServiceMapButtonClicked(View view) {
        // Clears the button's pressed state, then asks over the event bus for the service map
        // modal to be opened.
        view.setPressed(false);
        mBus.post(new MainActivity.OnModalRequestedEvent(ModalFragmentType.SERVICE_MAP));
    }

    @OnClick(R.id.supportEmailButton)
    public void onSupportEmailClick(View v) {
        mSupportManager.launchSupportEmailActivity();
    }

    @OnClick(R.id.supportPhoneButton)
    public void onSupportPhoneClick(View v) {
        mSupportManager.launchSupportCallActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSupportManager = new SupportManager(activity, SettingsProvider.getInstance().getSettings());
    }
}
