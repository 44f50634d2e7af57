/*
 * Tests the referral and support screens opened from the menu, using the intents their buttons
 * start and the map the service-area modal draws. The SMS share is expected to carry the
 * customer's referral code from the server. The support email button is expected to wrap a mailto
 * send in a chooser. The modal's polygon must match the menu's service boundary, with the camera
 * centred on it.
 */
package com.brisavia.settings;

import android.content.Intent;
import android.widget.TextView;

import com.brisavia.R;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReferralSupportTest extends SettingsTestCase {

    @Test
    public void referralScreenShowsCodeAndSmsShareCarriesIt() {
        MainActivity main = openFromMenu(R.id.referralMenuItem);
        // The code comes from the server's customer record, so the screen must show the server's
        // value.
        String code = serverCustomer().getReferral().getReferralCode();
        assertEquals("Your code: " + code, ((TextView) main.findViewById(R.id.codeCopyButton)).getText().toString());
        click(main, R.id.shareSmsBtn);
        // The intent the click started, taken from the application's queue of started activities.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The sms: URI names no recipient, and the message body carries the code.
        assertEquals("sms:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(code));
    }

    @Test
    public void supportEmailButtonSendsToSupportAddress() {
        MainActivity main = openFromMenu(R.id.supportMenuItem);
        click(main, R.id.supportEmailButton);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent travels inside the chooser as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("help@mealservice.example", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void serviceMapModalOutlinesTheServiceBoundary() {
        MainActivity main = openFromMenu(R.id.supportMenuItem);
        // The map modal draws from the current menu's boundary, so it waits until that is loaded.
        waitUntil("boundary", () -> SprigMenuProvider.getInstance().getCurrentMenu() != null
                && SprigMenuProvider.getInstance().getCurrentMenu().getServiceBoundaryCoordinates() != null);
        click(main, R.id.serviceMapButton);
        ModalActivity modal = follow(ModalActivity.class);
        final MapboxMap[] map = new MapboxMap[1];
        ((MapView) modal.findViewById(R.id.serviceMap)).getMapAsync(mapboxMap -> map[0] = mapboxMap);
        assertEquals(1, map[0].getPolygons().size());
        List<String> outline = new ArrayList<>();
        for (LatLng point : map[0].getPolygons().get(0).getPoints()) {
            outline.add(point.getLatitude() + "," + point.getLongitude());
        }
        // The outline is closed: five points, the last repeating the first.
        assertEquals("[37.705,-122.515, 37.812,-122.515, 37.812,-122.355, 37.705,-122.355, 37.705,-122.515]",
                outline.toString());
        // centred on the area: the closing point that repeats the first counts once
        assertEquals(37.7585, map[0].getCameraPosition().target.getLatitude(), 1e-9);
        // Longitude (-122.515 * 2 - 122.355 * 2) / 4 = -122.435.
        assertEquals(-122.435, map[0].getCameraPosition().target.getLongitude(), 1e-9);
    }
}
