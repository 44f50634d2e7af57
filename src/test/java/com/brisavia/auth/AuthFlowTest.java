package com.brisavia.auth;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.shared.LocationProvider;
import com.brisavia.ui.activity.AuthActivity;
import com.brisavia.ui.activity.AuthSplashActivity;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.fragment.LocationPermissionFragment;
import com.brisavia.ui.fragment.RegisterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class AuthFlowTest extends AppTestCase {

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void waitForFragment(final FragmentActivity activity, final Class<? extends Fragment> cls) {
        waitUntil(cls.getSimpleName(), () -> cls.isInstance(shown(activity)) && shown(activity).isResumed());
    }

    private static AuthActivity openAuth(int buttonId) {
        launch();
        AuthSplashActivity splash = follow(AuthSplashActivity.class);
        waitUntil("splash", () -> splash.findViewById(buttonId) != null);
        splash.findViewById(buttonId).performClick();
        return follow(AuthActivity.class);
    }

    private static void type(FragmentActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void explore() {
        LocationProvider.getInstance().setLastLocation(null);
        System.out.println("T " + System.currentTimeMillis() + " 1");
        String email = "reg" + System.nanoTime() + "@example.com";
        System.out.println("T " + System.currentTimeMillis() + " 2");
        AuthActivity auth = openAuth(R.id.getStartedButton);
        System.out.println("T " + System.currentTimeMillis() + " 3");
        waitUntil("email", () -> auth.findViewById(R.id.email) != null);
        System.out.println("T " + System.currentTimeMillis() + " 4");
        type(auth, R.id.email, email);
        System.out.println("T " + System.currentTimeMillis() + " 5");
        auth.findViewById(R.id.registerButton).performClick();
        System.out.println("T " + System.currentTimeMillis() + " 6");
        waitForFragment(auth, RegisterFragment.class);
        System.out.println("T " + System.currentTimeMillis() + " 7");
        System.out.println("TEXTS1 " + texts(auth));
        System.out.println("T " + System.currentTimeMillis() + " 8");
        type(auth, R.id.first_name, "Ann");
        System.out.println("T " + System.currentTimeMillis() + " 9");
        type(auth, R.id.last_name, "Lee");
        System.out.println("T " + System.currentTimeMillis() + " 10");
        type(auth, R.id.password, "secret123");
        System.out.println("T " + System.currentTimeMillis() + " 11");
        auth.findViewById(R.id.button_register).performClick();
        System.out.println("T " + System.currentTimeMillis() + " 12");
        waitForFragment(auth, LocationPermissionFragment.class);
        System.out.println("T " + System.currentTimeMillis() + " 13");
        System.out.println("TEXTS2 " + texts(auth));
        System.out.println("T " + System.currentTimeMillis() + " 14");
        TextView zip = auth.findViewById(R.id.zipCodeEditText);
        System.out.println("T " + System.currentTimeMillis() + " 15");
        zip.setText("94103");
        System.out.println("T " + System.currentTimeMillis() + " 16");
        zip.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        System.out.println("T " + System.currentTimeMillis() + " 17");
        waitUntil("x", () -> true);
        System.out.println("T " + System.currentTimeMillis() + " 18");
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("T " + System.currentTimeMillis() + " 19");
        System.out.println("DIALOG " + (d == null ? null : texts(d.getWindow().getDecorView())));
        System.out.println("T " + System.currentTimeMillis() + " 20");
        System.out.println("LOC " + LocationProvider.getInstance().getLastLocation());
        System.out.println("T " + System.currentTimeMillis() + " 21");
    }
}
