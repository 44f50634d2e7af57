/*
 * Contract for referral sharing data: the code, share links, share texts for each channel (some
 * built from Android Resources), Facebook share fields, and the get and give amounts.
 */
package com.brisavia.entities;

import android.content.res.Resources;
import android.net.Uri;

public interface IReferral {

    String getReferralCode();
    String getShortShareLink();
    String getShareUrl();
    String getEmailShareTitle(Resources res);
    String getEmailShareBody(Resources res);
    String getSmsShareText(Resources res);
    String getTwitterShareText(Resources res);
    String getFacebookShareTitle();
    String getFacebookShareDescription();
    Uri getFacebookShareUrl();
    int getGetAmount();
    int getGiveAmount();

}
