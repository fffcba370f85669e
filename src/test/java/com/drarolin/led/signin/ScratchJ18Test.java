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
            l2.setAltitude(12); android.os.Bundle ex = new android.os.Bundle(); ex.putInt("satellites", 8); l2.setExtras(ex);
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
        System.out.println("SI2 loc " + field(field(si2, "signInFragment"), "latitude") + " req=" + Shadows.shadowOf(lm).getLocationRequests("gps"));
        si2.findViewById(R.id.ll_recycle).performClick();
        settle();
        System.out.println("SI2 tap2 " + ShadowToast.getTextOfLatestToast() + " " + Shadows.shadowOf(si2).peekNextStartedActivity());
    }

    static void fixOn(android.location.LocationManager lm, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int k = 0; k < 3 && !done.call(); k++) {
            if (Shadows.shadowOf(lm).getLocationRequests("gps").isEmpty()) { Thread.sleep(500); settle(); continue; }
            fix(lm, 23.1365, 113.3298);
        }
        System.out.println("FIX done=" + done.call());
    }

    @Test
    public void weihu() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000004");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        android.location.LocationManager lm = (android.location.LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        tap(main, "sign");
        WeiHuSignInActivity wa = App.next(main, WeiHuSignInActivity.class);
        System.out.println("WA " + screen(wa));
        wa.findViewById(R.id.ll_recycle).performClick();
        System.out.println("WA noshop " + ShadowToast.getTextOfLatestToast());
        wa.findViewById(R.id.rl_select_shop).performClick();
        System.out.println("WA nofix " + ShadowToast.getTextOfLatestToast());
        Object wf = field(wa, "weiHuSignInFragment");
        fixOn(lm, () -> field(wf, "address_serch") != null);
        wa.findViewById(R.id.rl_select_shop).performClick();
        SelectorShopActivity ss = App.next(wa, SelectorShopActivity.class);
        fixOn(lm, () -> field(ss, "latitude") != null);
        System.out.println("SS " + screen(ss));
        ss.findViewById(R.id.tv_sure).performClick();
        System.out.println("SS nochoice " + ShadowToast.getTextOfLatestToast());
        ListView sl = ss.findViewById(R.id.lv_selectorShop);
        sl.performItemClick(null, 1, 1);
        ss.findViewById(R.id.tv_sure).performClick();
        settle();
        System.out.println("SS chosen fin=" + ss.isFinishing() + " " + screen(wa) + " shopId=" + field(wf, "shopId"));
        // search path
        wa.findViewById(R.id.rl_select_shop).performClick();
        SelectorShopActivity ss2 = App.next(wa, SelectorShopActivity.class);
        fixOn(lm, () -> field(ss2, "latitude") != null);
        EditText et = ss2.findViewById(R.id.et_serch);
        et.setText("奶茶");
        et.onEditorAction(et.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        SercheShopResultActivity sr = App.next(ss2, SercheShopResultActivity.class);
        System.out.println("SR " + sr.getIntent().getExtras() + screen(sr));
        EditText et2 = sr.findViewById(R.id.et_serch);
        et2.setText("没有这家");
        et2.onEditorAction(et2.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        System.out.println("SR none " + screen(sr));
        et2.setText("便利");
        et2.onEditorAction(et2.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        System.out.println("SR all " + screen(sr));
        ((ListView) sr.findViewById(R.id.lv_serchShop)).performItemClick(null, 0, 0);
        SelectorShopActivity ss3 = App.next(sr, SelectorShopActivity.class);
        System.out.println("SS3 " + ss3.getIntent().getExtras());
        fixOn(lm, () -> field(ss3, "latitude") != null);
        System.out.println("SS3 " + screen(ss3));
        ss3.findViewById(R.id.tv_sure).performClick();
        settle();
        System.out.println("SS3 chosen " + screen(wa) + " shopId=" + field(wf, "shopId"));
        wa.findViewById(R.id.ll_recycle).performClick();
        WeiHuSignInFormActivity wf2 = App.next(wa, WeiHuSignInFormActivity.class);
        System.out.println("WF " + wf2.getIntent().getExtras() + screen(wf2));
        wf2.findViewById(R.id.tv_sure).performClick();
        System.out.println("WF sure1 " + ShadowToast.getTextOfLatestToast());
        ListView cl = wf2.findViewById(R.id.lv_weiHuContent);
        cl.performItemClick(null, 0, 0);
        cl.performItemClick(null, 2, 2);
        wf2.findViewById(R.id.tv_sure).performClick();
        System.out.println("WF sure2 " + ShadowToast.getTextOfLatestToast());
        wf2.findViewById(R.id.rl_open).performClick();
        Dialog pd = ShadowDialog.getLatestDialog();
        System.out.println("WF picker " + pd + " " + (pd == null ? "" : texts(pd.getWindow().getDecorView())));
        java.io.File jpg = new java.io.File(app.getCacheDir(), "wh.jpg");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(jpg)) { bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, o); }
        ((GridView) wf2.findViewById(R.id.gv_weiHuSignInForm)).performItemClick(null, 0, 0);
        com.drarolin.led.Camera.PicCmeraPhotoActivity cam = App.next(wf2, com.drarolin.led.Camera.PicCmeraPhotoActivity.class);
        com.drarolin.led.Camera.ShowPicActivity sp = App.open(com.drarolin.led.Camera.ShowPicActivity.class, new Intent(cam.getIntent()).putExtra("url", jpg.getPath()));
        sp.findViewById(R.id.iv_photo002).performClick();
        TestServer.waitFor(() -> sp.isFinishing());
        settle();
        wf2.findViewById(R.id.tv_sure).performClick();
        settle();
        System.out.println("WF sent " + ShadowToast.getTextOfLatestToast() + " " + s.store.table("signs").get(s.store.table("signs").size() - 1));
        WeiHuSignInActivity wa2 = App.next(wf2, WeiHuSignInActivity.class);
        System.out.println("WA2 " + screen(wa2));
    }

    @Test
    public void shop() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000003");
        tap(main, "my_shop");
        com.drarolin.led.activity.MyShopActivity ms = App.next(main, com.drarolin.led.activity.MyShopActivity.class);
        settle();
        System.out.println("MS " + screen(ms));
        ms.findViewById(R.id.rel_new_wh_message).performClick();
        WhShopMessageActivity wm = App.next(ms, WhShopMessageActivity.class);
        System.out.println("WM " + wm.getIntent().getExtras() + screen(wm));
        ms.findViewById(R.id.shop_tv_wh_name).performClick();
        SeverShopPjActivity pj = App.next(ms, SeverShopPjActivity.class);
        System.out.println("PJ " + pj.getIntent().getExtras() + screen(pj));
        // unrated sign 7 (shop 2)
        SeverShopPjActivity pj2 = App.open(SeverShopPjActivity.class, new Intent().putExtra("id", "7"));
        System.out.println("PJ2 " + screen(pj2));
        pj2.findViewById(R.id.tv_commit_tj).performClick();
        System.out.println("PJ2 norate " + ShadowToast.getTextOfLatestToast());
        pj2.findViewById(R.id.iv_header_back).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("PJ2 back " + texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.native_).performClick();
        ((RadioButton) pj2.findViewById(R.id.yw_mind)).setChecked(true);
        ((EditText) pj2.findViewById(R.id.ed_commit_beizhu)).setText("一般");
        pj2.findViewById(R.id.tv_commit_tj).performClick();
        settle();
        d = ShadowDialog.getLatestDialog();
        System.out.println("PJ2 sent " + texts(d.getWindow().getDecorView()) + " " + s.store.find("signs", "id", 7));
        d.findViewById(R.id.native_tv).performClick();
        System.out.println("PJ2 fin " + pj2.isFinishing());
        // close evaluate on sign 5
        SeverShopPjActivity pj3 = App.open(SeverShopPjActivity.class, new Intent().putExtra("id", "5"));
        System.out.println("PJ3 " + screen(pj3));
        pj3.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.cancle_no).performClick();
        Thread.sleep(500); settle();
        System.out.println("PJ3 closed " + pj3.isFinishing() + " " + s.store.find("signs", "id", 5));
    }

    static View frag(Activity a, Class<?> c) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (c.isInstance(f)) return f.getView();
        return null;
    }

    @Test
    public void data() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000002");
        tap(main, "sign_count");
        SignInDataActivity da = App.next(main, SignInDataActivity.class);
        System.out.println("DA " + da.getIntent().getExtras() + screen(da));
        View b = frag(da, com.drarolin.led.fragment.Business01Fragment.class);
        System.out.println("BIZ " + texts(b));
        b.findViewById(R.id.line_shop_cf_number).performClick();
        RepeatShopSignActivity rp = App.next(da, RepeatShopSignActivity.class);
        System.out.println("RP " + rp.getIntent().getExtras() + screen(rp));
        ExpandableListView rl = rp.findViewById(R.id.expandListView);
        rl.performItemClick(null, rl.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        SignInDetailActivity sd = App.next(rp, SignInDetailActivity.class);
        System.out.println("SD " + sd.getIntent().getExtras() + screen(sd));
        for (int id : new int[]{R.id.line_time_people, R.id.line_wdb_people, R.id.line_no_sign_people, R.id.linear_zaotui_people_num}) {
            b.findViewById(id).performClick();
            Intent in = Shadows.shadowOf(da).getNextStartedActivity();
            if (in == null) { System.out.println("PN none"); continue; }
            SignPeopleNumberActivity pn = App.open(SignPeopleNumberActivity.class, in);
            System.out.println("PN " + in.getStringExtra("member_type") + " " + screen(pn));
        }
        b.findViewById(R.id.rl_date_footPrint).performClick();
        android.app.AlertDialog ad = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ad.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        System.out.println("BIZ date " + texts(b));
        b.findViewById(R.id.rl_team_type).performClick();
        SelctTeamActivity st = App.next(da, SelctTeamActivity.class);
        System.out.println("ST " + st.getIntent().getExtras() + screen(st));
        ((ListView) st.findViewById(R.id.sel_listView)).performItemClick(null, 0, 0);
        settle();
        System.out.println("BIZ team " + texts(b));
        View w = frag(da, com.drarolin.led.fragment.WeiHu01Fragment.class);
        System.out.println("WH " + texts(w));
        for (int id : new int[]{R.id.line_pg_zp, R.id.line_cha_pj, R.id.line_time_people}) {
            w.findViewById(id).performClick();
            Intent in = Shadows.shadowOf(da).getNextStartedActivity();
            System.out.println("WPN " + (in == null ? "none" : in.getStringExtra("member_type") + " " + screen(App.open(SignPeopleNumberActivity.class, in))));
        }
        // leader of maintenance team
        main = home("13800000004");
        tap(main, "sign_count");
        SignInDataActivity da4 = App.next(main, SignInDataActivity.class);
        System.out.println("DA4 " + da4.getIntent().getExtras() + screen(da4));
        // plain member
        main = home("13800000003");
        tap(main, "sign_count");
        settle();
        System.out.println("DA3 " + Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void foot() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000002");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(main, "sign");
        SignInActivity si = App.next(main, SignInActivity.class);
        ((RadioButton) si.findViewById(R.id.signIn_r2)).setChecked(true);
        settle();
        View f = frag(si, com.drarolin.led.fragment.FootPrintFragment.class);
        System.out.println("FP " + texts(f));
        f.findViewById(R.id.rl_date_footPrint).performClick();
        android.app.AlertDialog ad = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker dp = (NumberPicker) ((ViewGroup) ad.findViewById(android.R.id.custom) == null ? null : null);
        ad.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        System.out.println("FP today " + texts(f));
        f.findViewById(R.id.ll_checkAll).performClick();
        Intent in = Shadows.shadowOf(si).getNextStartedActivity();
        System.out.println("ALL " + in);
        ((RadioButton) f.findViewById(R.id.rb_footPrint2)).setChecked(true);
        settle();
        System.out.println("FP nosign " + texts(f));
        f.findViewById(R.id.rl_team).performClick();
        SelctTeamActivity st = App.next(si, SelctTeamActivity.class);
        System.out.println("ST " + st.getIntent().getExtras() + screen(st));
        ((ListView) st.findViewById(R.id.sel_listView)).performItemClick(null, 1, 1);
        settle();
        System.out.println("FP team2 " + texts(f));
        ((RadioButton) f.findViewById(R.id.rb_footPrint1)).setChecked(true);
        settle();
        System.out.println("FP team2 newest " + texts(f));
        f.findViewById(R.id.iv_right_header).performClick();
        MySignInActivity my = App.next(si, MySignInActivity.class);
        System.out.println("MY " + my.getIntent().getExtras() + screen(my));
    }
}
