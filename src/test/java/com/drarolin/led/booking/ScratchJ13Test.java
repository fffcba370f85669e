package com.drarolin.led.booking;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.fragment.AdFragment;
import com.drarolin.led.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchJ13Test {

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void explore() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "ad_open", "1");
        MainActivity main = App.login("13800000001");
        main.rb3.performClick();
        TestServer.waitFor(() -> true);
        AdFragment ad = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AdFragment) ad = (AdFragment) f;
        }
        View v = ad.getView();
        System.out.println("VIEW " + v);
        TestServer.waitFor(() -> true);
        Thread.sleep(500);
        TestServer.waitFor(() -> true);
        v.findViewById(R.id.tv_ad_adPosition).performClick();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        PopupWindow p = popup();
        ListView lv = p.getContentView().findViewById(R.id.lv_popup_guangGaoWei);
        System.out.println("positions " + lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        System.out.println("pos " + ((TextView) v.findViewById(R.id.tv_ad_adPosition)).getText());
    }
}
