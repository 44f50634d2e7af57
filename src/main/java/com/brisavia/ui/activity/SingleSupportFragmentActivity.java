package com.brisavia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brisavia.R;
import com.brisavia.shared.util.Log;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Like SingleFragmentActivity, but built directly on FragmentActivity: the fragment is added
 * synchronously, and fonts are set up through Calligraphy.
 */
public abstract class SingleSupportFragmentActivity extends FragmentActivity {
    public static final int CONTENT_ID = R.id.container;

    private static final String TAG = SingleSupportFragmentActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean shouldContinue = onActivityCreate(savedInstanceState);
        if (shouldContinue) {
            beforeSetContentView();
            setContentView(R.layout.activity_single_fragment);
            // Added synchronously, so createMainFragment runs before any subclass onCreate code
            // placed after super.
            initMainContentFragment();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to every view inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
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
        if (fragment == null) {
            Log.debug(TAG, "adding main fragment");
            // A plain commit is fine here because it runs inside onCreate, before any state is
            // saved.
            fragment = createMainFragment();
            // None when the activity finishes instead.
            if (fragment != null) {
                fm.beginTransaction().add(CONTENT_ID, fragment).commit();
                fm.executePendingTransactions();
            }
        }
    }

    /**
     * Custom Replace current with new fragment add current to back stack. (Replaces/Exit/Pop)
     *
     * @param fragmentNew New fragment to display
     */
    protected void replaceFragmentAddToBackStack(Fragment fragmentNew) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(CONTENT_ID, fragmentNew, fragmentNew.getClass().getName());
        // Named by class name so popBackStackUntil can find this entry.
        ft.addToBackStack(fragmentNew.getClass().getName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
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
        // Not executed immediately. The fragment appears only after the pending transaction runs.
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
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
        // Flag 0 keeps the named entry and pops only the entries above it. An unknown name pops
        // nothing.
        fm.popBackStackImmediate(fragmentClass.getClass().getName(), 0);
    }

}
