/*
 * Shows the customer's notification preferences in a list and, when the fragment stops, sends them
 * to the push notifications manager if the adapter reports that an update is needed. onCreate
 * fetches the manager from the application object, onCreateView builds the list and its adapter,
 * and onStop reads that same adapter back, so onCreateView must have run before onStop.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.adapters.NotificationListAdapter;
import com.brisavia.shared.PushNotificationsManager;
import com.brisavia.shared.util.Log;

public class NotificationsFragment extends BaseFragment {
    private static final String TAG = NotificationsFragment.class.getSimpleName();

    @InjectView(R.id.ListView) ListView mListView;

    private PushNotificationsManager mPushNotificationsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPushNotificationsManager = App.getInstance().getPushNotificationsManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Pads the root by the status bar height so the content clears the status bar; the list
        // below is padded for the navigation bar.
        v.setPadding(v.getPaddingLeft(),
                v.getPaddingTop() + Globals.getStatusBarHeight(),
                v.getPaddingRight(),
                v.getPaddingBottom());

        // Fills mListView from the inflated view; it must run before the list is padded or given
        // an adapter, since mListView is null until then.
        ButterKnife.inject(this, v);

        mListView.setPadding(mListView.getPaddingLeft(),
                             mListView.getPaddingTop(),
                             mListView.getPaddingRight(),
                             mListView.getPaddingBottom() + Globals.getNavigationBarHeight());

        mListView.setAdapter(new NotificationListAdapter(getSession().getCustomer().getNotificationPreferences()));

        return v;
    }

    @Override
    public void onStop() {
        super.onStop();

        // The adapter is cast back to the one set in onCreateView; settings go out only when
        // needsUpdate is true, so unchanged preferences cause no call.
        if (!((NotificationListAdapter) mListView.getAdapter()).needsUpdate()) {
            Log.debug(TAG, "No push notification updates needed");
        } else {
            mPushNotificationsManager.updateNotificationsSettings(getActivity(), ((NotificationListAdapter) mListView.getAdapter()).getList());
        }
    }
}
