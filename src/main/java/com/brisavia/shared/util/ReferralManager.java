/*
 * Shares a referral from a BaseFragment by SMS, email, Facebook, Twitter or the clipboard,
 * reporting each action to the app's event manager and some of them to AttributionsManager.
 * Creating the manager reports a viewed event. SMS, email and Twitter start activities through the
 * fragment with the REQUEST_CODE constants, while Facebook goes through a ShareDialog whose
 * callback is registered on mCallbackManager. The host fragment must forward onActivityResult
 * here, or Facebook callbacks never fire and a sent tweet is never reported. SMS and email are
 * counted for attribution at launch, Facebook on its success callback and Twitter only when the
 * composer returns RESULT_OK.
 */
package com.brisavia.shared.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.entities.IReferral;
import com.brisavia.event.AttributionsManager;
import com.brisavia.ui.fragment.BaseFragment;
import com.brisavia.ui.views.SuccessfulDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sybelix.event.entities.IReferralEventProvider;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;

/**
 * This class helps the app share to Facebook and Twitter (SDKs are required in
 * order for this to work).
 *
 */
public class ReferralManager
{
    public static final String SHARE_PHOTO_EXTERNAL_FILE_NAME = "share.png";

    private static final String TAG = ReferralManager.class.getSimpleName();

    /**
     * These request codes must differ from any other request code the fragment handles, since
     * onActivityResult switches on them alone.
     */
    public static final int REQUEST_CODE_TWITTER = 1;

    public static final int REQUEST_CODE_EMAIL = 2;

    public static final int REQUEST_CODE_SMS = 3;

    private IReferral mReferral;

    private BaseFragment mFragment;

    private Context mContext;

    /**
     * Created once per manager so Facebook results forwarded through onActivityResult reach the
     * callback registered in launchFacebookReferralActivity.
     */
    private CallbackManager mCallbackManager;

    private IReferralEventProvider mReferralEventProvider;

    public ReferralManager(IReferralEventProvider referralEventProvider, IReferral referral, BaseFragment fragment)
    {
        mReferral = referral;
        mFragment = fragment;
        // Taken from the fragment's activity at construction, so the fragment should already be
        // attached.
        mContext = mFragment.getActivity();
        mCallbackManager = CallbackManager.Factory.create();

        //Report the event that we just viewed this page
        mReferralEventProvider = referralEventProvider;
        App.getInstance().getEventManager().reportReferralEvent(mReferralEventProvider.getReferralViewedEvent());
    }

    public void launchSmsReferralActivity()
    {
        //Report the referral Sms event
        App.getInstance().getEventManager().reportReferralEvent(mReferralEventProvider.getReferralSmsEvent());
        AttributionsManager.getInstance().trackInviteEvent("sms");

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // An sms: URI with no number opens the messaging app with only the body filled in.
        sendIntent.setData(Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", mReferral.getSmsShareText(mFragment.getResources()));
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mFragment.startActivityForResult(sendIntent, REQUEST_CODE_SMS);
    }

    public void launchEmailReferralActivity()
    {
        //Report the referral Email event
        App.getInstance().getEventManager().reportReferralEvent(mReferralEventProvider.getReferralEmailEvent());
        AttributionsManager.getInstance().trackInviteEvent("email");

        // Subject and body go through Uri.encode so spaces, ampersands and equals signs in the
        // text can't split the mailto query.
        Intent emailIntent = new Intent(
                        Intent.ACTION_SENDTO,
                        Uri.parse(String.format("mailto:?subject=%s&body=%s&bcc=invites@mail.example",
                                                Uri.encode(mReferral.getEmailShareTitle(mFragment.getResources())),
                                                Uri.encode(mReferral.getEmailShareBody(mFragment.getResources())))));

        // Attach the share image if it exists on external storage
        Uri shareUri = getShareImageUrl();
        // shareUri is null when no share image exists in the external storage root, and the extra
        // then carries null.
        emailIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

        // The chooser lets the user pick a mail app; the NEW_TASK flag goes on the chooser because
        // that is the intent actually started.
        Intent emailAppChooser = Intent.createChooser(emailIntent, "Send mail...");
        emailAppChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mFragment.startActivityForResult(emailAppChooser, REQUEST_CODE_EMAIL);
    }

    public void launchFacebookReferralActivity()
    {
        ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(mReferral.getFacebookShareUrl())
                        .setContentTitle(mReferral.getFacebookShareTitle())
                        .setContentDescription(mReferral.getFacebookShareDescription())
                        .build();

        ShareDialog shareDialog = new ShareDialog(mFragment);

        // Set up a place to go after the shared is done
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>()
        {
            // Events and attribution are reported only on success here, unlike SMS and email,
            // which report at launch.
            @Override
            public void onSuccess(Sharer.Result result)
            {
                Log.debug(TAG, "Facebook share complete");
                //Report the referral Facebook event
                App.getInstance().getEventManager().reportReferralEvent(mReferralEventProvider.getReferralFacebookEvent());
                AttributionsManager.getInstance().trackInviteEvent("facebook");
            }

            @Override
            public void onCancel()
            {
                Log.debug(TAG, "Facebook share cancelled");
            }

            @Override
            public void onError(FacebookException e)
            {
                Log.debug(TAG, "Facebook share error %s", e.toString());
            }
        });

        // When no Facebook app can show the content the user only gets a toast; the method goes on
        // to ShareDialog.show either way.
        if (!shareDialog.canShow(content))
        {
            Toast.makeText(mContext, "Couldn't find Facebook app, please install or update it.",
                            Toast.LENGTH_LONG).show();
        }

        ShareDialog.show(mFragment, content);
    }

