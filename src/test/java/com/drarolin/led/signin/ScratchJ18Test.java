package com.drarolin.led.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.mode.Home;
import com.drarolin.led.signin.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LedServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchJ18Test {
    static MainActivity home(String phone) throws Exception {
        MainActivity main = App.login(phone);
        main.rb2.performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.home_my_gird) != null && ((GridView) main.findViewById(R.id.home_my_gird)).getAdapter() != null);
        return main;
    }

    static void tap(MainActivity main, String target) {
        GridView g = main.findViewById(R.id.home_my_gird);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            if (((Home.DataEntity.FunctionEntity) g.getAdapter().getItem(i)).getTarget().equals(target)) {
                g.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + target);
    }

    static String texts(View v) {
        if (v == null) return "null";
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static void settle() throws Exception {
        TestServer.waitFor(() -> true); Thread.sleep(300); TestServer.waitFor(() -> true); Thread.sleep(200); TestServer.waitFor(() -> true);
    }

    static void restart(Activity a) throws Exception {
        java.lang.reflect.Method m = a.getClass().getDeclaredMethod("onStart");
        m.setAccessible(true);
        m.invoke(a);
    }

    static String screen(Activity a) throws Exception {
        settle();
        return a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView()) + " toast=" + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void teams() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000002");
        tap(main, "team_manage");
        TeamManageActivity tm = App.next(main, TeamManageActivity.class);
        System.out.println("TM " + screen(tm));
        tm.findViewById(R.id.iv_right_header).performClick();
        CreatTeamActivity ct = App.next(tm, CreatTeamActivity.class);
        System.out.println("CT " + screen(ct));
        ct.findViewById(R.id.tv_create).performClick();
        System.out.println("CT empty toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) ct.findViewById(R.id.ed_team_01)).setText("业务二组");
        ct.findViewById(R.id.tv_create).performClick();
        System.out.println("CT notype toast " + ShadowToast.getTextOfLatestToast());
        ((RadioButton) ct.findViewById(R.id.yw_rb)).setChecked(true);
        ct.findViewById(R.id.tv_create).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("CT dialog " + (d == null ? null : texts(d.getWindow().getDecorView())));
        d.findViewById(R.id.native_tv).performClick();
        TeamDetailActivity td = App.next(ct, TeamDetailActivity.class);
        System.out.println("TD " + td.getIntent().getExtras() + screen(td));
        GridView g = td.findViewById(R.id.team_grid);
        g.performItemClick(null, 0, 0);
        MeberListActivity ml = App.next(td, MeberListActivity.class);
        System.out.println("ML " + screen(ml));
        ml.findViewById(R.id.tv_header_right).performClick();
        ExpandableListView ex = ml.findViewById(R.id.member_exBandListView);
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        System.out.println("ML picked " + screen(ml));
        ((EditText) ml.findViewById(R.id.ed_search_02)).setText("张");
        System.out.println("ML search " + screen(ml));
        ((EditText) ml.findViewById(R.id.ed_search_02)).setText("");
        ml.findViewById(R.id.tv_header_right).performClick();
        System.out.println("ML added " + screen(ml) + " finishing=" + ml.isFinishing() + " m1=" + s.store.find("members", "id", 1));
        // back on the new team's detail
        td = App.open(TeamDetailActivity.class, new Intent().putExtra("id", "3.0"));
        System.out.println("TD3 " + screen(td));
        // team 1 from the manage list
        ExpandableListView tl = tm.findViewById(R.id.team_exlistView);
        tl.performItemClick(null, tl.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        TeamDetailActivity t1 = App.next(tm, TeamDetailActivity.class);
        System.out.println("T1 " + t1.getIntent().getExtras() + screen(t1));
        g = t1.findViewById(R.id.team_grid);
        System.out.println("grid " + g.getAdapter().getCount());
        g.performItemClick(null, g.getAdapter().getCount() - 1, 0);
        RemoveMemberListActivity rm = App.next(t1, RemoveMemberListActivity.class);
        System.out.println("RM " + screen(rm));
        ListView rl = rm.findViewById(R.id.listView_remove);
        rm.findViewById(R.id.tv_header_right).performClick();
        System.out.println("RM none dialog " + ShadowDialog.getLatestDialog().isShowing());
        rl.performItemClick(null, 0, 0);
        rl.performItemClick(null, 1, 1);
        System.out.println("RM picked " + screen(rm));
        rm.findViewById(R.id.tv_header_right).performClick();
        d = ShadowDialog.getLatestDialog();
        System.out.println("RM dialog " + texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.native_tv).performClick();
        settle();
        System.out.println("RM done " + screen(rm) + " fin=" + rm.isFinishing());
        rl.performItemClick(null, 0, 0);
        rm.findViewById(R.id.tv_header_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.native_tv).performClick();
        settle();
        System.out.println("RM done2 " + screen(rm) + " fin=" + rm.isFinishing() + " m3=" + s.store.find("members", "id", 3).get("sign_team_id"));
        restart(t1);
        System.out.println("T1 after " + screen(t1));
        // member 3 to team 3 then set principal
        ml = App.open(MeberListActivity.class, new Intent().putExtra("id", "3.0"));
        settle();
        ex = ml.findViewById(R.id.member_exBandListView);
        System.out.println("ML2 " + screen(ml));
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        ml.findViewById(R.id.tv_header_right).performClick();
        settle();
        td = App.open(TeamDetailActivity.class, new Intent().putExtra("id", "3.0"));
        System.out.println("TD3b " + screen(td));
        g = td.findViewById(R.id.team_grid);
        g.performItemClick(null, 0, 0);
        settle();
        System.out.println("TD3 principal " + screen(td) + " m=" + s.store.find("members", "id", 3).get("sign_member_type") + s.store.find("members", "id", 1).get("sign_member_type"));
        g.performItemClick(null, 0, 0);
        settle();
        System.out.println("TD3 unprincipal " + screen(td) + " m=" + s.store.find("members", "id", 3).get("sign_member_type") + s.store.find("members", "id", 1).get("sign_member_type"));
        td.findViewById(R.id.switch_view).performClick();
        d = ShadowDialog.getLatestDialog();
        System.out.println("SW dialog " + texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.native_tv).performClick();
        settle();
        System.out.println("SW perm " + s.store.find("sign_teams", "id", 3));
        td.findViewById(R.id.rel_name001).performClick();
        ModyTeamNameActivity mn = App.next(td, ModyTeamNameActivity.class);
        System.out.println("MN " + screen(mn));
        ((EditText) mn.findViewById(R.id.ed_team_01)).setText("");
        mn.findViewById(R.id.tv_create).performClick();
        System.out.println("MN empty " + ShadowToast.getTextOfLatestToast());
        ((EditText) mn.findViewById(R.id.ed_team_01)).setText("业务三组");
        mn.findViewById(R.id.tv_create).performClick();
        settle();
        System.out.println("MN done " + ShadowToast.getTextOfLatestToast() + mn.isFinishing());
        restart(td);
        System.out.println("TD3c " + screen(td));
        restart(tm);
        System.out.println("TM2 " + screen(tm));
    }

    static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void sign() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000002");
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location loc = new android.location.Location("gps");
        loc.setLatitude(23.1365); loc.setLongitude(113.3298); loc.setAccuracy(5); loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf(lm).simulateLocation(loc);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.ComponentName cn = new android.content.ComponentName(app, com.amap.api.location.APSService.class);
        Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
        com.amap.api.location.APSService svc = org.robolectric.Robolectric.setupService(com.amap.api.location.APSService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(cn, svc.onBind(new Intent()));
        tap(main, "sign");
        SignInActivity si = App.next(main, SignInActivity.class);
        System.out.println("SI " + screen(si));
        Thread.sleep(3000);
        System.out.println("SI2 " + screen(si));
        com.drarolin.led.fragment.SignInFragment f = (com.drarolin.led.fragment.SignInFragment) field(si, "signInFragment");
        System.out.println("SI loc " + field(f, "latitude") + " " + field(f, "longitude") + " " + field(f, "address_serch"));
        System.out.println("SI requests gps=" + Shadows.shadowOf(lm).getLocationRequests("gps") + " net=" + Shadows.shadowOf(lm).getLocationRequests("network") + " listeners " + Shadows.shadowOf(lm).getLocationUpdateListeners() + " gpsstatus " + Shadows.shadowOf(lm).getGpsStatusListeners());
        Shadows.shadowOf(lm).simulateLocation(loc);
        for (int i = 0; i < 80; i++) { Thread.sleep(500); settle(); if (i % 20 == 0) Shadows.shadowOf(lm).simulateLocation(loc); }
        System.out.println("SI loc2 " + field(f, "latitude") + " " + field(f, "longitude") + " " + field(f, "address_serch") + " providers " + lm.getProviders(true));
    }
}
