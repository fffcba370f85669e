package com.drarolin.led.home;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.fragment.HomeFragment;
import com.drarolin.led.mode.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchJ12Test {
    @Test
    public void grid() throws Exception {
        for (String phone : new String[]{"13800000001", "13800000002", "13800000003", "13800000004"}) {
            MainActivity main = App.login(phone);
            main.rb2.performClick();
            TestServer.waitFor(() -> main.findViewById(R.id.home_my_gird) != null && ((GridView) main.findViewById(R.id.home_my_gird)).getAdapter() != null);
            GridView g = main.findViewById(R.id.home_my_gird);
            ListAdapter a = g.getAdapter();
            System.out.println("== " + phone + " count " + a.getCount());
            for (int i = 0; i < a.getCount(); i++) {
                Home.DataEntity.FunctionEntity f = (Home.DataEntity.FunctionEntity) a.getItem(i);
                String r;
                try {
                    g.performItemClick(null, i, i);
                    TestServer.waitFor(() -> true);
                    Intent in = Shadows.shadowOf(main).getNextStartedActivity();
                    r = in == null ? "-" : in.getComponent().getShortClassName() + " " + in.getExtras();
                } catch (Throwable t) {
                    r = "EXC " + t;
                }
                System.out.println(f.getTarget() + " " + f.getName() + " link=" + f.getLink_url() + " -> " + r);
            }
        }
    }
}
