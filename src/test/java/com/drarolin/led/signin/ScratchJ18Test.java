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

    static void fix(android.location.LocationManager lm, double lat, double lon) throws Exception {
        TestServer.waitFor(() -> !Shadows.shadowOf(lm).getLocationRequests("gps").isEmpty());
        for (int i = 0; i < 2; i++) {
            android.location.Location l2 = new android.location.Location("gps");
            l2.setLatitude(lat); l2.setLongitude(lon); l2.setAccuracy(5); l2.setTime(System.currentTimeMillis());
            l2.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            Shadows.shadowOf(lm).simulateLocation(l2);
            Thread.sleep(300);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        for (int i = 0; i < 5; i++) { Thread.sleep(200); settle(); }
    }

    @Test
    public void sign() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000002");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        tap(main, "sign");
        SignInActivity si = App.next(main, SignInActivity.class);
        System.out.println("SI " + screen(si));
        si.findViewById(R.id.ll_recycle).performClick();
        System.out.println("SI nofix " + ShadowToast.getTextOfLatestToast());
        System.out.println("SI requests gps=" + Shadows.shadowOf(lm).getLocationRequests("gps"));
        com.drarolin.led.fragment.SignInFragment f = (com.drarolin.led.fragment.SignInFragment) field(si, "signInFragment");
        long t0 = System.currentTimeMillis();
        for (int k = 0; k < 12 && field(f, "latitude") == null; k++) {
            fix(lm, 23.1365, 113.3298);
            System.out.println("SI try " + k + " " + (System.currentTimeMillis() - t0) + " " + field(f, "latitude") + " req=" + Shadows.shadowOf(lm).getLocationRequests("gps") + " clock=" + android.os.SystemClock.elapsedRealtime());
        }
        System.out.println("SI loc " + field(f, "latitude") + " " + field(f, "longitude") + " [" + field(f, "address_serch") + "] [" + field(f, "address") + "]");
        si.findViewById(R.id.ll_recycle).performClick();
        SignInFormActivity sf = App.next(si, SignInFormActivity.class);
        System.out.println("SF " + sf.getIntent().getExtras() + screen(sf));
        sf.findViewById(R.id.tv_sureSignIn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("SF dialog " + texts(d.getWindow().getDecorView()));
        d.dismiss();
        GridView gv = sf.findViewById(R.id.gv_signInForm);
        gv.performItemClick(null, 0, 0);
        System.out.println("SF photo noname " + ShadowToast.getTextOfLatestToast());
        ((EditText) sf.findViewById(R.id.et_shopName)).setText("珠江新城奶茶店");
        ((EditText) sf.findViewById(R.id.et_shopArea)).setText("80");
        ((EditText) sf.findViewById(R.id.et_mirrorNum)).setText("2");
        ((EditText) sf.findViewById(R.id.et_mininumConsumption)).setText("30");
        ((EditText) sf.findViewById(R.id.et_phone)).setText("1380000");
        ((RadioButton) sf.findViewById(R.id.rb_you)).setChecked(true);
        sf.findViewById(R.id.tv_sureSignIn).performClick();
        d = ShadowDialog.getLatestDialog();
        System.out.println("SF dialog2 " + d.isShowing() + texts(d.getWindow().getDecorView()));
        d.dismiss();
        ((EditText) sf.findViewById(R.id.et_screenBrand)).setText("三星");
        ((EditText) sf.findViewById(R.id.et_screenNum)).setText("1");
        sf.findViewById(R.id.tv_sureSignIn).performClick();
        System.out.println("SF phone " + ShadowToast.getTextOfLatestToast());
        ((EditText) sf.findViewById(R.id.et_phone)).setText("13912345678");
        sf.findViewById(R.id.tv_sureSignIn).performClick();
        System.out.println("SF nophoto " + ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        gv.performItemClick(null, 0, 0);
        com.drarolin.led.Camera.PicCmeraPhotoActivity cam = App.next(sf, com.drarolin.led.Camera.PicCmeraPhotoActivity.class);
        System.out.println("CAM " + cam.getIntent().getExtras() + screen(cam));
        cam.findViewById(R.id.iv_photo).performClick();
        Thread.sleep(1000);
        settle();
        System.out.println("CAM after " + screen(cam) + " next " + Shadows.shadowOf(cam).peekNextStartedActivity());
        for (int k = 0; k < 2; k++) {
            java.io.File jpg = new java.io.File(app.getCacheDir(), "shop" + k + ".jpg");
            android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            try (java.io.FileOutputStream o = new java.io.FileOutputStream(jpg)) { bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, o); }
            com.drarolin.led.Camera.ShowPicActivity sp = App.open(com.drarolin.led.Camera.ShowPicActivity.class, new Intent(cam.getIntent()).putExtra("url", jpg.getPath()));
            sp.findViewById(R.id.iv_photo002).performClick();
            TestServer.waitFor(() -> sp.isFinishing());
            settle();
        }
        System.out.println("SF photos " + field(sf, "list"));
        sf.findViewById(R.id.tv_sureSignIn).performClick();
        settle();
        System.out.println("SF sent " + ShadowToast.getTextOfLatestToast() + " fin=" + sf.isFinishing() + " next=" + Shadows.shadowOf(sf).peekNextStartedActivity());
        System.out.println("SIGNS " + s.store.table("signs").get(s.store.table("signs").size() - 1));
        SignInActivity si2 = App.next(sf, SignInActivity.class);
        System.out.println("SI2 " + screen(si2));
        si2.findViewById(R.id.ll_recycle).performClick();
        System.out.println("SI2 tap " + ShadowToast.getTextOfLatestToast());
        fix(lm, 23.1365, 113.3298);
        si2.findViewById(R.id.ll_recycle).performClick();
        settle();
        System.out.println("SI2 tap2 " + ShadowToast.getTextOfLatestToast() + " " + Shadows.shadowOf(si2).peekNextStartedActivity());
    }
}
