/*
 * Hosts one fragment at a time in a modal screen under a title bar, choosing the first fragment
 * from a ModalFragmentType ordinal passed in the launch intent. Fragments talk to the activity
 * through the mBus event bus: they post events to set the title, show the done button, animate the
 * content to full screen, or swap in another fragment, and the activity posts back-press and
 * done-click events back to them. A back stack listener keeps the left button icon (close at the
 * root, back otherwise) and the done button in step with navigation. A static flag stops a second
 * dish details screen from being launched until the first returns a result.
 */
package com.brisavia.ui.activity;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.ui.fragment.CheckoutModalFragment;
import com.brisavia.ui.fragment.DishDetailsFragment;
import com.brisavia.ui.fragment.EditAddressBaseModalFragment;
import com.brisavia.ui.fragment.TodaysMenuFragment;
import com.brisavia.util.android.PaymentUtil;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Subscribe;

public class ModalActivity extends DaggerSingleFragmentActivity {

    /**
     * Used to start DishDetailsActivity and matched again in onActivityResult to clear the launch
     * guard.
     */
    public static final int DISH_DETAILS_ACTIVITY_REQUEST_CODE = 1;

    /**
     * Duration in milliseconds of the content height animation, in both directions.
     */
    public static final int DEFAULT_ANIMATION_DURATION = 300;

    /**
     * Intent extra key holding the fragment type ordinal; createMainFragment treats a missing
     * value as -1.
     */
    protected static final String FRAGMENT_TYPE = "fragment_type";

    @InjectView(R.id.modalParentView)
    View mParentView;

    @InjectView(R.id.container)
    FrameLayout mMainContent;

    @InjectView(R.id.titleBar)
    RelativeLayout mTitleBar;

    @InjectView(R.id.title)
    TextSwitcher mTitle;

    @InjectView(R.id.leftButton)
    ImageButton mLeftButton;

    @InjectView(R.id.doneButton)
    ImageButton mDoneButton;

    /**
     * Set at the start of every full-screen animation, not at its end; while true, back presses
     * are handed to fragments instead of navigating.
     */
    private boolean mIsFullScreen;

    private static final String TAG = ModalActivity.class.getSimpleName();

    /**
     * Name of the int value the animator computes alongside the caller's holders; it is bound to
     * no object property and is only read back to drive setHeight.
     */
    private static final String MAIN_CONTENT_HEIGHT_ANIMATION_PROPERTY = "main_content_height";

    /**
     * Static so it outlives the activity instance; set when dish details is launched and cleared
     * only when its result arrives.
     */
    private static boolean sDishDetailsShown = false;

