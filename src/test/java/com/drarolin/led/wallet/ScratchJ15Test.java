package com.drarolin.led.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.*;
import com.drarolin.led.mode.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LedServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchJ15Test {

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
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }

    static String rows(ListView l) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View v = l.getAdapter().getView(i, null, l);
            b.append("[").append(texts(v)).append("]");
        }
        return b.toString();
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void idle() throws Exception {
        long t = System.currentTimeMillis() + 800;
        TestServer.waitFor(() -> System.currentTimeMillis() > t);
    }

    @Test
    public void money() throws Exception {
        MainActivity main = home("13800000002");
        tap(main, "my_money");
        MyMoneyYJActivity my = App.next(main, MyMoneyYJActivity.class);
        idle();
        System.out.println("MY " + texts(my.findViewById(android.R.id.content)));
        my.findViewById(R.id.tv_tongj).performClick();
        PopupWindow p = popup();
        ListView lv = p.getContentView().findViewById(R.id.lv_pop);
        System.out.println("POP " + rows(lv));
        Shadows.shadowOf(lv).performItemClick(2);
        idle();
        System.out.println("MY2 " + texts(my.findViewById(android.R.id.content)));
        my.findViewById(R.id.linear_mx).performClick();
        MoneyDetailedActivity md = App.next(my, MoneyDetailedActivity.class);
        idle();
        System.out.println("MD " + texts(md.findViewById(android.R.id.content)));
        ListView l = ((com.handmark.pulltorefresh.library.PullToRefreshListView) md.findViewById(R.id.listView)).getRefreshableView();
        System.out.println("MDROWS " + rows(l));
        md.findViewById(R.id.linar_tv_tx).performClick();
        popup().getContentView().findViewById(R.id.pop_tv_tx).performClick();
        idle();
        System.out.println("MD tx " + texts(md.findViewById(android.R.id.content)) + rows(l));
        md.findViewById(R.id.linar_tv_date).performClick();
        View pv = popup().getContentView();
        ListView ly = pv.findViewById(R.id.lv_popup_time_year), lm = pv.findViewById(R.id.lv_popup_time_mounth);
        System.out.println("YEARS " + rows(ly) + " MONTHS " + rows(lm));
        Shadows.shadowOf(lm).performItemClick(0);
        idle();
        System.out.println("MD month " + texts(md.findViewById(android.R.id.content)) + rows(l));
        md.findViewById(R.id.linar_tv_tx).performClick();
        popup().getContentView().findViewById(R.id.pop_tv_sr).performClick();
        idle();
        System.out.println("MD sr " + texts(md.findViewById(android.R.id.content)) + rows(l));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());

        main = home("13800000002");
        tap(main, "performance");
        YeJiActivity yj = App.next(main, YeJiActivity.class);
        idle();
        System.out.println("YJ " + texts(yj.findViewById(android.R.id.content)));
        yj.findViewById(R.id.tv_tongj).performClick();
        System.out.println("YJ pop " + popup() + " toast " + ShadowToast.getTextOfLatestToast());
    }

    static int[] KEYS = {R.id.pay_key0, R.id.pay_key1, R.id.pay_key2, R.id.pay_key3, R.id.pay_key4, R.id.pay_key5, R.id.pay_key6, R.id.pay_key7, R.id.pay_key8, R.id.pay_key9};

    static Dialog padDlg;
    static void pad(String psw) {
        Dialog d = padDlg = ShadowDialog.getLatestDialog();
        for (char c : psw.toCharArray()) d.findViewById(KEYS[c - '0']).performClick();
    }

    static String toast() throws Exception {
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String t = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return t;
    }

    @Test
    public void withdraw() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000002");
        tap(main, "my_money");
        MyMoneyYJActivity my = App.next(main, MyMoneyYJActivity.class);
        idle();
        my.findViewById(R.id.linear_blank).performClick();
        TiXianMoneyActivity tx = App.next(my, TiXianMoneyActivity.class);
        idle();
        System.out.println("TX " + texts(tx.findViewById(android.R.id.content)));
        EditText ed = tx.findViewById(R.id.ed_tx_money);
        ed.setText("2000");
        System.out.println("TX over " + ((TextView) tx.findViewById(R.id.tx_munch_money)).getText() + " en " + tx.findViewById(R.id.tx_sure).isEnabled());
        tx.findViewById(R.id.tx_sure).performClick();
        System.out.println("TOAST over " + toast());
        ed.setText("");
        ed.append(".");
        ed.append("5");
        System.out.println("point " + ed.getText() + " " + ((TextView) tx.findViewById(R.id.tx_munch_money)).getText());
        ed.setText("");
        ed.append("100.456");
        System.out.println("filtered " + ed.getText());
        ed.setText("200.25");
        tx.findViewById(R.id.tx_sure).performClick();
        pad("654321");
        System.out.println("TOAST wrong " + toast());
        Dialog d = padDlg;
        System.out.println("dialog showing " + d.isShowing());
        for (int i = 0; i < 6; i++) d.findViewById(R.id.pay_key_del).performClick();
        for (char c : "123456".toCharArray()) d.findViewById(KEYS[c - '0']).performClick();
        Success_PayActivity ok = App.next(tx, Success_PayActivity.class);
        System.out.println("OK " + texts(ok.findViewById(android.R.id.content)) + " txfin " + tx.isFinishing());
        System.out.println("BAL " + s.store.find("members", "id", 2).get("balance"));
        // second amount from the fresh screen
        Shadows.shadowOf(my).getNextStartedActivity();
        my.findViewById(R.id.linear_blank).performClick();
        TiXianMoneyActivity tx2 = App.next(my, TiXianMoneyActivity.class);
        idle();
        System.out.println("TX2 " + ((TextView) tx2.findViewById(R.id.tx_munch_money)).getText());
        ((EditText) tx2.findViewById(R.id.ed_tx_money)).setText("1080.25");
        tx2.findViewById(R.id.tx_sure).performClick();
        pad("123456");
        App.next(tx2, Success_PayActivity.class);
        System.out.println("BAL2 " + s.store.find("members", "id", 2).get("balance"));
        ((EditText) tx2.findViewById(R.id.ed_tx_money)).setText("0");
        tx2.findViewById(R.id.tx_sure).performClick();
        System.out.println("TOAST zero " + toast());

        // member 3: no password yet
        main = home("13800000003");
        tap(main, "my_money");
        MyMoneyYJActivity my3 = App.next(main, MyMoneyYJActivity.class);
        idle();
        my3.findViewById(R.id.linear_blank).performClick();
        Dialog dp = ShadowDialog.getLatestDialog();
        System.out.println("DLG " + texts(dp.getWindow().getDecorView()));
        dp.findViewById(R.id.native_).performClick();
        TiXianPasswordActivity pw = App.next(my3, TiXianPasswordActivity.class);
        idle();
        System.out.println("PW " + texts(pw.findViewById(android.R.id.content)));
        pw.findViewById(R.id.tv_tiXian_code).performClick();
        TestServer.waitFor(() -> s.store.codes.containsKey("13800000003"));
        ((EditText) pw.findViewById(R.id.et_tiXian_code)).setText(s.store.codes.get("13800000003"));
        ((EditText) pw.findViewById(R.id.et_tiXian_pass)).setText("111222");
        ((EditText) pw.findViewById(R.id.et_tiXian_pass_two)).setText("111223");
        pw.findViewById(R.id.rl_tiXian_sure).performClick();
        System.out.println("TOAST pw mismatch " + toast());
        ((EditText) pw.findViewById(R.id.et_tiXian_pass_two)).setText("111222");
        pw.findViewById(R.id.rl_tiXian_sure).performClick();
        System.out.println("TOAST pw " + toast() + " fin " + pw.isFinishing());
        org.robolectric.android.controller.ActivityController<MyMoneyYJActivity> c3 = org.robolectric.Robolectric.buildActivity(MyMoneyYJActivity.class).setup();
        idle();
        c3.get().findViewById(R.id.linear_blank).performClick();
        TiXianMoneyActivity t3 = App.next(c3.get(), TiXianMoneyActivity.class);
        idle();
        System.out.println("TX3 nobank " + t3.findViewById(R.id.rel_no_bank).getVisibility() + " " + t3.findViewById(R.id.linear_bank).getVisibility() + " input shown " + t3.findViewById(R.id.ed_tx_money).isShown() + " sure " + t3.findViewById(R.id.tx_sure).isEnabled());
        try { ((EditText) t3.findViewById(R.id.ed_tx_money)).setText("50"); System.out.println("TX3 typed ok"); } catch (Throwable e) { System.out.println("TX3 CRASH " + e); }
        t3.findViewById(R.id.tx_bd_Sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.type_persion).performClick();
        BangDingActivity b3 = App.next(t3, BangDingActivity.class);
        idle();
        b3.findViewById(R.id.bang_tv_bank).performClick();
        pick(0);
        ((EditText) b3.findViewById(R.id.bang_ed_bank_no)).setText("6225880012345675");
        ((EditText) b3.findViewById(R.id.bang_ed_phone)).setText("13800000003");
        b3.findViewById(R.id.bd_tv_code).performClick();
        idle();
        ((EditText) b3.findViewById(R.id.bang_ed_code)).setText("000000");
        b3.findViewById(R.id.rel_sure).performClick();
        System.out.println("TOAST badcode " + toast());
    }

    static void pick(int index) {
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.LinearLayout l = (android.widget.LinearLayout) Shadows.shadowOf(d).getView();
        ((android.widget.NumberPicker) l.getChildAt(0)).setValue(index);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void banks() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000002");
        tap(main, "my_money");
        MyMoneyYJActivity my = App.next(main, MyMoneyYJActivity.class);
        idle();
        my.findViewById(R.id.linear_tx).performClick();
        MyBlanlMangerActivity mg = App.next(my, MyBlanlMangerActivity.class);
        idle();
        ListView lv = mg.findViewById(R.id.blank_list);
        System.out.println("CARDS " + rows(lv));
        mg.findViewById(R.id.iv_right_header).performClick();
        Dialog bd = ShadowDialog.getLatestDialog();
        System.out.println("BD " + texts(bd.getWindow().getDecorView()));
        bd.findViewById(R.id.type_persion).performClick();
        BangDingActivity b = App.next(mg, BangDingActivity.class);
        idle();
        System.out.println("B " + texts(b.findViewById(android.R.id.content)));
        b.findViewById(R.id.bang_tv_bank).performClick();
        System.out.println("PICKDLG " + ShadowDialog.getLatestDialog() + " " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        pick(2);
        System.out.println("bank " + ((TextView) b.findViewById(R.id.bang_tv_bank)).getText());
        ((EditText) b.findViewById(R.id.bang_ed_bank_no)).setText("6217000010001235");
        ((EditText) b.findViewById(R.id.bang_ed_phone)).setText("13800000002");
        b.findViewById(R.id.bd_tv_code).performClick();
        TestServer.waitFor(() -> s.store.codes.containsKey("13800000002"));
        ((EditText) b.findViewById(R.id.bang_ed_code)).setText(s.store.codes.get("13800000002"));
        b.findViewById(R.id.rel_sure).performClick();
        System.out.println("TOAST badcard " + toast());
        ((EditText) b.findViewById(R.id.bang_ed_bank_no)).setText("6217000010001234");
        b.findViewById(R.id.rel_sure).performClick();
        System.out.println("bank2 " + ((TextView) b.findViewById(R.id.bang_tv_bank)).getText());
        System.out.println("TOAST bind " + toast() + " fin " + b.isFinishing());
        // company
        mg.findViewById(R.id.iv_right_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.type_pulick).performClick();
        BangDingActivity c = App.next(mg, BangDingActivity.class);
        idle();
        System.out.println("C " + texts(c.findViewById(android.R.id.content)));
        ((EditText) c.findViewById(R.id.bang_ed_name01)).setText("某某广告有限公司");
        ((EditText) c.findViewById(R.id.bang_ed_bank_no)).setText("440100012345678901");
        ((EditText) c.findViewById(R.id.bang_ed_bank)).setText("招商银行天河支行");
        ((EditText) c.findViewById(R.id.bang_ed_phone)).setText("13800000002");
        c.findViewById(R.id.bd_tv_code).performClick();
        TestServer.waitFor(() -> s.store.codes.containsKey("13800000002"));
        ((EditText) c.findViewById(R.id.bang_ed_code)).setText(s.store.codes.get("13800000002"));
        c.findViewById(R.id.rel_sure).performClick();
        System.out.println("TOAST bind2 " + toast() + " fin " + c.isFinishing());
        System.out.println("CARDS_DB " + s.store.table("bank_cards"));
        org.robolectric.Robolectric.buildActivity(MyBlanlMangerActivity.class).get();
        // resume list
        MyBlanlMangerActivity mg2 = App.open(MyBlanlMangerActivity.class, new Intent());
        idle();
        ListView lv2 = mg2.findViewById(R.id.blank_list);
        System.out.println("CARDS2 " + rows(lv2));
        // withdraw to another card
        my.findViewById(R.id.linear_blank).performClick();
        TiXianMoneyActivity tx = App.next(my, TiXianMoneyActivity.class);
        idle();
        tx.findViewById(R.id.rel_bank).performClick();
        SelectBankActivity sel = App.next(tx, SelectBankActivity.class);
        idle();
        ListView sl = sel.findViewById(R.id.select_blank_list);
        System.out.println("SEL " + rows(sl));
        Shadows.shadowOf(sl).performItemClick(1);
        System.out.println("TX sel " + texts(tx.findViewById(android.R.id.content)) + " fin " + sel.isFinishing());
        ((EditText) tx.findViewById(R.id.ed_tx_money)).setText("80");
        tx.findViewById(R.id.tx_sure).performClick();
        pad("123456");
        Success_PayActivity ok = App.next(tx, Success_PayActivity.class);
        System.out.println("OK " + texts(ok.findViewById(android.R.id.content)));
        System.out.println("LOGS " + s.store.table("account_logs").get(s.store.table("account_logs").size() - 1));
        // delete
        View row = lv2.getAdapter().getView(1, null, lv2);
        row.findViewById(R.id.tv_name_blank_jc).performClick();
        Dialog dd = ShadowDialog.getLatestDialog();
        System.out.println("DEL " + texts(dd.getWindow().getDecorView()));
        dd.findViewById(R.id.native_).performClick();
        idle();
        System.out.println("CARDS3 " + rows(lv2) + " db " + s.store.where("bank_cards", "member_id", 2).size());
    }

    static void tapRow(Activity a, int rvId, int i) {
        android.support.v7.widget.RecyclerView rv = a.findViewById(rvId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(i).performClick();
    }

    @Test
    public void rewards() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000003");
        tap(main, "shop_list");
        Activity sl = App.next(main, ShopListActivity.class);
        idle();
        tapRow(sl, R.id.rv_shopList, 0);
        ShopBranchActivity br = App.next(sl, ShopBranchActivity.class);
        idle();
        br.findViewById(R.id.iv_right).performClick();
        CoderOrderMoneyActivity co = App.next(br, CoderOrderMoneyActivity.class);
        idle();
        ListView l = ((com.handmark.pulltorefresh.library.PullToRefreshListView) co.findViewById(R.id.meess_lv)).getRefreshableView();
        System.out.println("CO1 " + texts(co.findViewById(android.R.id.content)));
        System.out.println("CO1 rows " + rows(l));
        ((EditText) co.findViewById(R.id.et_serch)).setText("1380");
        idle();
        System.out.println("CO1 search " + rows(l));
        ((EditText) co.findViewById(R.id.et_serch)).setText("");
        idle();
        co.findViewById(R.id.rel_saixuan02).performClick();
        ListView sort = popup().getContentView().findViewById(R.id.pop_list_lv);
        Shadows.shadowOf(sort).performItemClick(2);
        idle();
        System.out.println("CO1 sort2 " + rows(l));
        co.findViewById(R.id.tv_first_money).performClick();
        com.drarolin.led.signin.activity.RewardMoneyDetailActivity rd = App.next(co, com.drarolin.led.signin.activity.RewardMoneyDetailActivity.class);
        idle();
        System.out.println("RD " + texts(rd.findViewById(android.R.id.content)));
        System.out.println("RD rows " + rows(((com.handmark.pulltorefresh.library.PullToRefreshListView) rd.findViewById(R.id.pulllv_reward)).getRefreshableView()));
        // row detail
        View row = l.getAdapter().getView(1, null, l);
        System.out.println("ROW " + texts(row));

        // head office
        tapRow(sl, R.id.rv_shopList, 2);
        HeadShopActivity hs = App.next(sl, HeadShopActivity.class);
        idle();
        hs.findViewById(R.id.iv_coder).performClick();
        idle();
        Dialog wd = ShadowDialog.getLatestDialog();
        wd.findViewById(R.id.native_).performClick();
        CoderOrderMoneyActivity c2 = App.next(hs, CoderOrderMoneyActivity.class);
        idle();
        System.out.println("HS agreed " + s.store.table("head_shops").get(0).get("reward_agreed"));
        ListView l2 = ((com.handmark.pulltorefresh.library.PullToRefreshListView) c2.findViewById(R.id.meess_lv)).getRefreshableView();
        System.out.println("CO2 " + texts(c2.findViewById(R.id.linear_top_view)) + " saixuan vis " + c2.findViewById(R.id.rel_saixuan).getVisibility());
        System.out.println("CO2 rows " + rows(l2));
        c2.findViewById(R.id.rel_saixuan).performClick();
        View pv = popup().getContentView();
        pv.findViewById(R.id.tv_sure).performClick();
        System.out.println("TOAST noshop " + toast());
        GridView g = pv.findViewById(R.id.gridView);
        System.out.println("GRID " + g.getAdapter().getCount());
        Shadows.shadowOf(g).performItemClick(1);
        pv.findViewById(R.id.tv_sure).performClick();
        idle();
        System.out.println("CO2 shop2 " + rows(l2));
        c2.findViewById(R.id.rel_saixuan).performClick();
        popup().getContentView().findViewById(R.id.tv_clear).performClick();
        idle();
        System.out.println("CO2 clear " + rows(l2));
        // nickname
        View r1 = l2.getAdapter().getView(1, null, l2);
        r1.findViewById(R.id.price_tv_nick_name).performClick();
        Dialog nd = ShadowDialog.getLatestDialog();
        ((EditText) nd.findViewById(R.id.ed_name_01)).setText("");
        nd.findViewById(R.id.native_).performClick();
        System.out.println("TOAST nick " + toast());
        ((EditText) nd.findViewById(R.id.ed_name_01)).setText("阿明");
        nd.findViewById(R.id.native_).performClick();
        idle();
        System.out.println("CO2 nick " + rows(l2) + " db " + s.store.table("rewards"));
        // order detail of a row
        l2.getAdapter().getView(1, null, l2).findViewById(R.id.tv_order_message).performClick();
        com.drarolin.led.signin.activity.RewardMoneyDetailActivity rd2 = App.next(c2, com.drarolin.led.signin.activity.RewardMoneyDetailActivity.class);
        idle();
        System.out.println("RD2 " + texts(rd2.findViewById(android.R.id.content)));
        // paging: 12 more rewards on shop 2
        for (int k = 0; k < 12; k++) s.store.insert("rewards", new java.util.HashMap<>(java.util.Map.of("shop_id", 2, "b_member_id", 0, "mobile", "", "nickname", "", "software_number", "LEDX" + k, "create_at", "2026-12-01 10:00:00")));
        ((EditText) c2.findViewById(R.id.et_serch)).setText("");
        c2.findViewById(R.id.rel_saixuan02).performClick();
        Shadows.shadowOf((ListView) popup().getContentView().findViewById(R.id.pop_list_lv)).performItemClick(0);
        idle();
        System.out.println("PAGE1 " + (l2.getAdapter().getCount() - 2));
        com.handmark.pulltorefresh.library.PullToRefreshListView ptr = c2.findViewById(R.id.meess_lv);
        java.lang.reflect.Field fl = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        fl.setAccessible(true);
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 lis = (com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) fl.get(ptr);
        lis.onPullUpToRefresh(ptr);
        idle();
        System.out.println("PAGE2 " + (l2.getAdapter().getCount() - 2) + " mode " + ptr.getMode());
        lis.onPullUpToRefresh(ptr);
        idle();
        System.out.println("PAGE3 " + (l2.getAdapter().getCount() - 2) + " mode " + ptr.getMode());
    }
}
