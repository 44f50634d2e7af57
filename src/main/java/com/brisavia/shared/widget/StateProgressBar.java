/*
 * A frame layout that inflates a progress bar with four state markers and turns those markers
 * green as the progress passes 25, 50, 75 and 100. The constructors inflate and bind the child
 * views. setProgress then moves the bar, colours the markers below the new level and pulses the
 * marker for the level just reached. The markers read from the injected fields, so init must
 * finish before any progress call.
 */
package com.brisavia.shared.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.shared.util.ResHelper;

public class StateProgressBar extends FrameLayout {

	@InjectView(R.id.progressBar) ProgressBar mProgressBar;
	@InjectView(R.id.state2)	ImageView mState2;
	@InjectView(R.id.state3)	ImageView mState3;
	@InjectView(R.id.state4)	ImageView mState4;
	@InjectView(R.id.state5)	ImageView mState5;

	public StateProgressBar(Context context) {
		super(context);
		init();
	}

	public StateProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Inflating with this view as root returns this view, so the injection below fills this
		// instance's own annotated fields.
		View view = inflate(getContext(), R.layout.layout_state_progress_bar, this);
		ButterKnife.inject(view);
	}

	public int getProgress() {
		return mProgressBar.getProgress();
	}
	
	public void setProgress(int progress) {
		int prevProgress = mProgressBar.getProgress();
		// Repeating the current value does nothing, so the same marker is not pulsed twice.
		if (prevProgress != progress) {
			mProgressBar.setProgress(progress);
			
			final ImageView view;
			// The thresholds map progress to a marker. For example, 60 turns mState2 green and
			// pulses mState3, and 100 or more greens mState2 through mState4 and pulses mState5.
			// Below 25 only the bar moves.
			if (progress < 25) 
				view = null;
			else if (progress < 50) 
				view = mState2;
			else if (progress < 75) {
				mState2.setImageDrawable(ResHelper.getDrawable(R.drawable.progress_state_circle_green));
				view = mState3;
			}
			else if (progress < 100) {
				mState2.setImageDrawable(ResHelper.getDrawable(R.drawable.progress_state_circle_green));
				mState3.setImageDrawable(ResHelper.getDrawable(R.drawable.progress_state_circle_green));
				view = mState4;
			}
			else {
				mState2.setImageDrawable(ResHelper.getDrawable(R.drawable.progress_state_circle_green));
				mState3.setImageDrawable(ResHelper.getDrawable(R.drawable.progress_state_circle_green));
				mState4.setImageDrawable(ResHelper.getDrawable(R.drawable.progress_state_circle_green));
				view = mState5;
			}
			
			if (view != null) {
				// Scales the marker to 1.2 over 200 ms, then plays once in reverse back to its
				// normal size, for 400 ms in total.
				ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, 
						PropertyValuesHolder.ofFloat("scaleX", 1.2f),
	                    PropertyValuesHolder.ofFloat("scaleY", 1.2f));
				animator.setDuration(200);
				animator.setRepeatCount(1);
				animator.setRepeatMode(ObjectAnimator.REVERSE);
				animator.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
						// The pulsed marker turns green when its animation starts, not when
						// setProgress is called.
						view.setImageDrawable(ResHelper.getDrawable(R.drawable.progress_state_circle_green));
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				animator.start();
				
			}
			
		}
	}

}