    /**
     * The caller's arguments are merged into the same extras as the type ordinal, so the first
     * fragment receives them all. The default transition is suppressed by the flag and replaced by
     * the slide animations, and the launcher gets its result under request code 1010.
     */
    public static void launch(Activity activity, ModalFragmentType fragmentType, Bundle arguments) {
        Intent intent = new Intent(activity, ModalActivity.class);
        intent.putExtra(FRAGMENT_TYPE, fragmentType.ordinal());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        activity.startActivityForResult(intent, 1010);
        activity.overridePendingTransition(R.animator.slide_up_in, R.animator.slide_down_out);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_modal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        // Status bar padding
        mParentView.setPadding(0, Globals.getStatusBarHeight(), 0, 0);

        // The collapsed height is the default content height plus the navigation bar height, the
        // same value animateFullScreen uses as its start.
        setHeight(ResHelper.getDimenPixelSize(R.dimen.modal_content_default_height) + Globals.getNavigationBarHeight());

        // The TextSwitcher calls this factory for the views it switches between, so every title
        // uses the same text layout.
        mTitle.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return getLayoutInflater().inflate(R.layout.text_view_modal_title, null);
            }
        });

        // Any push or pop hides the done button until the new fragment reports valid content. The
        // icon shows close only when nothing is left to pop.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                showDoneButton(false);
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    mLeftButton.setImageDrawable(ResHelper.getDrawable(R.drawable.close_icon));
                } else {
                    mLeftButton.setImageDrawable(ResHelper.getDrawable(R.drawable.back_icon));
                }
            }
        });
    }

    @Override
    protected Fragment createMainFragment() {
        int extra = getIntent().getIntExtra(FRAGMENT_TYPE, -1);
        // -1 is the default from getIntExtra, so a launch without the type extra ends here.
        if (extra == -1) {
            Log.debug(TAG, "No fragment type specified, finishing activity");
            finish();
            return null;
        }
        // The ordinal written in launch is mapped back to the constant, so both sides depend on
        // the enum keeping its order.
        ModalFragmentType fragmentType = ModalFragmentType.values()[extra];
        // All extras are passed on, including the fragment type key itself.
        Fragment fragment = fragmentType.getFragment(getIntent().getExtras());
        if (fragment == null) {
            finish();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // In full screen, back does not navigate; the event carries the flag so the showing
        // fragment can decide, for example by collapsing through another AnimateFullScreenEvent.
        if (mIsFullScreen) {
            mBus.post(new OnBackPressedEvent(mIsFullScreen));
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // Title animations are flipped to the backward direction before the pop, so the
                // previous fragment's title slides in from the left.
                mTitle.setInAnimation(AnimationUtils.loadAnimation(ModalActivity.this, R.anim.slide_in_left));
                mTitle.setOutAnimation(AnimationUtils.loadAnimation(ModalActivity.this, R.anim.slide_fade_out_right));

                getSupportFragmentManager().popBackStack();
            } else {
                // super.onBackPressed can throw IllegalStateException when the fragment manager's
                // state is already saved; finishing directly still closes the modal.
                try {
                    super.onBackPressed();
                    overridePendingTransition(R.animator.slide_up_in, R.animator.slide_down_out);
                } catch (IllegalStateException e) {
                    finish();
                }
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.leftButton)
    public void onCloseClicked(View v) {
        // Shares the back logic, so the button pops a fragment when the stack is not empty and
        // closes the modal only at the root.
        onBackPressed();
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.doneButton)
    public void onDoneClicked(View v) {
        // The activity does nothing itself on done; fragments subscribed to the event act on it.
        mBus.post(new OnDoneClickedEvent());
    }

    /**
     * Assumes the content container's parent is a LinearLayout, since its layout params are cast
     * to that type; MATCH_PARENT is also accepted as a height.
     */
    private void setHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMainContent.getLayoutParams();
        params.height = height;
        mMainContent.setLayoutParams(params);
    }

    /**
     * Animate the modal content into or out of full screen mode
     *
     * @param fullScreen                 whether to expand to full screen (true) or collapse back (false)
     * @param fullScreenAnimatorListener the listener to be notified of the animation lifecycle
     * @param animatorUpdateListener     the listener to be called when the animation updates
     * @param propertyValuesHolders      the animation properties
     */
    private void animateFullScreen(final boolean fullScreen, Animator.AnimatorListener fullScreenAnimatorListener, ValueAnimator.AnimatorUpdateListener animatorUpdateListener, PropertyValuesHolder... propertyValuesHolders) {
        // The flag changes at once, so back presses are rerouted even while the animation is still
        // running.
        mIsFullScreen = fullScreen;
        // The caller's holders are copied and the height holder is appended in the extra last
        // slot.
        PropertyValuesHolder[] animationProperties = new PropertyValuesHolder[propertyValuesHolders.length + 1];
        for (int i = 0; i < propertyValuesHolders.length; i++) {
            animationProperties[i] = propertyValuesHolders[i];
        }

        // Example: with a default height of 400, a navigation bar of 96, a display of 1920, a
        // status bar of 72 and a title of 112, the height runs from 496 to 1736.
        int start = ResHelper.getDimenPixelSize(R.dimen.modal_content_default_height) + Globals.getNavigationBarHeight();
        int end = Globals.getDisplayHeight() - Globals.getStatusBarHeight() - ResHelper.getDimenPixelSize(R.dimen.modal_title_default_height);
        animationProperties[animationProperties.length - 1] = PropertyValuesHolder.ofInt(MAIN_CONTENT_HEIGHT_ANIMATION_PROPERTY, start, end);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(
                animationProperties);
        // Added before the caller's update listener, so the new height is applied before the
        // caller sees each frame.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue(MAIN_CONTENT_HEIGHT_ANIMATION_PROPERTY));
            }
        });
        valueAnimator.setDuration(DEFAULT_ANIMATION_DURATION);
        valueAnimator.addUpdateListener(animatorUpdateListener);
        valueAnimator.addListener(fullScreenAnimatorListener);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After expanding, the fixed end height is swapped for MATCH_PARENT so the content
                // fills its parent. After collapsing, the last frame leaves the start height in
                // place.
                if (fullScreen) {
                    setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Both directions use the same start-to-end holders; reverse plays them from end back to
        // start, which collapses the content.
        if (fullScreen) {
            valueAnimator.start();
        } else {
            valueAnimator.reverse();
        }
    }

    private void showDoneButton(boolean showDone) {
        if (showDone) {
            mDoneButton.setVisibility(View.VISIBLE);
        } else {
            mDoneButton.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void onUpdateTitleEvent(UpdateTitleEvent event) {
        // The event carries a string resource id, not text.
        mTitle.setText(ResHelper.getStringByResId(event.getTitle()));
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void onAnimateFullScreenEvent(AnimateFullScreenEvent event) {
        animateFullScreen(event.isFullScreen(), event.getAnimatorListener(), event.getUpdateListener(), event.getPropertyValuesHolders());
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void onValidContentAvailableEvent(OnContentAvailableEvent event) {
        // The done button is shown only while the current fragment reports its content as valid.
        showDoneButton(event.isValid());
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void onAddFragmentRequestEvent(OnAddFragmentRequestEvent event) {
        final ModalFragmentType fragmentType = event.getFragmentType();
        Fragment fragment;
        // A null bundle selects the no-argument factory method instead of passing null on.
        if (event.getBundle() == null) {
            fragment = fragmentType.getFragment();
        } else {
            fragment = fragmentType.getFragment(event.getBundle());
        }
        if (fragment != null) {
            boolean addToBackStack = event.addCurrentFragmentToBackStack();
            // Only when the current fragment is kept on the back stack does the back icon apply
            // here; the back stack listener also resets the done button.
            replaceFragmentAddToBackStack(fragment, R.anim.slide_fade_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_fade_out_right, addToBackStack);
            if (event.addCurrentFragmentToBackStack()) {
                mLeftButton.setImageDrawable(ResHelper.getDrawable(R.drawable.back_icon));
            }
            // Set after the swap so the next title update slides in from the right, matching
            // forward navigation.
            mTitle.setInAnimation(AnimationUtils.loadAnimation(ModalActivity.this, R.anim.slide_fade_in_right));
            mTitle.setOutAnimation(AnimationUtils.loadAnimation(ModalActivity.this, R.anim.slide_out_left));
        }
    }

    /**
     * Custom event to request a fragment to be opened in the modal context
     */
    public static final class OnAddFragmentRequestEvent {
        ModalFragmentType mFragmentType;

        /**
         * Every constructor overwrites this default; the one-argument constructor passes false.
         */
        boolean mAddCurrentFragmentToBackStack = true;

        Bundle mBundle;

        public OnAddFragmentRequestEvent(ModalFragmentType fragmentType, Bundle bundle, boolean addCurrentFragmentToBackStack) {
            mFragmentType = fragmentType;
            mAddCurrentFragmentToBackStack = addCurrentFragmentToBackStack;
            mBundle = bundle;
        }

        public OnAddFragmentRequestEvent(ModalFragmentType fragmentType) {
            this(fragmentType, false);
        }

        public OnAddFragmentRequestEvent(ModalFragmentType fragmentType, boolean addCurrentFragmentToBackStack) {
            this(fragmentType, null, addCurrentFragmentToBackStack);
        }

        public ModalFragmentType getFragmentType() {
            return mFragmentType;
        }

        public boolean addCurrentFragmentToBackStack() {
            return mAddCurrentFragmentToBackStack;
        }

        public Bundle getBundle() {
            return mBundle;
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void onSuccessfulOrder(CheckoutModalFragment.OnOrderSuccess e) {
        // The result code is set before the back press, so it goes to the launcher if the modal
        // finishes; with fragments on the back stack, the back press only pops one.
        setResult(104);
        onBackPressed();
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void onNewCustomerPaymentSaved(PaymentUtil.OnCardUpdatedEvent e) {
        onBackPressed();
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void onAddressSaved(EditAddressBaseModalFragment.OnAddressSuccessfullyUpdatedEvent e) {
        // Any purpose other than these two cases leads to no action.
        switch (e.getPurpose()) {
            case NONE:
                onBackPressed();
                break;
            case CHECKOUT:
                // With payment info on file, checkout is requested and the modal backs out.
                // Otherwise the event is recorded and the payment editor replaces the address
                // fragment without keeping it on the back stack.
                if (getSession().hasPaymentInfo()) {
                    mBus.post(new TodaysMenuFragment.OnCheckoutRequestEvent());
                    onBackPressed();
                } else {
                    App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_PAYMENT);
                    mBus.post(new OnAddFragmentRequestEvent(ModalFragmentType.EDIT_PAYMENT, false));
                }
                break;
        }
    }

    /**
     * Posted to show or hide the done button.
     */
    public static final class OnContentAvailableEvent {
        private boolean mIsValid;

        public OnContentAvailableEvent(boolean isValid) {
            mIsValid = isValid;
        }

        public boolean isValid() {
            return mIsValid;
        }
    }

    /**
     * Carries no data; only its arrival matters.
     */
    public static final class OnDoneClickedEvent {

    }

    /**
     * The holders array is kept as given; animateFullScreen copies it before appending its own
     * height holder.
     */
    public static final class AnimateFullScreenEvent {
        private PropertyValuesHolder[] mPropertyValuesHolders;

        private boolean mFullScreen;

        private Animator.AnimatorListener mAnimatorListener;

        private ValueAnimator.AnimatorUpdateListener mUpdateListener;

        public AnimateFullScreenEvent(boolean fullScreen, Animator.AnimatorListener animatorListener, ValueAnimator.AnimatorUpdateListener updateListener, PropertyValuesHolder... propertyValuesHolders) {
            mPropertyValuesHolders = propertyValuesHolders;
            mFullScreen = fullScreen;
            mAnimatorListener = animatorListener;
            mUpdateListener = updateListener;
        }

        public PropertyValuesHolder[] getPropertyValuesHolders() {
            return mPropertyValuesHolders;
        }

        public boolean isFullScreen() {
            return mFullScreen;
        }

        public Animator.AnimatorListener getAnimatorListener() {
            return mAnimatorListener;
        }

        public ValueAnimator.AnimatorUpdateListener getUpdateListener() {
            return mUpdateListener;
        }
    }

    /**
     * Holds a string resource id that is resolved when the title is set.
     */
    public static final class UpdateTitleEvent {
        private int mTitle;

        public UpdateTitleEvent(int title) {
            mTitle = title;
        }

        public int getTitle() {
            return mTitle;
        }
    }

    public static final class OnBackPressedEvent {
        private boolean mIsFullScreen;

        public OnBackPressedEvent(boolean isFullScreen) {
            mIsFullScreen = isFullScreen;
        }

        public boolean isFullScreen() {
            return mIsFullScreen;
        }
    }

    /**
     * Left empty so transactions that ask for the default animations get none.
     */
    @Override
    protected void setFragmentAnimations(FragmentTransaction ft) {

    }

    @Subscribe
    public void onDishDetailsRequested(MainActivity.ShowDishDetailsEvent e) {
        // The static guard drops repeat requests while a dish details screen is open, including
        // requests from another instance of this activity.
        if (!sDishDetailsShown) {
            sDishDetailsShown = true;
            Intent intent = new Intent(this, DishDetailsActivity.class);

            // The source and menu item are passed under the keys "source" and "menu_item".
            Bundle bundle = new Bundle(2);
            bundle.putInt("source", e.getSource());
            bundle.putParcelable("menu_item", e.getMenuItem());
            intent.putExtras(bundle);
            startActivityForResult(intent, DISH_DETAILS_ACTIVITY_REQUEST_CODE);
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from dish details, whatever its result code, clears the guard and tells
        // fragments the dish details screen is gone.
        if (requestCode == DISH_DETAILS_ACTIVITY_REQUEST_CODE) {
            sDishDetailsShown = false;
            mBus.post(new DishDetailsFragment.OnDishDetailsDismissed());
        }
    }
}
