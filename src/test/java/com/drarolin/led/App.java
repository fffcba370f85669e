package com.drarolin.led;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drarolin.led.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Drives the app as a user does: from its launcher activity, through the screens it opens. */
public final class App {

    private App() {
    }

    /** The launcher activity, started as the device starts the app. */
    public static Activity launch() throws Exception {
        TestServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Types the phone and password into the login screen and taps the login button. */
    public static void submitLogin(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_ed_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_ed_pass)).setText(password);
        login.findViewById(R.id.login_ed_bn_login).performClick();
    }

    /** Logs in from the launcher with a seeded account and gives the main screen it opens. */
    public static MainActivity login(String phone) throws Exception {
        Activity login = launch();
        submitLogin(login, phone, "123456");
        return next(login, MainActivity.class);
    }

    /** Waits for the screen that the activity starts, checks its class and brings it up. */
    public static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        TestServer.waitFor(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Brings up a screen with the given intent, as a tap in another screen would. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
