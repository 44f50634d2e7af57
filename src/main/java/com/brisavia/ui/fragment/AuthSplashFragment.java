/*
 * Runs the onboarding splash, where a ViewAnimator cycles background views on a timer while
 * buttons lead to sign-in, registration, get-started or Facebook login. onCreate sets the first
 * and repeat delays, and onCreateView pads the layout for the status and navigation bars and posts
 * the first transition. The runnable then reposts itself until onDestroyView removes it. A failed
 * settings response arriving on the bus shows a generic error dialog.
 */
package com.brisavia.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.ui.activity.AuthActivity;
import com.brisavia.util.android.DialogFactory;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Subscribe;

public class AuthSplashFragment extends AuthFragment {
    private static final String TAG = AuthSplashFragment.class.getSimpleName();
    private static final int CONTROL_DEFAULT_TRANSITION_TIME_MS = 9000;
    private static final int DEFAULT_TRANSITION_TIME_MS = 3500;
    private static final int FIRST_TRANSITION_TIME_MS = 1500;
    /**
     * Shared by setupBackgroundViews and the transition runnable; whichever runs first creates it,
     * bound to the calling thread's looper.
     */
    private Handler mHandler;
    @InjectView(R.id.viewAnimator) ViewAnimator mViewAnimator;
    @InjectView(R.id.shadowStatusBarSpacer) View mTopShadowSpacer;
    @InjectView(R.id.signinPrompt) TextView mSigninPrompt;
    private int mFirstTransitionTime;
    private int mDefaultTransitionTime;

    private Runnable mDishTransitionRunnable = new Runnable() {
        @Override
        public void run() {
            // showNext wraps from the last child back to the first, and the runnable then
            // schedules itself again, so the cycle continues until removeCallbacks stops it.
            mViewAnimator.showNext();
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.postDelayed(mDishTransitionRunnable, mDefaultTransitionTime);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.inject(this);
        // Both delays end up at 9000 ms, so the first background change comes after 9 s and each
        // later one 9 s after the previous one.
        mFirstTransitionTime = 9000;
        mDefaultTransitionTime = CONTROL_DEFAULT_TRANSITION_TIME_MS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayout(), container, false);
        ButterKnife.inject(this, view);
        addTopPadding(mViewAnimator);

        View bottomSection = view.findViewById(R.id.bottomSection);
        // Pads the bottom section by at least the default navigation bar height, even when the
        // reported bar height is smaller or zero; a reported 0 with a 144 px default adds 144 px
        // to the existing padding.
        int bottomPadding = Math.max(Globals.getNavigationBarHeight(),
                ResHelper.getDimenPixelSize(R.dimen.default_navigation_bar_height));
        bottomSection.setPadding(bottomSection.getPaddingLeft(), bottomSection.getPaddingTop(),
                bottomSection.getPaddingRight(), bottomSection.getPaddingBottom() + bottomPadding);

        // Must run after injection, because the runnable it posts calls mViewAnimator.
        setupBackgroundViews();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTopShadowSpacer.getLayoutParams();
        // Sizes the spacer to the status bar; the cast assumes a RelativeLayout parent.
        lp.height = Globals.getStatusBarHeight();
        mTopShadowSpacer.setLayoutParams(lp);

        // ORs in the underline flag so the existing paint flags are kept.
        mSigninPrompt.setPaintFlags(mSigninPrompt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        return view;
    }

    private int getFragmentLayout() {
        return R.layout.fragment_auth_splash;
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().getEventManager().reportOnboardingEvent(EventType.SIGN_UP_INTRO);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removes the pending transition before the views are released, otherwise the runnable
        // would keep calling showNext on a dropped ViewAnimator.
        if (mHandler != null) {
            mHandler.removeCallbacks(mDishTransitionRunnable);
        }
        super.onDestroyView();
    }

    private void setupBackgroundViews() {
        if (mHandler == null) {
            mHandler = new Handler();
        }

        mHandler.postDelayed(mDishTransitionRunnable, mFirstTransitionTime);
    }

    @OnClick(R.id.ProgressTextButton_facebook_auth)
    @Optional
    public void onFacebookAuthClick() {
        signinWithFacebook(TAG);
    }

    @OnClick(R.id.ProgressTextButton_register)
    @Optional
    public void onRegisterClick() {
        // Each launch passes this activity's intent extras on to the auth activity, together with
        // the screen type to show.
        AuthActivity.launch(getActivity(), getActivity().getIntent().getExtras(), 
                AuthActivity.AuthFragmentType.REGISTER);
    }

    @OnClick(R.id.signinPrompt)
    @Optional
    public void onSignInClick() { 
        AuthActivity.launch(getActivity(), getActivity().getIntent().getExtras(), 
                AuthActivity.AuthFragmentType.SIGN_IN);
    }

    @OnClick(R.id.getStartedButton)
    @Optional
    public void onRegisterNewClick() {
        AuthActivity.launch(getActivity(), getActivity().getIntent().getExtras(),
                AuthActivity.AuthFragmentType.GET_STARTED);
    }

    @OnClick(R.id.signinPromptNew)
    @Optional
    public void onSignInNewClick() {
        AuthActivity.launch(getActivity(), getActivity().getIntent().getExtras(),
                AuthActivity.AuthFragmentType.SIGN_IN_NEW);
    }

    @Subscribe
    public void onSettingsAvailable(SettingsProvider.SettingsResponseEvent e) {
        // Only failures are handled; a successful response is ignored here.
        if (!e.getResponse().isSuccess()) {
            Log.warn(TAG, "Failed to get settings.");
            DialogFactory.showGenericErrorDialog(getActivity());
        }
    }
}
