/*
 * A LinearLayout that inflates an address header holding a ViewAnimator plus a plain and a Light
 * copy of each section: top section, status-bar spacer, ETA section and separator, and address
 * section. Each constructor runs init, which injects the views, sizes the spacers to the status
 * bar height and pushes the top sections down by that height. setMode chooses the ViewAnimator
 * child to show. Every other public setter applies the same visibility or text to both the plain
 * and the Light copy of a view.
 */
package com.brisavia.shared.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.shared.util.ResHelper;

public class AddressView extends LinearLayout {

    /**
     * Values passed to setMode, used directly as ViewAnimator child indices, so DARK shows child 0
     * and LIGHT shows child 1.
     */
    public static final int DARK = 0;
    public static final int LIGHT = 1;


    @InjectView(R.id.viewAnimator) ViewAnimator mViewAnimator;

    @InjectView(R.id.etaSection) View mEtaSection;
    @InjectView(R.id.previewEta) TextView mPreviewEta;
    @InjectView(R.id.addressSection) View mAddressSection;
    @InjectView(R.id.address) TextView mAddress;
    @InjectView(R.id.etaSeparator) View mEtaSeparator;
    @InjectView(R.id.topSection) View mTopSection;
    @InjectView(R.id.shadowStatusBarSpacer) View mTopShadowSpacer;

    @InjectView(R.id.etaSectionLight) View mEtaSectionLight;
    @InjectView(R.id.previewEtaLight) TextView mPreviewEtaLight;
    @InjectView(R.id.addressSectionLight) View mAddressSectionLight;
    @InjectView(R.id.addressLight) TextView mAddressLight;
    @InjectView(R.id.etaSeparatorLight) View mEtaSeparatorLight;
    @InjectView(R.id.topSectionLight) View mTopSectionLight;
    @InjectView(R.id.shadowStatusBarSpacerLight) View mTopShadowSpacerLight;

    public AddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressView(Context context) {
        super(context);
        init();
    }

    private void init() {
        ButterKnife.inject(inflate(getContext(), R.layout.layout_address, this));

        // set correct status bar margin
        RelativeLayout.LayoutParams spacerParams = (RelativeLayout.LayoutParams)mTopShadowSpacer.getLayoutParams();
        // The spacer keeps the LayoutParams from the layout, with only its height replaced by the
        // status bar height.
        spacerParams.height = Globals.getStatusBarHeight();
        mTopShadowSpacer.setLayoutParams(spacerParams);
        // The Light spacer receives the very same LayoutParams object, so both spacers share one
        // height and any later change to it affects both.
        mTopShadowSpacerLight.setLayoutParams(spacerParams);
        // Adds the status bar height to the top margin the layout gave; for example, a 16px margin
        // with a 24px status bar becomes 40px. Because init runs once per instance, the height is
        // added only once.
        RelativeLayout.LayoutParams topSectionParams = (RelativeLayout.LayoutParams) mTopSection.getLayoutParams();
        topSectionParams.setMargins(topSectionParams.leftMargin,
                topSectionParams.topMargin + Globals.getStatusBarHeight(),
                topSectionParams.rightMargin,
                topSectionParams.bottomMargin);

        mTopSection.setLayoutParams(topSectionParams);
        // Gives the Light top section the plain section's LayoutParams object, so it takes the
        // plain section's margins in place of its own.
        mTopSectionLight.setLayoutParams(topSectionParams);
    }

    public void setMode(int mode){
        // Calls setDisplayedChild only when the requested index differs from the child already
        // shown.
        if(mViewAnimator.getDisplayedChild() != mode){
            mViewAnimator.setDisplayedChild(mode);
        }
    }

    /**
     * An overload beside View.setVisibility(int); hiding uses GONE, so both top sections give up
     * their layout space.
     */
    public void setVisibility(boolean visible){
        if(visible){
            mTopSection.setVisibility(View.VISIBLE);
            mTopSectionLight.setVisibility(View.VISIBLE);
        } else{
            mTopSection.setVisibility(View.GONE);
            mTopSectionLight.setVisibility(View.GONE);
        }
    }

    public void setAddressVisibility(boolean visible){
        if(visible){
            mAddressSection.setVisibility(View.VISIBLE);
            mAddressSectionLight.setVisibility(View.VISIBLE);
        } else{
            mAddressSection.setVisibility(View.GONE);
            mAddressSectionLight.setVisibility(View.GONE);
        }
    }

    /**
     * The separator shows and hides together with its ETA section in both copies.
     */
    public void setEtaVisibility(boolean visible){
        if(visible){
            mEtaSection.setVisibility(View.VISIBLE);
            mEtaSeparator.setVisibility(View.VISIBLE);
            mEtaSectionLight.setVisibility(View.VISIBLE);
            mEtaSeparatorLight.setVisibility(View.VISIBLE);
        } else{
            mEtaSection.setVisibility(View.GONE);
            mEtaSeparator.setVisibility(View.GONE);
            mEtaSectionLight.setVisibility(View.GONE);
            mEtaSeparatorLight.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the string resource through ResHelper, then delegates to the String overload.
     */
    public void setAddressText(@StringRes int addressResId){
        setAddressText(ResHelper.getStringByResId(addressResId));
    }

    public void setAddressText(String address){
        mAddress.setText(address);
        mAddressLight.setText(address);
    }

    /**
     * Writes the same ETA text to both copies, so either mode shows it.
     */
    public void setPreviewEta(String previewEta){
        mPreviewEta.setText(previewEta);
        mPreviewEtaLight.setText(previewEta);
    }
}
