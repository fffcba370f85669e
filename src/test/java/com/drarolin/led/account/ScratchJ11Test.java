package com.drarolin.led.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.LoginActivity;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScratchJ11Test {

    @Test
    public void loginWithCode() throws Exception {
        Activity login = App.launch();
        login.findViewById(R.id.tv_code).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        final ListView lv = d.findViewById(R.id.lv_quHao);
        TestServer.waitFor(() -> lv.getAdapter().getCount() == 3);
        Shadows.shadowOf(lv).performItemClick(1);
        System.out.println("CODE " + ((TextView) login.findViewById(R.id.tv_code)).getText());
        App.submitLogin(login, "13800000001", "123456");
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logout() throws Exception {
        MainActivity main = App.login("13800000001");
        main.rb5.performClick();
        TestServer.waitFor(() -> true);
        main.findViewById(R.id.iv_my_set).performClick();
        SetActivity set = App.next(main, SetActivity.class);
        TestServer.waitFor(() -> !((TextView) set.findViewById(R.id.tel_number)).getText().toString().isEmpty());
        System.out.println("TEL " + ((TextView) set.findViewById(R.id.tel_number)).getText());
        set.findViewById(R.id.rel_finsh).performClick();
        AlertDialog a = (AlertDialog) ShadowDialog.getLatestDialog();
        a.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity l = App.next(set, LoginActivity.class);
        System.out.println("FIN " + set.isFinishing() + " " + main.isFinishing());
        System.out.println("TOKEN " + TestServer.start().store.find("members", "id", 1).get("token"));
    }
}
