/*
 * Provides one PcoMenuItemFragment per menu item for a ViewPager. The same isDefault flag is
 * passed to every page. Because this is a FragmentStatePagerAdapter, pages that are off screen can
 * be destroyed and later rebuilt with getItem.
 */
package com.brisavia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brisavia.entities.MenuItem;
import com.brisavia.ui.fragment.PcoMenuItemFragment;

import java.util.List;

public class PcoMenuItemPagerAdapter extends FragmentStatePagerAdapter {

    private List<MenuItem> mMenuItems;
    private boolean mIsDefault;

    public PcoMenuItemPagerAdapter(FragmentManager fragmentManager, boolean isDefault) {
        super(fragmentManager);
        mIsDefault = isDefault;
    }

    /**
     * mMenuItems starts as null, so this must be called before the pager asks for getCount or
     * getItem.
     */
    public void setMenuItems(List<MenuItem> menuItems) {
        mMenuItems = menuItems;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks for a page.
        return PcoMenuItemFragment.newInstance(mMenuItems.get(position), mIsDefault);
    }

    @Override
    public int getCount() {
        return mMenuItems.size();
    }
}
