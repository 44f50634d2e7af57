/*
 * Shows one menu item as a large photo with, unless flagged as the default, its title beneath.
 * newInstance packs the item and flag into the arguments, onCreate reads the item back, and
 * onCreateView binds the views and fills them.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.MenuItem;
import com.brisavia.shared.widget.NetworkImageView;

public class PcoMenuItemFragment extends Fragment {
    public static final String EXTRA_MENU_ITEM =  PcoMenuItemFragment.class.getSimpleName() + ".EXTRA_MENU_ITEM";
            public static final String EXTRA_IS_DEFAULT = PcoMenuItemFragment.class.getSimpleName() + ".EXTRA_IS_DEFAULT";

    @InjectView(R.id.dishPhoto) NetworkImageView mDishPhoto;
    @InjectView(R.id.dishTitle) TextView mMenuItemTextView;
    @InjectView(R.id.menuItemTitleSection) View mTitleSection;

    private MenuItem mMenuItem;

    /**
     * Creating the fragment through this factory is what puts both keys in the arguments; onCreate
     * and onCreateView read them without a null check on the bundle.
     */
    public static PcoMenuItemFragment newInstance(MenuItem menuItem, boolean isDefault) {
        PcoMenuItemFragment fragment = new PcoMenuItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_MENU_ITEM, menuItem);
        args.putBoolean(EXTRA_IS_DEFAULT, isDefault);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMenuItem = getArguments().getParcelable(EXTRA_MENU_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pco_menu_item, container, false);
        ButterKnife.inject(this, v);

        // The photo loads before the title branch, so it shows in both cases.
        mDishPhoto.loadImage(mMenuItem.getPhotoUrlLargeWithBackground());

        // For the default item the whole title section is hidden and the title text is never set.
        if (getArguments().getBoolean(EXTRA_IS_DEFAULT)) {
            mTitleSection.setVisibility(View.GONE);
        } else {
            mMenuItemTextView.setText(mMenuItem.getTitle());
        }

        return v;
    }
}
