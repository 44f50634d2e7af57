package com.brisavia.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brisavia.R;
import com.brisavia.shared.util.Log;

/**
 * Base activity that shows one main fragment in CONTENT_ID and offers back-stack helpers keyed by
 * fragment class name.
 */
public abstract class SingleFragmentActivity extends BaseActivity {
    public static final int CONTENT_ID = R.id.container;

    private static final String TAG = SingleFragmentActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning false skips both the content view and the main fragment.
        boolean shouldContinue = onActivityCreate(savedInstanceState);
        if (shouldContinue) {
            beforeSetContentView();
            setContentView(getContentView());
            // Posted even with a 0 ms delay, so subclass onCreate code after super, such as view
            // injection, runs before createMainFragment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips adding the fragment if the activity finished during the delay.
                    if (!isFinishing()) {
                        initMainContentFragment();
                    }
                }
            }, getInitialFragmentDelayMs());
        }
    }

    protected int getInitialFragmentDelayMs() {
        return 0;
    }

    protected void setFragmentAnimations(FragmentTransaction ft) {
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    protected int getContentView() {
        return R.layout.activity_single_fragment;
    }

    protected void beforeSetContentView() {

    }


    /**
     * Get the currently visible main fragment
     *
     * @return the fragment in the content container, or null if none
     */
    protected Fragment getMainFragment() {
        return getSupportFragmentManager().findFragmentById(CONTENT_ID);
    }

    protected abstract Fragment createMainFragment();

    /**
     * @param onSavedInstanceState the saved instance state passed to onCreate
     * @return whether to continue with default activity creation
     */
    protected boolean onActivityCreate(Bundle onSavedInstanceState) {
        return true;
    }

    protected void initMainContentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(CONTENT_ID);
        // After recreation the fragment manager has already restored the fragment, so this
        // prevents adding a duplicate.
        if (fragment == null) {
            Log.debug(TAG, "adding main fragment");
            FragmentTransaction ft = fm.beginTransaction();
            if (shouldAnimateInitialFragmentTransition()) {
                setFragmentAnimations(ft);
            }
            // The posted runnable may run after state is saved, where a plain commit would throw.
            ft.add(CONTENT_ID, createMainFragment()).commitAllowingStateLoss();
        }
    }

    protected boolean shouldAnimateInitialFragmentTransition() {
        return false;
    }

    /**
     * Custom Replace current with new fragment, optionally adding current to back stack. (Replaces/Exit/Pop).
     * The version of replaceFragmentAddToBackStack does not accept the animation type, use this
     * version when you want to specify the type of animation to use
     *
     * @param fragmentNew    New fragment to display
     * @param enterTrans     Enter transition animation
     * @param exitTrans      Exit transition animation (current fragment)
     * @param popEnterTrans  Pop enter transition animation (current fragment)
     * @param popExitTrans   Pop exit transition animation (new fragment)
     * @param addToBackStack whether to add the transaction to the back stack
     */
    protected void replaceFragmentAddToBackStack(Fragment fragmentNew, int enterTrans,
                                                 int exitTrans, int popEnterTrans, int popExitTrans, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The animations must be set before replace to apply to it.
        ft.setCustomAnimations(enterTrans, exitTrans, popEnterTrans, popExitTrans);

        // The tag and back stack name are the class name; popBackStackUntil and findFragmentByTag
        // depend on this.
        ft.replace(CONTENT_ID, fragmentNew, fragmentNew.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(fragmentNew.getClass().getName());
        }
        ft.commit();
        // Runs the transaction now, so the fragment exists and back stack listeners have fired
        // when this returns.
        fm.executePendingTransactions();
    }

    /**
     * Custom Replace current with new fragment add current to back stack. (Replaces/Exit/Pop)
     *
     * @param fragmentNew New fragment to display
     */
    protected void replaceFragmentAddToBackStack(Fragment fragmentNew) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        setFragmentAnimations(ft);
        ft.replace(CONTENT_ID, fragmentNew, fragmentNew.getClass().getName());
        ft.addToBackStack(fragmentNew.getClass().getName());
        ft.commit();
        fm.executePendingTransactions();
    }

    /**
     * Custom Replace current with new fragment and not add to back stack. (Replaces/Exit/Pop)
     *
     * @param fragmentNew New fragment to display
     */
    protected void replaceFragment(Fragment fragmentNew) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(CONTENT_ID, fragmentNew, fragmentNew.getClass().getName());
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Pop Back stack
     */
    protected void popBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();

    }

    /**
     * Find specific fragment
     */
    protected Fragment findFragmentByTag(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Pop backstack until a Specific class of fragment reached
     *
     * @param fragmentClass a fragment whose class name identifies the back stack entry
     */
    protected void popBackStackUntil(Fragment fragmentClass) {
        FragmentManager fm = getSupportFragmentManager();
        // Flag 0 pops every entry above the most recent one with this name and keeps that entry.
        // An unknown name pops nothing.
        fm.popBackStackImmediate(fragmentClass.getClass().getName(), 0);
    }

}
