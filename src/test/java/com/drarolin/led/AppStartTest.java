package com.drarolin.led;

import android.app.Activity;
import android.view.View;

import com.drarolin.led.activity.LoginActivity;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.fragment.HeadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start: the launcher shows the login screen, and logging in opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLogsInToTheMainScreensFirstTab() throws Exception {
        Activity login = App.launch();
        assertTrue(login instanceof LoginActivity);
        App.submitLogin(login, "13800000001", "123456");
        MainActivity main = App.next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(main.rb1.isChecked());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HeadFragment);
        // An advertiser may book ads: the push registration's answer shows the ad tab.
        TestServer.waitFor(() -> main.rb3.getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyPhoneShowsItsToast() throws Exception {
        Activity login = App.launch();
        App.submitLogin(login, "", "123456");
        assertEquals(login.getString(R.string.enter_phone_null), ShadowToast.getTextOfLatestToast());
    }
}
