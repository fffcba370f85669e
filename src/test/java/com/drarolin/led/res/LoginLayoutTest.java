/*
 * Inflates the login layout under the app theme and checks that each view id the login screen
 * looks up is there, with the widget class it is cast to, so a layout edit that drops an id or
 * changes a view's type fails here.
 */
package com.drarolin.led.res;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The login layout holds every view LoginActivity looks up, of the type it casts it to. */
@RunWith(RobolectricTestRunner.class)
public class LoginLayoutTest {

    @Test
    public void loginLayoutHasTheViewsLoginActivityCasts() {
        // The AppTheme wrapper gives the inflater the theme attributes that an activity would
        // normally supply.
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.activity_login, null);
        assertTrue(root.findViewById(R.id.login_ed_phone) instanceof EditText);
        assertTrue(root.findViewById(R.id.login_ed_pass) instanceof EditText);
        assertTrue(root.findViewById(R.id.login_ed_bn_login) instanceof RelativeLayout);
        assertTrue(root.findViewById(R.id.iv_login_visible) instanceof ImageView);
        assertTrue(root.findViewById(R.id.tv_code) instanceof TextView);
        // These last two ids are only checked to exist, not for their type.
        assertTrue(root.findViewById(R.id.login_tv_forget) != null);
        assertTrue(root.findViewById(R.id.login_tv_regis) != null);
    }
}
