/*
 * Shows the customer's referral code and reward text and offers copy and share actions. onCreate
 * takes the referral from saved state or, on a fresh start, from the session customer. It picks an
 * event provider from the source argument that getInstance sets and builds a ReferralManager,
 * which receives each button action and activity result. It also copies a bundled image to
 * external storage as share.png. onCreateView fills the code button and the header from the
 * referral.
 */
package com.brisavia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.R;
import com.brisavia.entities.Referral;
import com.brisavia.shared.util.FileUtil;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ReferralManager;
import com.sybelix.event.entities.IReferralEventProvider;
import com.sybelix.event.entities.MenuReferralEventProvider;
import com.sybelix.event.entities.PostCheckoutReferralEventProvider;
import com.sybelix.event.entities.SettingsReferralEventProvider;
import com.squareup.phrase.Phrase;

import icepick.Icepick;
import icepick.State;

import java.io.IOException;

public class ReferralFragment extends BaseFragment
{
    /**
     * Values for the "com.brisavia.source" argument. Anything else, or a missing value (read as
     * 0), falls back to the settings provider.
     */
    public static final int REFERRAL_SOURCE_SETTINGS = 1;
    public static final int REFERRAL_SOURCE_MENU = 2;
    public static final int REFERRAL_SOURCE_POST_CHECKOUT = 3;

    private static final String TAG = ReferralFragment.class.getSimpleName();

    /**
     * Created in onCreate; each handler checks it for null before delegating.
     */
    private ReferralManager mReferralManager;

    @State Referral mReferral;

    @InjectView(R.id.referralHeader) TextView mReferralHeader;
    @InjectView(R.id.mainContent)View mMainContent;
    @InjectView(R.id.codeCopyButton) Button mCodeCopyButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Only a fresh start reads the session; after recreation Icepick has already put back the
        // saved referral.
        if(savedInstanceState == null)
        {
            mReferral = (Referral)getSession().getCustomer().getReferral();
        }

        // Requires the arguments bundle that getInstance supplies; for example, getInstance(2)
        // yields the menu provider.
        int source = getArguments().getInt("com.brisavia.source");

        IReferralEventProvider provider;
        switch (source)
        {
            case REFERRAL_SOURCE_POST_CHECKOUT:
                provider = new PostCheckoutReferralEventProvider();
                break;
            case REFERRAL_SOURCE_MENU:
                provider = new MenuReferralEventProvider();
                break;
            case REFERRAL_SOURCE_SETTINGS:
            default:
                provider = new SettingsReferralEventProvider();
                break;
        }

        // Rebuilt on every onCreate from the chosen provider and the current referral.
        mReferralManager = new ReferralManager(provider, mReferral, this);

        // A failed copy is only logged, and the screen still opens.
        try
        {
            FileUtil.copyResourceToExternal(R.raw.referral_image, "share.png");
        }
        catch (IOException e)
        {
            Log.error(TAG, "Error copying social share photo to external");

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Stores the source under the key that onCreate reads; pass one of the REFERRAL_SOURCE
     * constants.
     */
    public static BaseFragment getInstance(int referralSource)
    {
        Bundle args = new Bundle();
        args.putInt("com.brisavia.source", referralSource);

        ReferralFragment fragment = new ReferralFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_referral, container, false);
        ButterKnife.inject(this, view);


        addTopPadding(view);
        addBottomPadding(view);

        // Needs mReferral to be non-null by now; the label prefix is literal text, not a string
        // resource.
        mCodeCopyButton.setText("Your code: " + mReferral.getReferralCode());

        // Phrase fills the get_amount placeholder in the header string with the referral's amount.
        mReferralHeader.setText(Phrase.from(view, R.string.referral_body_header)
                .put("get_amount", mReferral.getGetAmount())
                .format());

        return view;
    }

    /**
     * Passes every result to the manager unfiltered; the manager decides which request codes it
     * handles.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(mReferralManager != null)
            mReferralManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The copy and share handlers all delegate to the manager and ignore the view argument.
     */
    @OnClick(R.id.codeCopyButton)
    public void onShareLinkClicked(View view)
    {
        if(mReferralManager != null)
            mReferralManager.copyReferralTextToClipboard();

    }

    @OnClick(R.id.shareSmsBtn)
    public void onShareSmsButtonClicked(View view)
    {
        if(mReferralManager != null)
            mReferralManager.launchSmsReferralActivity();
    }

    @OnClick(R.id.shareEmailBtn)
    public void onShareEmailButtonClicked(View view)
    {
        if(mReferralManager != null)
            mReferralManager.launchEmailReferralActivity();
    }

    @OnClick(R.id.shareTwitterBtn)
    public void onShareTWitterButtonClicked(View view)
    {
        if(mReferralManager != null)
            mReferralManager.launchTwitterReferralActivity();
    }

    @OnClick(R.id.shareFacebookBtn)
    public void onShareFacebookButtonClicked(View view)
    {
        if(mReferralManager != null)
            mReferralManager.launchFacebookReferralActivity();

    }
}
