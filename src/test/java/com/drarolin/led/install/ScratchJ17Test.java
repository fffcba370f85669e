package com.drarolin.led.install;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.*;
import com.drarolin.led.mode.Home;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.LedServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchJ17Test {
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
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String rows(ListView l) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.getAdapter().getCount(); i++) b.append("[").append(texts(l.getAdapter().getView(i, null, l))).append("]");
        return b.toString();
    }

    @Test
    public void business() throws Exception {
        MainActivity main = home("13800000004");
        tap(main, "install_business");
        InstalBusinessActivity a = App.next(main, InstalBusinessActivity.class);
        PullToRefreshListView p = a.findViewById(R.id.lv_instal);
        TestServer.waitFor(() -> p.getRefreshableView().getAdapter() != null && p.getRefreshableView().getAdapter().getCount() > 2);
        Thread.sleep(300); TestServer.waitFor(() -> true);
        System.out.println("@@BIZ " + rows(p.getRefreshableView()) + " empty=" + a.findViewById(R.id.ll_noContent).getVisibility());
        System.out.println("@@BIZ header " + ((TextView) a.findViewById(R.id.tv_header)).getText());
        ListView lv = p.getRefreshableView();
        a.findViewById(R.id.rl_item_status).performClick();
        ListView st = ((android.widget.PopupWindow) field(a, "popupWindow_status")).getContentView().findViewById(R.id.lv_popup_status);
        System.out.println("@@STATUS rows " + rows(st));
        st.performItemClick(null, 6, 6);
        settle();
        System.out.println("@@STATUS 已安装 " + rows(lv));
        a.findViewById(R.id.rl_item_status).performClick();
        st = ((android.widget.PopupWindow) field(a, "popupWindow_status")).getContentView().findViewById(R.id.lv_popup_status);
        st.performItemClick(null, 1, 1);
        settle();
        System.out.println("@@STATUS 申请待审核 " + rows(lv) + " empty=" + a.findViewById(R.id.ll_noContent).getVisibility() + " list=" + p.getVisibility());
        st = ((android.widget.PopupWindow) field(a, "popupWindow_status")).getContentView().findViewById(R.id.lv_popup_status);
        a.findViewById(R.id.rl_item_status).performClick();
        st = ((android.widget.PopupWindow) field(a, "popupWindow_status")).getContentView().findViewById(R.id.lv_popup_status);
        st.performItemClick(null, 0, 0);
        settle();
        System.out.println("@@STATUS 所有 " + rows(lv));
        // area
        a.findViewById(R.id.rl_item_area).performClick();
        android.widget.PopupWindow pw = (android.widget.PopupWindow) field(a, "popupWindow");
        ListView ar = pw.getContentView().findViewById(R.id.lv_popup_area);
        System.out.println("@@AREA shown=" + pw.isShowing() + " " + names(ar) + " toast " + ShadowToast.getTextOfLatestToast());
        for (String n : new String[]{"广东省", "广州市", "天河区", "五山街道"}) {
            int i = index(ar, n);
            ar.performItemClick(null, i, i);
            settle();
            System.out.println("@@AREA after " + n + ": " + names(ar) + " showing=" + pw.isShowing());
        }
        System.out.println("@@AREA result " + rows(lv));
        // area confirm at city level
        a.findViewById(R.id.rl_item_area).performClick();
        pw = (android.widget.PopupWindow) field(a, "popupWindow");
        ar = pw.getContentView().findViewById(R.id.lv_popup_area);
        ar.performItemClick(null, index(ar, "广东省"), 0);
        settle();
        pw.getContentView().findViewById(R.id.rl_area_sure).performClick();
        settle();
        System.out.println("@@AREA sure 广东 " + rows(lv));
        // time
        a.findViewById(R.id.rl_item_time).performClick();
        android.widget.PopupWindow tw = (android.widget.PopupWindow) field(a, "popupWindow_time");
        ListView ly = tw.getContentView().findViewById(R.id.lv_popup_time_year), lm = tw.getContentView().findViewById(R.id.lv_popup_time_mounth);
        System.out.println("@@TIME years " + rows(ly) + " months " + rows(lm) + " showing " + tw.isShowing());
        lm.performItemClick(null, 0, 0);
        settle();
        System.out.println("@@TIME result " + rows(lv));
        android.widget.EditText et = a.findViewById(R.id.et_instalBusiness);
        et.setText("茶");
        Shadows.shadowOf(a).setCurrentFocus(et);
        et.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        settle();
        System.out.println("@@SEARCH 茶 " + rows(lv));
        lv.performItemClick(null, 1, 1);
        Intent in = Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("@@OPEN " + in + " " + in.getExtras());
    }

    static String rv(android.support.v7.widget.RecyclerView r) {
        StringBuilder b = new StringBuilder();
        r.measure(0, 0); r.layout(0, 0, 1080, 5000);
        for (int i = 0; i < r.getChildCount(); i++) b.append("[").append(texts(r.getChildAt(i))).append("]");
        return b.toString();
    }

    @Test
    public void history() throws Exception {
        MainActivity main = home("13800000004");
        tap(main, "xiaozu");
        settle();
        MyInstalTeamActivity t = App.next(main, MyInstalTeamActivity.class);
        System.out.println("@@TEAM " + texts(t.getWindow().getDecorView()));
        t.findViewById(R.id.linear_shop_an).performClick();
        WebActivity w = App.next(t, WebActivity.class);
        System.out.println("@@WEB url " + w.getIntent().getStringExtra("url") + " loaded " + Shadows.shadowOf((android.webkit.WebView) w.findViewById(R.id.webView1)).getLastLoadedUrl());
        System.out.println("@@WEB right vis " + w.findViewById(R.id.iv_right_header).getVisibility());
        w.findViewById(R.id.iv_right_header).performClick();
        InstallHistoryActivity h = App.next(w, InstallHistoryActivity.class);
        settle();
        android.support.v7.widget.RecyclerView r = h.findViewById(R.id.header_list);
        System.out.println("@@HIST " + rv(r) + " rel_rec " + h.findViewById(R.id.rel_rec).getVisibility() + " none " + h.findViewById(R.id.linear_no_title).getVisibility());
        r.getChildAt(1).performClick();
        Intent in = Shadows.shadowOf(h).getNextStartedActivity();
        System.out.println("@@HIST tap " + in + " " + (in == null ? "" : in.getExtras()));
        h.findViewById(R.id.iv_date_icon01).performClick();
        settle();
        android.app.AlertDialog pk = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<android.widget.NumberPicker> nps = new java.util.ArrayList<>();
        collect(pk.getWindow().getDecorView(), nps);
        java.time.LocalDate d43 = java.time.LocalDate.now().minusDays(43);
        nps.get(0).setValue(d43.getYear()); nps.get(1).setValue(d43.getMonthValue());
        pk.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ListView lh = h.findViewById(R.id.lv_his);
        System.out.println("@@HIST month " + ((TextView) h.findViewById(R.id.tv_title01)).getText() + " " + rows(lh) + " rel_list " + h.findViewById(R.id.rel_list).getVisibility() + " rel_rec " + h.findViewById(R.id.rel_rec).getVisibility());
        lh.performItemClick(null, 0, 0);
        System.out.println("@@HIST month tap " + Shadows.shadowOf(h).getNextStartedActivity().getExtras());
        h.findViewById(R.id.iv_date_icon01).performClick();
        pk = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        nps.clear(); collect(pk.getWindow().getDecorView(), nps);
        nps.get(0).setValue(2019); nps.get(1).setValue(3);
        pk.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        System.out.println("@@HIST empty month " + ((TextView) h.findViewById(R.id.tv_title01)).getText() + " " + rows(lh) + " no_shp " + h.findViewById(R.id.line_no_shp).getVisibility() + " none " + h.findViewById(R.id.linear_no_title).getVisibility());
        h.findViewById(R.id.iv_return).performClick();
        System.out.println("@@HIST return " + Shadows.shadowOf(h).getNextStartedActivity() + " " + h.isFinishing());
        h.findViewById(R.id.iv_right_header).performClick();
        SearchLedHistoryActivity sr = App.next(h, SearchLedHistoryActivity.class);
        android.widget.EditText e = sr.findViewById(R.id.ed_search);
        e.setText("天河");
        settle();
        ListView ls = sr.findViewById(R.id.lv_search);
        System.out.println("@@SEARCH 天河 " + rows(ls) + " none " + sr.findViewById(R.id.linear_no_title).getVisibility());
        e.setText("没有");
        settle();
        System.out.println("@@SEARCH none " + rows(ls) + " none " + sr.findViewById(R.id.linear_no_title).getVisibility());
        e.setText("五山");
        settle();
        ls.performItemClick(null, 0, 0);
        RemoveScreenActivity rs = App.next(sr, RemoveScreenActivity.class);
        settle();
        ListView lr = rs.findViewById(R.id.lv_remove_screen);
        System.out.println("@@RECORD " + ((TextView) rs.findViewById(R.id.tv_header)).getText() + " " + rows(lr));
    }

    @Test
    public void info() throws Exception {
        MainActivity main = home("13800000004");
        tap(main, "shop_info");
        CheckOrderInfoActivity c = App.next(main, CheckOrderInfoActivity.class);
        settle();
        System.out.println("@@INFO " + c.getIntent().getExtras() + " " + texts(c.getWindow().getDecorView()));
        c = App.open(CheckOrderInfoActivity.class, new Intent().putExtra("shop_id", "99"));
        settle();
        System.out.println("@@INFO99 " + texts(c.getWindow().getDecorView()));
        tap(main, "apply_or_install");
        InternalSetupActivity is = App.next(main, InternalSetupActivity.class);
        System.out.println("@@SETUP " + texts(is.getWindow().getDecorView()));
        tap(main, "manage_screen");
        ManageScreenActivity ms = App.next(main, ManageScreenActivity.class);
        settle();
        PullToRefreshListView p = ms.findViewById(R.id.lv_instal);
        System.out.println("@@MANAGE " + rows(p.getRefreshableView()) + " no " + ms.findViewById(R.id.ll_noContent_manageScreen).getVisibility());
        ms.findViewById(R.id.rl_item_status).performClick();
        ListView st = ((android.widget.PopupWindow) field(ms, "popupWindow_status")).getContentView().findViewById(R.id.lv_popup_status);
        System.out.println("@@MSTATUS rows " + rows(st));
        st.performItemClick(null, 2, 2);
        settle();
        System.out.println("@@MSTATUS 异常 " + rows(p.getRefreshableView()) + " no " + ms.findViewById(R.id.ll_noContent_manageScreen).getVisibility());
        ms.findViewById(R.id.rl_item_area).performClick();
        android.widget.PopupWindow pw = (android.widget.PopupWindow) field(ms, "popupWindow");
        settle();
        ListView ar = pw.getContentView().findViewById(R.id.lv_popup_area);
        System.out.println("@@MAREA " + names(ar) + " showing " + pw.isShowing());
        MainActivity m3 = home("13800000003");
        tap(m3, "manage_screen");
        ms = App.next(m3, ManageScreenActivity.class);
        settle();
        p = ms.findViewById(R.id.lv_instal);
        System.out.println("@@MANAGE3 " + rows(p.getRefreshableView()));
    }

    static java.io.File picture(String n) throws Exception {
        java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), n);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", f);
        return f;
    }

    static android.widget.PopupWindow popup() {
        return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void pickPhoto(Activity a, int slot, String n) throws Exception {
        a.findViewById(slot).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_to_photo).performClick();
        settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = Shadows.shadowOf(a).getNextStartedActivityForResult();
        System.out.println("@@PICK " + r.intent + " " + r.requestCode);
        Shadows.shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture(n))));
        settle();
    }

    @Test
    public void auth() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = App.login("13800000001");
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        main.rb5.performClick();
        settle();
        main.findViewById(R.id.rl_my_install).performClick();
        InstallAuthenticationActivity a = App.next(main, InstallAuthenticationActivity.class);
        settle();
        System.out.println("@@AUTH " + texts(a.getWindow().getDecorView()));
        a.findViewById(R.id.tv_commit_instal).performClick();
        settle();
        System.out.println("@@AUTH empty commit toast " + ShadowToast.getTextOfLatestToast());
        pickPhoto(a, R.id.rl_front_instal, "front.png");
        TestServer.waitFor(() -> !((String) field(a, "front_image")).isEmpty());
        pickPhoto(a, R.id.rl_opposite_instal, "back.png");
        TestServer.waitFor(() -> !((String) field(a, "opposite_image")).isEmpty());
        System.out.println("@@AUTH images " + field(a, "front_image") + " " + field(a, "opposite_image"));
        ((android.widget.EditText) a.findViewById(R.id.et_electrician_instal)).setText("T440106198801011234");
        ((android.widget.EditText) a.findViewById(R.id.et_level_instal)).setText("低压电工作业");
        ((android.widget.EditText) a.findViewById(R.id.et_occupation_instal)).setText("电工");
        ((android.widget.EditText) a.findViewById(R.id.et_address_detail)).setText("天河路1号");
        ((android.widget.EditText) a.findViewById(R.id.et_certification_area)).setText("广东省");
        a.findViewById(R.id.rl_selectPlace).performClick();
        settle();
        android.widget.PopupWindow pw = popup();
        ListView al = pw.getContentView().findViewById(R.id.lv_popup_address);
        System.out.println("@@ADDR " + names(al));
        for (String n : new String[]{"广东省", "广州市", "天河区", "石牌街道"}) {
            int i = index(al, n);
            al.performItemClick(null, i, i);
            settle();
        }
        System.out.println("@@ADDR picked " + ((TextView) a.findViewById(R.id.tv_selectPlace_install)).getText() + " " + field(a, "addressId"));
        a.findViewById(R.id.tv_commit_instal).performClick();
        settle();
        System.out.println("@@AUTH commit toast " + ShadowToast.getTextOfLatestToast() + " finishing " + a.isFinishing() + " member " + s.store.find("members", "id", 1));
        InstallAuthenticationSuccessActivity ok = App.next(a, InstallAuthenticationSuccessActivity.class);
        System.out.println("@@OK " + texts(ok.getWindow().getDecorView()));
        ok.findViewById(R.id.tv_time000).performClick();
        settle();
        System.out.println("@@OK finishing " + ok.isFinishing());
        // reopen: under review
        InstallAuthenticationActivity a2 = App.open(InstallAuthenticationActivity.class, new Intent());
        settle();
        System.out.println("@@AUTH review " + texts(a2.getWindow().getDecorView()));
        s.store.find("members", "id", 1).put("electrician_examine_status", "1");
        InstallAuthenticationActivity a3 = App.open(InstallAuthenticationActivity.class, new Intent());
        settle();
        System.out.println("@@AUTH passed " + texts(a3.getWindow().getDecorView()));
        a3.findViewById(R.id.tv_commit_instal).performClick();
        android.widget.PopupWindow jp = popup();
        ((android.widget.EditText) jp.getContentView().findViewById(R.id.et_leader)).setText("赵安");
        ((android.widget.EditText) jp.getContentView().findViewById(R.id.et_phoneNum)).setText("13800000004");
        jp.getContentView().findViewById(R.id.tv_sureJoin).performClick();
        settle();
        TextView fail = jp.getContentView().findViewById(R.id.tv_joinFail);
        System.out.println("@@JOIN wrong " + fail.getText() + " vis " + fail.getVisibility());
        ((android.widget.EditText) jp.getContentView().findViewById(R.id.et_leader)).setText("赵安装");
        jp.getContentView().findViewById(R.id.tv_sureJoin).performClick();
        settle();
        System.out.println("@@JOIN ok showing " + jp.isShowing() + " popup " + texts(popup().getContentView()) + " member " + s.store.find("members", "id", 1).get("join_team_id"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        settle();
        System.out.println("@@JOIN after " + texts(a3.getWindow().getDecorView()) + " team vis " + a3.findViewById(R.id.ll_team_info).getVisibility());
        a3.findViewById(R.id.tv_unbind).performClick();
        android.app.Dialog ud = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("@@UNBIND " + texts(ud.getWindow().getDecorView()));
        ud.findViewById(R.id.native_).performClick();
        settle();
        System.out.println("@@UNBIND done " + ud.isShowing() + " " + texts(a3.getWindow().getDecorView()) + " member " + s.store.find("members", "id", 1).get("join_team_id"));
        s.store.find("members", "id", 1).put("electrician_examine_status", "2");
        s.store.find("members", "id", 1).put("electrician_examine_desc", "证件照片不清晰");
        InstallAuthenticationActivity a4 = App.open(InstallAuthenticationActivity.class, new Intent());
        settle();
        System.out.println("@@AUTH refused " + texts(a4.getWindow().getDecorView()) + " reason " + a4.findViewById(R.id.tv_reason).getVisibility());
        a4.findViewById(R.id.tv_commit_instal).performClick();
        settle();
        System.out.println("@@AUTH resubmit " + s.store.find("members", "id", 1).get("electrician_examine_status"));
        App.login("13800000004");
        InstallAuthenticationActivity a5 = App.open(InstallAuthenticationActivity.class, new Intent());
        settle();
        System.out.println("@@AUTH leader sure " + a5.findViewById(R.id.ll_sure).getVisibility() + " team " + a5.findViewById(R.id.ll_team_info).getVisibility());
    }

    static String fetch(String url, String post) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (post != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(post.getBytes("UTF-8"));
        }
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static Object js(Activity a, String json) throws Exception {
        Object o = Shadows.shadowOf((android.webkit.WebView) a.findViewById(R.id.webView1)).getJavascriptInterface("jsObj");
        java.lang.reflect.Method m = o.getClass().getMethod("HtmlcallJava", String.class);
        m.setAccessible(true);
        return m.invoke(o, json);
    }

    @Test
    public void team() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000004");
        tap(main, "xiaozu");
        MyInstalTeamActivity t = App.next(main, MyInstalTeamActivity.class);
        for (int id : new int[]{R.id.linear_list_member, R.id.iv_yi_zhi_pai, R.id.iv_no_zhi_pai, R.id.linear_shop_an, R.id.iv_right_header}) {
            t.findViewById(id).performClick();
            WebActivity w = App.next(t, WebActivity.class);
            String url = Shadows.shadowOf((android.webkit.WebView) w.findViewById(R.id.webView1)).getLastLoadedUrl();
            System.out.println("@@PAGE " + url + " -> " + fetch(url, null).replaceAll(".*<body>", ""));
            if (id == R.id.iv_right_header) {
                String done = fetch(url, "x=1");
                System.out.println("@@DISSOLVE " + done.replaceAll(".*<body>", "") + " member " + s.store.find("members", "id", 4).get("install_team_id"));
                js(w, "{\"action\":\"modifyteam\"}");
                InstalTeamActivity it = App.next(w, InstalTeamActivity.class);
                it.findViewById(R.id.tv_creatTeam).performClick();
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                System.out.println("@@DIALOG " + texts(d.getWindow().getDecorView()));
                d.findViewById(R.id.native_).performClick();
                CreatTeamActivity c = App.next(it, CreatTeamActivity.class);
                settle();
                System.out.println("@@CREATE " + texts(c.getWindow().getDecorView()));
                c.findViewById(R.id.tv_creatTeam).performClick();
                System.out.println("@@CREATE empty " + ShadowToast.getTextOfLatestToast());
                ((android.widget.EditText) c.findViewById(R.id.et_teamName)).setText("天河二组");
                c.findViewById(R.id.tv_creatTeam).performClick();
                System.out.println("@@CREATE noarea " + ShadowToast.getTextOfLatestToast());
                c.findViewById(R.id.rl_selectPlace).performClick();
                settle();
                android.widget.PopupWindow pw = popup();
                ListView al = pw.getContentView().findViewById(R.id.lv_popup_address);
                for (String n : new String[]{"广东省", "深圳市", "南山区", "粤海街道"}) {
                    int i = index(al, n);
                    al.performItemClick(null, i, i);
                    settle();
                }
                ((android.widget.EditText) c.findViewById(R.id.et_addressDetail)).setText("科苑路1号");
                c.findViewById(R.id.tv_creatTeam).performClick();
                settle();
                System.out.println("@@CREATE done " + c.isFinishing() + " teams " + s.store.table("install_teams"));
                CreatTeamSuccessActivity ok = App.next(c, CreatTeamSuccessActivity.class);
                ok.findViewById(R.id.tv_myInstallTeam).performClick();
                MyInstalTeamActivity t2 = App.next(ok, MyInstalTeamActivity.class);
                t2.findViewById(R.id.linear_list_member).performClick();
                WebActivity w2 = App.next(t2, WebActivity.class);
                System.out.println("@@NEWTEAM " + Shadows.shadowOf((android.webkit.WebView) w2.findViewById(R.id.webView1)).getLastLoadedUrl());
            }
        }
    }

    @Test
    public void apply() throws Exception {
        LedServer s = TestServer.start();
        for (String phone : new String[]{"13800000003", "13800000002"}) {
            MainActivity main = home(phone);
            tap(main, "apply_install");
            SqAzSreenActivity a = App.next(main, SqAzSreenActivity.class);
            System.out.println("@@SQ " + texts(a.getWindow().getDecorView()));
            for (int row : new int[]{R.id.tv_01, R.id.tv_02}) {
                a.findViewById(row).performClick();
                org.robolectric.shadows.ShadowActivity.IntentForResult r = Shadows.shadowOf(a).getNextStartedActivityForResult();
                System.out.println("@@SQ pick " + r.intent + " " + r.requestCode);
                Shadows.shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture("shop.png"))));
                r = Shadows.shadowOf(a).getNextStartedActivityForResult();
                System.out.println("@@SQ crop " + r.intent + " " + r.requestCode + " out " + r.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
                android.net.Uri out = r.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                new java.io.File(out.getPath()).getParentFile().mkdirs();
                java.nio.file.Files.copy(picture("crop.png").toPath(), new java.io.File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                Shadows.shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
                settle();
                Thread.sleep(500);
                settle();
                System.out.println("@@SQ after " + texts(a.getWindow().getDecorView()) + " objects " + s.store.objects.keySet());
            }
            // cancelled crop
            a.findViewById(R.id.tv_01).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult r = Shadows.shadowOf(a).getNextStartedActivityForResult();
            Shadows.shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
            System.out.println("@@SQ cancel next " + Shadows.shadowOf(a).getNextStartedActivityForResult());
        }
    }

    @Test
    public void camera() throws Exception {
        LedServer s = TestServer.start();
        App.login("13800000004");
        com.drarolin.led.Camera.PicCmeraPhotoActivity c = App.open(com.drarolin.led.Camera.PicCmeraPhotoActivity.class, new Intent().putExtra("name", "赵安装").putExtra("shop_name", "天河城便利店").putExtra("year", "2024-05-06").putExtra("hour", "10:00"));
        System.out.println("@@CAM " + texts(c.getWindow().getDecorView()));
        android.view.SurfaceView sv = c.findViewById(R.id.came_sur_view);
        Shadows.shadowOf(sv).getFakeSurfaceHolder().emitSurfaceChanged(0, 1080, 1920);
        settle();
        System.out.println("@@CAM actions " + field(c, "mCameraActions"));
        c.findViewById(R.id.iv_falsh_off).performClick();
        c.findViewById(R.id.iv_photo).performClick();
        settle(); Thread.sleep(500); settle();
        System.out.println("@@CAM shot next " + Shadows.shadowOf(c).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast() + " enabled " + c.findViewById(R.id.iv_photo).isEnabled());
        Intent shot = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("@@CAM finishing " + c.isFinishing() + " shot " + (shot == null ? null : shot.getExtras()));
        c = App.open(com.drarolin.led.Camera.PicCmeraPhotoActivity.class, new Intent().putExtra("name", "赵安装").putExtra("shop_name", "天河城便利店").putExtra("year", "2024-05-06").putExtra("hour", "10:00"));
        Shadows.shadowOf((android.view.SurfaceView) c.findViewById(R.id.came_sur_view)).getFakeSurfaceHolder().emitSurfaceChanged(0, 1080, 1920);
        c.findViewById(R.id.iv_photo).performClick();
        com.drarolin.led.Camera.PicCmeraPhotoActivity cc = c;
        TestServer.waitFor(() -> cc.isFinishing());
        com.drarolin.led.Camera.ShowPicActivity sp = App.next(c, com.drarolin.led.Camera.ShowPicActivity.class);
        String path = sp.getIntent().getStringExtra("url");
        System.out.println("@@SHOW " + sp.getIntent().getExtras() + " exists " + new java.io.File(path).length() + " " + texts(sp.getWindow().getDecorView()));
        final String[] got = new String[1];
        com.drarolin.led.utils.ClassEventPhoto.getClassEvent().addObserver((o, arg) -> got[0] = String.valueOf(arg));
        sp.findViewById(R.id.iv_photo002).performClick();
        TestServer.waitFor(() -> sp.isFinishing());
        System.out.println("@@SHOW uploaded " + got[0] + " objects " + s.store.objects.keySet());
        com.drarolin.led.Camera.ShowPicActivity sp2 = App.open(com.drarolin.led.Camera.ShowPicActivity.class, new Intent(sp.getIntent()));
        sp2.findViewById(R.id.tv_cancle).performClick();
        com.drarolin.led.Camera.PicCmeraPhotoActivity again = App.next(sp2, com.drarolin.led.Camera.PicCmeraPhotoActivity.class);
        System.out.println("@@RETAKE " + texts(again.getWindow().getDecorView()) + " finishing " + sp2.isFinishing());
    }

    static void collect(View v, java.util.List<android.widget.NumberPicker> out) {
        if (v instanceof android.widget.NumberPicker) { out.add((android.widget.NumberPicker) v); return; }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void business2() throws Exception {
        MainActivity main = home("13800000002");
        tap(main, "install_business");
        InstalBusinessActivity a = App.next(main, InstalBusinessActivity.class);
        settle();
        PullToRefreshListView p = a.findViewById(R.id.lv_instal);
        System.out.println("@@BIZ2 " + rows(p.getRefreshableView()));
        a.findViewById(R.id.rl_item_area).performClick();
        android.widget.PopupWindow pw = (android.widget.PopupWindow) field(a, "popupWindow");
        pw.getContentView().findViewById(R.id.rl_area_sure).performClick();
        System.out.println("@@BIZ2 sure-without-pick showing " + pw.isShowing());
        ListView ar = pw.getContentView().findViewById(R.id.lv_popup_area);
        System.out.println("@@BIZ2 areas " + names(ar));
        a.findViewById(R.id.rl_item_status).performClick();
        ListView st = ((android.widget.PopupWindow) field(a, "popupWindow_status")).getContentView().findViewById(R.id.lv_popup_status);
        st.performItemClick(null, 2, 2);
        settle();
        System.out.println("@@BIZ2 refused " + rows(p.getRefreshableView()));
        MainActivity m3 = home("13800000003");
        System.out.println("@@BIZ3 grid has? ");
    }

    static void settle() throws Exception {
        TestServer.waitFor(() -> true); Thread.sleep(400); TestServer.waitFor(() -> true); Thread.sleep(200); TestServer.waitFor(() -> true);
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String names(ListView l) {
        StringBuilder b = new StringBuilder();
        if (l.getAdapter() == null) return "null";
        for (int i = 0; i < l.getAdapter().getCount(); i++) b.append(((com.drarolin.led.mode.ProvinceMode.DataBean) l.getAdapter().getItem(i)).getName()).append(",");
        return b.toString();
    }

    static int index(ListView l, String n) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) if (((com.drarolin.led.mode.ProvinceMode.DataBean) l.getAdapter().getItem(i)).getName().equals(n)) return i;
        throw new AssertionError(n);
    }
}
