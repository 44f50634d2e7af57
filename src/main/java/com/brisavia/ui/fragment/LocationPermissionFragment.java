/*
 * Runs the onboarding step that asks for location, offering either the location settings dialog or
 * a typed zip code. Analytics events are reported when the screen starts, on each path taken, and
 * when the settings dialog is cancelled. A zip code entered through the keyboard action is turned
 * into a location and stored on the shared LocationProvider only if that provider holds no
 * location yet. When the provider announces a received location on the bus, the fragment posts a
 * successful-auth event.
 */
package com.brisavia.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.shared.LocationProvider;
import com.brisavia.shared.util.AnimationUtil;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.util.android.DialogFactory;
import com.brisavia.util.sprig.SprigAddressUtil;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Subscribe;

public class LocationPermissionFragment extends BaseFragment {

  @SuppressWarnings("unused")
  private static final String TAG = LocationPermissionFragment.class.getName();

  @InjectView(R.id.locationIcon)
  ImageView mLocationIcon;

  @InjectView(R.id.zipCodeEditText)
  EditText mZipEditText;

  /**
   * A plain factory; the fragment takes no arguments.
   */
  public static LocationPermissionFragment getInstance() {
    final LocationPermissionFragment fragment = new LocationPermissionFragment();
    return fragment;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {

    final View view = inflater.inflate(R.layout.fragment_location_permission, container,
        false);
    ButterKnife.inject(this, view);

    mZipEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Search and done editor actions count, as does an Enter key-down from a hardware
        // keyboard, which arrives with a non-null event; any other action returns false so the
        // system handles it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
            || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          App.getInstance().getEventManager().reportOnboardingEvent(EventType.SIGN_UP_LOCATION_PERMISSIONS_ZIP_CODE);
          // The address helper resolves the typed text into a location; a null result shows the
          // zip code error dialog.
          final Location locationFromZip = SprigAddressUtil.getLocationFromZipCode(getActivity(), v.getText().toString());
          if (locationFromZip == null){
            DialogFactory.showGenericErrorDialog(getActivity(), ResHelper.getStringByResId(R.string.oops),
                ResHelper.getStringByResId(R.string.zipcode_error_dialog_message));
          }

          LocationProvider locationProvider = LocationProvider.getInstance();
          // A location the provider already knows is never overwritten by the zip code.
          if(locationProvider.getLastLocation() == null){
            locationProvider.setLastLocation(locationFromZip);
          }

          handled = true;
        }
        return handled;
      }
    });

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Each start replays the icon's slide-in with a bounce and reports the screen as viewed again.
    AnimationUtil.animateViewIn(getActivity(), R.anim.slide_in_top,
        mLocationIcon, 500, 1000,null, new BounceInterpolator());

    App.getInstance().getEventManager().reportOnboardingEvent(EventType.SIGN_UP_LOCATION_PERMISSIONS);
  }

  @OnClick(R.id.locationSettingsButton)
  public void onLocationButtonClicked() {
    App.getInstance().getEventManager().reportOnboardingEvent(EventType.SIGN_UP_LOCATION_PERMISSIONS_ACCEPT);
    final LocationProvider provider = LocationProvider.getInstance();
    // The provider's settings dialog is built and shown at once; cancelling it reports the reject
    // event.
    provider.buildLocationSettingsDialog(getActivity(), new LocationProvider.CancelGpsDialogCallback() {
      @Override
      public void onCancelGpsDialog() {
        App.getInstance().getEventManager().reportOnboardingEvent(EventType.SIGN_UP_LOCATION_PERMISSIONS_REJECT);
      }
    }).show();
  }


  @Subscribe
  public void onLocationReceived(LocationProvider.LocationReceivedEvent e) {
    mBus.post(new Globals.SuccessfulAuthEvent());
  }
}