    public void launchTwitterReferralActivity()
    {
        //Report the referral Tweet Event
        App.getInstance().getEventManager().reportReferralEvent(mReferralEventProvider.getReferralTweetEvent());

        // Only the tweet-composer event is reported here; attribution waits for RESULT_OK in
        // onActivityResult.
        TweetComposer.Builder builder = new TweetComposer.Builder(mContext)
                        .text(mReferral.getTwitterShareText(mFragment.getResources()));

        Intent intent = builder.createIntent();

        mFragment.startActivityForResult(intent, REQUEST_CODE_TWITTER);
    }

    public void copyReferralTextToClipboard()
    {
        // Reports the copied event, which the static overload does not do.
        App.getInstance().getEventManager().reportReferralEvent(mReferralEventProvider.getReferralCopiedEvent());
        copyReferralTextToClipboard(mContext, mReferral);
    }

    /**
     * Static so it can be used without a manager; it copies the referral's share URL, not its
     * share text.
     */
    public static void copyReferralTextToClipboard(Context context, IReferral referral)
    {
        // Gets a handle to the clipboard service.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Sprig Referral Code", referral.getShareUrl());

        // Replaces whatever is on the clipboard.
        clipboard.setPrimaryClip(clip);

        // Display a dialog to indicate success
        SuccessfulDialog message = new SuccessfulDialog(context, ResHelper.getStringByResId(R.string.referral_successfully_copied), 1500L);
        message.show();
    }

    /**
     * Checks if the file to share exists, and if so, then it sends it as URI.
     */
    private Uri getShareImageUrl()
    {
        Uri ret = null;
        File removeFile = new File(Environment.getExternalStorageDirectory(), SHARE_PHOTO_EXTERNAL_FILE_NAME);

        if (removeFile.exists())
        {
            ret = Uri.fromFile(removeFile);
        }

        return ret;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The callback manager sees every result first, so Facebook share callbacks fire whatever
        // the request code.
        if (mCallbackManager != null)
        {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Unknown request codes fall through the switch with no effect beyond the callback
        // manager.
        switch (requestCode)
        {
            case REQUEST_CODE_EMAIL:
                Log.debug(TAG, "email intent %d", resultCode);
                break;
            case REQUEST_CODE_SMS:
                Log.debug(TAG, "sms intent %d", resultCode);
                break;
            case REQUEST_CODE_TWITTER:
                // Any result other than RESULT_OK, including the user backing out, is logged as
                // cancelled and reports nothing.
                if (resultCode == Activity.RESULT_OK)
                {
                    Log.debug(TAG, "tweet was sent");
                    //Report the referral Tweet Sent Event
                    App.getInstance().getEventManager().reportReferralEvent(mReferralEventProvider.getReferralTweetSentEvent());

                    AttributionsManager.getInstance().trackInviteEvent("twitter");
                }
                else
                {
                    Log.debug(TAG, "tweet was cancelled");
                }
                break;
        }
    }
}
