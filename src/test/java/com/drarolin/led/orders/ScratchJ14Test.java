package com.drarolin.led.orders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.MyOederActivity;
import com.drarolin.led.activity.OrdetDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchJ14Test {

    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            System.out.println(ind + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
        }
    }

    @Test
    public void myOrders() throws Exception {
        MainActivity main = App.login("13800000001");
        main.rb5.performClick();
        TestServer.waitFor(() -> true);
        main.findViewById(R.id.rl_my_order).performClick();
        MyOederActivity my = App.next(main, MyOederActivity.class);
        PullToRefreshListView plv = my.findViewById(R.id.order_list);
        ListView lv = plv.getRefreshableView();
        TestServer.waitFor(() -> lv.getAdapter().getCount() > 2);
        System.out.println("COUNT " + lv.getAdapter().getCount());
        for (int i = 0; i < lv.getChildCount(); i++) { System.out.println("ROW " + i); dump(lv.getChildAt(i), " "); }
        my.findViewById(R.id.tv_done_order).performClick();
        TestServer.waitFor(() -> true);
        Thread.sleep(300);
        TestServer.waitFor(() -> true);
        System.out.println("DONE COUNT " + lv.getAdapter().getCount());
        for (int i = 0; i < lv.getChildCount(); i++) { System.out.println("ROW " + i); dump(lv.getChildAt(i), " "); }
        Shadows.shadowOf(lv).performItemClick(1);
        OrdetDetailActivity d = App.next(my, OrdetDetailActivity.class);
        TestServer.waitFor(() -> d.findViewById(R.id.rel_all_gone).getVisibility() == View.VISIBLE);
        dump(d.getWindow().getDecorView(), "");
    }
}
