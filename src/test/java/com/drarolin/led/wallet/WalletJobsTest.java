/*
 * End-to-end Robolectric tests of the wallet screens against the local LedServer. Each test logs
 * in through App.login, opens a home grid target, follows screens with App.next, and waits with
 * TestServer.waitFor for text that arrives from server responses. Static helpers read and type
 * view text, take the latest toast or popup, count and read list rows without headers, press the
 * pay keypad, and drive NumberPicker dialogs. The figures checked are the data the test server
 * serves for each phone number, and several are tied together by arithmetic across tests.
 */
package com.drarolin.led.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.BangDingActivity;
import com.drarolin.led.activity.CoderOrderMoneyActivity;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.MoneyDetailedActivity;
import com.drarolin.led.activity.MyBlanlMangerActivity;
import com.drarolin.led.activity.MyMoneyYJActivity;
import com.drarolin.led.activity.YeJiActivity;
import com.drarolin.led.activity.ShopBranchActivity;
import com.drarolin.led.activity.ShopListActivity;
import com.drarolin.led.activity.Success_PayActivity;
import com.drarolin.led.activity.TiXianMoneyActivity;
import com.drarolin.led.activity.TiXianPasswordActivity;
import com.drarolin.led.mode.Home;
import com.drarolin.led.signin.activity.RewardMoneyDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet's jobs from the login: earnings and details, a withdrawal, bank cards, scan-order rewards. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * The index of each id equals its digit, so keys() maps a character c to KEYS[c - '0']; only
     * the digits '0' to '9' fall inside the array.
     */
    static final int[] KEYS = {R.id.pay_key0, R.id.pay_key1, R.id.pay_key2, R.id.pay_key3, R.id.pay_key4,
            R.id.pay_key5, R.id.pay_key6, R.id.pay_key7, R.id.pay_key8, R.id.pay_key9};

    /** Logs in, shows the home tab and taps the grid item of the target. */
    static MainActivity tapHome(String phone, String target) throws Exception {
        // Clicking rb2 brings up the tab that holds the function grid. The grid and its adapter
        // appear only once the home data has loaded, hence the wait before tapping.
        MainActivity main = App.login(phone);
        main.rb2.performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.home_my_gird) != null
                && ((GridView) main.findViewById(R.id.home_my_gird)).getAdapter() != null);
        tap(main, target);
        return main;
    }

    static void tap(MainActivity main, String target) {
        GridView g = main.findViewById(R.id.home_my_gird);
        // Every item whose target matches is clicked; if none matches, nothing happens and no
        // error is raised.
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            if (((Home.DataEntity.FunctionEntity) g.getAdapter().getItem(i)).getTarget().equals(target)) {
                g.performItemClick(null, i, i);
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void waitText(Activity a, int id, String expected) throws Exception {
        TestServer.waitFor(() -> text(a, id).equals(expected));
    }

    /**
     * Resetting after the read makes the next call wait for a new toast instead of returning the
     * same text again.
     */
    static String toast() throws Exception {
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String t = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return t;
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static ListView pullList(Activity a, int id) {
        // PullToRefreshListView wraps a ListView; its rows and header and footer views live in the
        // inner list returned here.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Rows of a list without its header and footer views. */
    static int rows(ListView l) {
        // Example: 4 data rows plus 1 header give a count of 5, and 5 - 1 - 0 = 4.
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    static String row(ListView l, int i, int id) {
        // i counts from the first data row, so the header count is added to reach the adapter
        // position; a null convertView makes the adapter build a fresh row view.
        View v = l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void keys(Dialog pad, String psw) {
        for (char c : psw.toCharArray()) {
            pad.findViewById(KEYS[c - '0']).performClick();
        }
    }

    /** Opens the picker of the view (again until its list has arrived) and confirms the given row. */
    static void pick(Activity a, int id, int index) throws Exception {
        // Each attempt clicks the view, takes the newest dialog and treats the first child of its
        // view as the NumberPicker. A max value below the index means the list has not loaded yet,
        // so the dialog is dismissed and false makes waitFor try again.
        TestServer.waitFor(() -> {
            a.findViewById(id).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            NumberPicker p = (NumberPicker) ((ViewGroup) Shadows.shadowOf(d).getView()).getChildAt(0);
            if (p.getMaxValue() < index) {
                d.dismiss();
                return false;
            }
            p.setValue(index);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            return true;
        });
    }

    @Test
    public void earningsAndDetails() throws Exception {
        MainActivity main = tapHome("13800000002", "my_money");
        MyMoneyYJActivity my = App.next(main, MyMoneyYJActivity.class);
        // The other figures are read only after the balance text has appeared.
        waitText(my, R.id.linear_tv_money, "1280.50");
        assertEquals("4", text(my, R.id.yj_tv_shop_nember));
        assertEquals("6", text(my, R.id.yj_tv_led_nember));
        assertEquals("5", text(my, R.id.yj_tv_led_dan));
        assertEquals(3, ((ListView) my.findViewById(R.id.listView)).getAdapter().getCount());
        // The period popup: the oldest month (of the first income) brought no order.
        my.findViewById(R.id.tv_tongj).performClick();
        // The last entry of the period list is the oldest period.
        ListView periods = popup().getContentView().findViewById(R.id.lv_pop);
        int oldest = periods.getAdapter().getCount() - 1;
        Shadows.shadowOf(periods).performItemClick(oldest);
        waitText(my, R.id.yj_tv_led_dan, "0");
        assertTrue(text(my, R.id.tv_tongj).matches("\\d{4}-\\d{2}"));

        my.findViewById(R.id.linear_mx).performClick();
        MoneyDetailedActivity md = App.next(my, MoneyDetailedActivity.class);
        // Total income 1380.50 minus the 100.00 withdrawn gives the 1280.50 balance shown on the
        // earnings screen.
        waitText(md, R.id.mx_tx_su, "¥1380.50");
        assertEquals("¥100.00", text(md, R.id.mx_tx_momney));
        ListView list = pullList(md, R.id.listView);
        assertEquals(4, rows(list));
        md.findViewById(R.id.linar_tv_tx).performClick();
        // This popup entry narrows the list to withdrawals, which leaves the single -100.00 row.
        popup().getContentView().findViewById(R.id.pop_tv_tx).performClick();
        TestServer.waitFor(() -> rows(list) == 1);
        assertEquals("-100.00", row(list, 0, R.id.tv_mmmm));
        // The oldest year and month: only the first income, no withdrawal.
        md.findViewById(R.id.linar_tv_date).performClick();
        View time = popup().getContentView();
        ListView years = time.findViewById(R.id.lv_popup_time_year);
        // The last entries of the year and month lists select the oldest month, which holds only
        // the 800.00 income and no withdrawal, so the empty-list message shows.
        Shadows.shadowOf(years).performItemClick(years.getAdapter().getCount() - 1);
        ListView months = time.findViewById(R.id.lv_popup_time_mounth);
        Shadows.shadowOf(months).performItemClick(months.getAdapter().getCount() - 1);
        waitText(md, R.id.mx_tx_su, "¥800.00");
        assertEquals("¥0.00", text(md, R.id.mx_tx_momney));
        assertEquals("您还没有提现明细", text(md, R.id.tv_mess_no));

        // 业绩: the period picker shows the oldest period's figures, 总计 all of them again.
        tap(main, "performance");
        YeJiActivity yj = App.next(main, YeJiActivity.class);
        // The amount text carries a leading space.
        waitText(yj, R.id.yj_tv_how_money, " 1380.50");
        yj.findViewById(R.id.tv_tongj).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker p = (NumberPicker) ((ViewGroup) Shadows.shadowOf(picker).getView()).getChildAt(0);
        // The picker's highest value is the oldest period; its figure is 800.00, and index 0 (总计)
        // brings back the 1380.50 total.
        p.setValue(p.getMaxValue());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitText(yj, R.id.yj_tv_how_money, " 800.00");
        assertTrue(text(yj, R.id.tv_tongj).matches("\\d{4}-\\d{2}"));
        pick(yj, R.id.tv_tongj, 0);
        waitText(yj, R.id.yj_tv_how_money, " 1380.50");
        assertEquals("总计", text(yj, R.id.tv_tongj));
    }

    @Test
    public void withdrawWithANewPassword() throws Exception {
        // The server handle is kept so that verification codes can be read from its store.
        LedServer s = TestServer.start();
        MainActivity main = tapHome("13800000002", "my_money");
        MyMoneyYJActivity my = App.next(main, MyMoneyYJActivity.class);
        waitText(my, R.id.linear_tv_money, "1280.50");
        my.findViewById(R.id.linear_blank).performClick();
        TiXianMoneyActivity tx = App.next(my, TiXianMoneyActivity.class);
        waitText(tx, R.id.tx_munch_money, "可提现金额: 1280.50");
        assertEquals("尾号 (5678)", text(tx, R.id.tx_name_blank_number));
        type(tx, R.id.ed_tx_money, "200.25");
        tx.findViewById(R.id.tx_sure).performClick();
        // tx_sure opens the password keypad; the same dialog is still used after the password
        // screen closes.
        Dialog pad = ShadowDialog.getLatestDialog();
        // 忘记密码: a new withdrawal password, confirmed by a code.
        pad.findViewById(R.id.pay_forget).performClick();
        TiXianPasswordActivity pw = App.next(tx, TiXianPasswordActivity.class);
        waitText(pw, R.id.tv_tiXian_forget, "重置提现密码");
        pw.findViewById(R.id.tv_tiXian_code).performClick();
        // Codes are stored by phone number, and the test reads the code straight from the server
        // store.
        TestServer.waitFor(() -> s.store.codes.containsKey("13800000002"));
        type(pw, R.id.et_tiXian_code, s.store.codes.get("13800000002"));
        type(pw, R.id.et_tiXian_pass, "246810");
        type(pw, R.id.et_tiXian_pass_two, "246810");
        pw.findViewById(R.id.rl_tiXian_sure).performClick();
        assertEquals("提现密码设置成功", toast());
        assertTrue(pw.isFinishing());

        // Six digits on the still-open keypad submit the withdrawal with the new password.
        keys(pad, "246810");
        Success_PayActivity ok = App.next(tx, Success_PayActivity.class);
        assertEquals("提现金额:   ¥200.25", text(ok, R.id.tv_money));
        assertEquals("中国工商银行   尾号: 5678", text(ok, R.id.tv_blank));
        assertTrue(tx.isFinishing());
        // The balance fell by the amount.
        my.findViewById(R.id.linear_blank).performClick();
        TiXianMoneyActivity again = App.next(my, TiXianMoneyActivity.class);
        // 1280.50 - 200.25 = 1080.25, so the withdrawal reached the server's balance.
        waitText(again, R.id.tx_munch_money, "可提现金额: 1080.25");
    }

    @Test
    public void bindAndDeleteCards() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = tapHome("13800000002", "my_money");
        MyMoneyYJActivity my = App.next(main, MyMoneyYJActivity.class);
        waitText(my, R.id.linear_tv_money, "1280.50");
        my.findViewById(R.id.linear_tx).performClick();
        MyBlanlMangerActivity cards = App.next(my, MyBlanlMangerActivity.class);
        ListView list = cards.findViewById(R.id.blank_list);
        // The account starts with exactly one card.
        TestServer.waitFor(() -> list.getCount() == 1);
        cards.findViewById(R.id.iv_right_header).performClick();
        // type_persion chooses a personal card; the bind screen then fills in the account holder's
        // name.
        ShadowDialog.getLatestDialog().findViewById(R.id.type_persion).performClick();
        BangDingActivity bind = App.next(cards, BangDingActivity.class);
        assertEquals("李业务", text(bind, R.id.bang_ed_name));
        // Row 2 of the bank picker is chosen; pick retries until the bank list has loaded.
        pick(bind, R.id.bang_tv_bank, 2);
        waitText(bind, R.id.bang_tv_bank, "招商银行");
        type(bind, R.id.bang_ed_bank_no, "6217000010001234");
        type(bind, R.id.bang_ed_phone, "13800000002");
        bind.findViewById(R.id.bd_tv_code).performClick();
        TestServer.waitFor(() -> s.store.codes.containsKey("13800000002"));
        type(bind, R.id.bang_ed_code, s.store.codes.get("13800000002"));
        bind.findViewById(R.id.rel_sure).performClick();
        assertEquals("绑定成功", toast());
        assertTrue(bind.isFinishing());

        my.findViewById(R.id.linear_tx).performClick();
        MyBlanlMangerActivity again = App.next(my, MyBlanlMangerActivity.class);
        ListView list2 = again.findViewById(R.id.blank_list);
        TestServer.waitFor(() -> list2.getCount() == 2);
        assertEquals("招商银行", row(list2, 1, R.id.tv_name_blank));
        // The card number is shown in groups of four digits, each followed by a space.
        assertEquals("6217 0000 1000 1234 ", row(list2, 1, R.id.tv_name_blank_no));
        // Deleting the first card (after a confirmation) leaves the new one.
        list2.getAdapter().getView(0, null, list2).findViewById(R.id.tv_name_blank_jc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.native_).performClick();
        TestServer.waitFor(() -> list2.getCount() == 1);
        assertEquals("招商银行", row(list2, 0, R.id.tv_name_blank));
    }

    @Test
    public void scanOrderRewards() throws Exception {
        MainActivity main = tapHome("13800000003", "shop_list");
        ShopListActivity shops = App.next(main, ShopListActivity.class);
        RecyclerView rv = shops.findViewById(R.id.rv_shopList);
        // A RecyclerView creates child views only when laid out, so it is measured and laid out at
        // 1080x1920 before getChildAt(0) can return a row.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();
        ShopBranchActivity shop = App.next(shops, ShopBranchActivity.class);
        waitText(shop, R.id.tv_shop_name, "天河城便利店");
        shop.findViewById(R.id.iv_right).performClick();
        CoderOrderMoneyActivity co = App.next(shop, CoderOrderMoneyActivity.class);
        waitText(co, R.id.tv_first_money, "40.00");
        assertEquals("累计奖励金 (元) : 125.00", text(co, R.id.tv_all_money));
        ListView list = pullList(co, R.id.meess_lv);
        TestServer.waitFor(() -> rows(list) == 2);
        // Sorted by reward, lowest first; then searched by phone.
        co.findViewById(R.id.rel_saixuan02).performClick();
        // Item 2 of the sort popup orders rows by reward, lowest first, so the 25.00 row comes to
        // the top.
        Shadows.shadowOf((ListView) popup().getContentView().findViewById(R.id.pop_list_lv)).performItemClick(2);
        TestServer.waitFor(() -> rows(list) == 2 && row(list, 0, R.id.price_tv_price).equals("奖励金 ¥25.00"));
        // The keyboard stays up while the number is typed, and the search key closes it.
        EditText phone = co.findViewById(R.id.et_serch);
        InputMethodManager keyboard = (InputMethodManager) co.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown explicitly; typing must leave it visible, and the search action
        // must both hide it and run the phone search, which leaves one row.
        keyboard.showSoftInput(phone, 0);
        type(co, R.id.et_serch, "1380");
        assertTrue(Shadows.shadowOf(keyboard).isSoftInputVisible());
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(Shadows.shadowOf(keyboard).isSoftInputVisible());
        TestServer.waitFor(() -> rows(list) == 1);
        assertEquals("[老顾客]", row(list, 0, R.id.price_tv_nick_name));
        // The order link of the first data row opens that customer's orders: 100.00 in reward over
        // 2 orders totalling 2000.00.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_order_message).performClick();
        RewardMoneyDetailActivity orders = App.next(co, RewardMoneyDetailActivity.class);
        waitText(orders, R.id.money, "100.00");
        assertEquals("订单总金额：¥2000.00", text(orders, R.id.tv_totalMoney));
        assertEquals(2, rows(pullList(orders, R.id.pulllv_reward)));

        // The first-money figure opens every order of the shop: 125.00 in reward over 3 orders
        // totalling 2500.00.
        co.findViewById(R.id.tv_first_money).performClick();
        RewardMoneyDetailActivity all = App.next(co, RewardMoneyDetailActivity.class);
        waitText(all, R.id.money, "125.00");
        assertEquals("订单总金额：¥2500.00", text(all, R.id.tv_totalMoney));
        assertEquals(3, rows(pullList(all, R.id.pulllv_reward)));
    }
}
