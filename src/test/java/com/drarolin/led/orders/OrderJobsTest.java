/*
 * Walks the customer and salesman order screens end to end against a LedServer, reaching them from
 * the main screen's tabs or opening them directly with an order id. Each test checks both the
 * labels shown and the store records its taps change. Small static helpers hide the waiting and
 * the view lookups, so a test reads as a sequence of taps. Pages that a screen points at are
 * fetched from the server and searched for expected text. Picker dialogs are driven through date
 * tags and item clicks.
 */
package com.drarolin.led.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.ApplyContractHistoryActivity;
import com.drarolin.led.activity.ApplyHistoryActivity;
import com.drarolin.led.activity.CLoseOrderActivity;
import com.drarolin.led.activity.CommitSucsessActivity;
import com.drarolin.led.activity.ContractManagerActivity;
import com.drarolin.led.activity.InvoiceDetailActivity;
import com.drarolin.led.activity.InvoiceManagerActivity;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.ModfiyTimeShowLedActivity;
import com.drarolin.led.activity.MyOederActivity;
import com.drarolin.led.activity.OrdetDetailActivity;
import com.drarolin.led.activity.PingJiaActivity;
import com.drarolin.led.activity.ProductInvoiceActivity;
import com.drarolin.led.activity.SuceePiJiaActivity;
import com.drarolin.led.activity.WebActivity;
import com.drarolin.led.activity.WebShowLedActivity;
import com.drarolin.led.activity.YwyOrderDetailActivity;
import com.drarolin.led.mode.Home;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Scanner;

import server.LedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order jobs from the app's start: my orders, their period and rating, invoices, contracts, salesman orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Works on a whole screen or on a single row view built from an adapter, since both offer
     * findViewById; the found view must be a TextView or the cast fails.
     */
    static String text(Object screen, int id) {
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** A view of a screen once it is there (a tab's fragment comes a moment after the tap). */
    static View shown(Activity screen, int id) throws Exception {
        // Looks the view up a second time once the wait ends, because the fragment may attach
        // after the tap.
        TestServer.waitFor(() -> screen.findViewById(id) != null);
        return screen.findViewById(id);
    }

    /** The rows of a pull-to-refresh order list (its header and footer not counted). */
    static ListView orders(MyOederActivity list, int rows) throws Exception {
        // The adapter count includes the list's two extra entries, so 5 rows means waiting for a
        // count of 7; with 1 row the count is 3, and position 1 is that row, which is why callers
        // click position 1.
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.order_list)).getRefreshableView();
        TestServer.waitFor(() -> lv.getAdapter().getCount() == rows + 2);
        return lv;
    }

    static OrdetDetailActivity detail(String orderId) throws Exception {
        // Opens the detail screen by order id without going through a list, and returns once
        // rel_all_gone turns visible, which the tests take as the order having loaded.
        OrdetDetailActivity d = App.open(OrdetDetailActivity.class, new Intent().putExtra("order_id", orderId).putExtra("flush", "111"));
        TestServer.waitFor(() -> d.findViewById(R.id.rel_all_gone).getVisibility() == View.VISIBLE);
        return d;
    }

    /** The page of the site that a screen opened, as the server answers it. */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw, and try-with-resources closes
            // the stream either way.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static PopupWindow popup() {
        // Returns the most recently shown popup window in the application, so callers must act on
        // a popup right after the tap that opened it.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void tapDay(View calendar, String day) throws Exception {
        // Parses the day to a Date at local midnight and finds the calendar cell tagged with an
        // equal Date; a day the calendar does not show yields null, and the click then throws.
        Object date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
        View cell = calendar.findViewWithTag(date);
        cell.performClick();
    }

    /** Picks the first province, city and county in the invoice form's address picker. */
    static void pickFirstCounty(ProductInvoiceActivity form) throws Exception {
        form.findViewById(R.id.rl_adress_product).performClick();
        View picker = popup().getContentView();
        ListView areas = picker.findViewById(R.id.lv_popup_address);
        // A null adapter means the list has not been filled yet, so the province tab is tapped to
        // load the first level.
        if (areas.getAdapter() == null) {
            picker.findViewById(R.id.rl_area_province).performClick();
        }
        // The one-slot array lets the lambda read the previous level's adapter while the loop
        // replaces it; each pass waits for a different, non-empty adapter, then clicks row 0, so
        // the loop relies on every level installing a new adapter object; on the first pass
        // shown[0] is null, so any filled adapter ends the wait.
        Object[] shown = {null};
        for (int level = 0; level < 3; level++) {
            TestServer.waitFor(() -> areas.getAdapter() != shown[0] && areas.getAdapter().getCount() > 0);
            shown[0] = areas.getAdapter();
            Shadows.shadowOf(areas).performItemClick(0);
        }
    }

    @Test
    public void myUnpaidOrderIsAgreedToAndCancelled() throws Exception {
        LedServer server = TestServer.start();
        MainActivity main = App.login("13800000001");
        // Tab rb5 brings up the fragment holding the order entry, which shown waits for.
        main.rb5.performClick();
        shown(main, R.id.rl_my_order).performClick();
        MyOederActivity list = App.next(main, MyOederActivity.class);
        // All five orders load first; tv_dai_order then filters the list to the single unpaid one.
        orders(list, 5);
        list.findViewById(R.id.tv_dai_order).performClick();
        ListView lv = orders(list, 1);
        Shadows.shadowOf(lv).performItemClick(1);
        OrdetDetailActivity d = App.next(list, OrdetDetailActivity.class);
        TestServer.waitFor(() -> d.findViewById(R.id.rel_all_gone).getVisibility() == View.VISIBLE);
        assertEquals("LD202400000002", text(d, R.id.order_number));
        assertEquals("¥1170.00", text(d, R.id.all_order_price_money));
        assertEquals(View.VISIBLE, d.findViewById(R.id.linear_pay_timer_status).getVisibility());

        // Ticking the box goes to the server straight away; the test waits until order 2's
        // buy_agreed reads "2".
        d.findViewById(R.id.cb_box).performClick();
        TestServer.waitFor(() -> server.store.find("orders", "id", 2).get("buy_agreed").equals("2"));
        d.findViewById(R.id.line_xy_gone01).performClick();
        // The agreement page is fetched from the URL handed to WebActivity; it must name the
        // order's ad slot and the customer and must lack the submit-order wording.
        String agreement = page(App.next(d, WebActivity.class).getIntent().getStringExtra("url"));
        assertTrue(agreement.contains("A2广告位") && agreement.contains("张广告") && !agreement.contains("提交订单"));

        d.findViewById(R.id.tv_fq_zf).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        // A reason is chosen before the confirm; that reason is what the store then records as
        // cancel_cause.
        cancel.findViewById(R.id.give_up_bug).performClick();
        cancel.findViewById(R.id.native_).performClick();
        CLoseOrderActivity closed = App.next(d, CLoseOrderActivity.class);
        TestServer.waitFor(() -> closed.findViewById(R.id.rel_contant).getVisibility() == View.VISIBLE);
        // The detail screen finishes once the closed-order screen opens.
        assertTrue(d.isFinishing());
        assertEquals("LD202400000002", text(closed, R.id.order_number));
        assertEquals("不想购买了", server.store.find("orders", "id", 2).get("cancel_cause"));
    }

    @Test
    public void orderGetsANewPlayPeriod() throws Exception {
        App.login("13800000001");
        OrdetDetailActivity d = detail("1");
        d.findViewById(R.id.mody_start_time).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // The start is taken relative to today, so the test does not depend on when it runs; the
        // expected end is start plus four days, for example 50 days out to 54 days out.
        LocalDate start = LocalDate.now().plusDays(50);
        tapDay(calendar.findViewById(R.id.mnCalendarVertical), start.toString());
        calendar.findViewById(R.id.tv_native).performClick();
        ModfiyTimeShowLedActivity screens = App.next(d, ModfiyTimeShowLedActivity.class);
        TestServer.waitFor(() -> ((ListView) screens.findViewById(R.id.list_time_led)).getAdapter() != null);
        // tv_sum_web counts the screens the order's new period covers, here one.
        assertEquals("1", text(screens, R.id.tv_sum_web));

        screens.findViewById(R.id.iv_calendar).performClick();
        WebShowLedActivity web = App.next(screens, WebShowLedActivity.class);
        // The WebView shadow records the last loaded URL, which is then fetched to check that it
        // names the order's shop.
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.webView_show_led)).getLastLoadedUrl();
        assertTrue(page(url).contains("天河城便利店"));

        screens.findViewById(R.id.tv_na_modfiy).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(start.plusDays(4).toString(), ((TextView) confirm.findViewById(R.id.tv_end_t)).getText().toString());
        confirm.findViewById(R.id.native_).performClick();
        TestServer.waitFor(screens::isFinishing);
        // Back on the detail screen, the period label is rebuilt from the new dates, joined by the
        // literal separator.
        assertEquals(start + " 到 " + start.plusDays(4), text(d, R.id.order_tf_time));
    }

    @Test
    public void playedOrderIsRatedAndShowsItsReport() throws Exception {
        App.login("13800000001");
        OrdetDetailActivity d = detail("3");
        d.findViewById(R.id.led_start_detail).performClick();
        // The report page comes from the URL handed to WebActivity and must name the order's shop.
        String report = page(App.next(d, WebActivity.class).getIntent().getStringExtra("url"));
        assertTrue(report.contains("播放报告") && report.contains("北京路奶茶店"));

        d.findViewById(R.id.tv_yw_pijia).performClick();
        PingJiaActivity rate = App.next(d, PingJiaActivity.class);
        rate.findViewById(R.id.rb_2).performClick();
        rate.findViewById(R.id.rl_suggestion_sure).performClick();
        SuceePiJiaActivity done = App.next(rate, SuceePiJiaActivity.class);
        done.findViewById(R.id.rl_suggestion_sure).performClick();
        // Returning through the done screen, the detail's rating button switches to the rated
        // label and is disabled, so the order cannot be rated twice.
        TestServer.waitFor(() -> text(d, R.id.tv_yw_pijia).equals("已评价"));
        assertFalse(d.findViewById(R.id.tv_yw_pijia).isEnabled());
    }

    @Test
    public void paidOrderIsInvoicedAndTheRequestShowsInTheHistory() throws Exception {
        MainActivity main = App.login("13800000001");
        main.rb5.performClick();
        shown(main, R.id.rl_faPiao_manage).performClick();
        InvoiceManagerActivity choose = App.next(main, InvoiceManagerActivity.class);
        ListView lv = choose.findViewById(R.id.lv_invoice);
        // Only one order is offered for invoicing; selecting it fills the summary with one order
        // and its total.
        TestServer.waitFor(() -> lv.getAdapter().getCount() == 1);
        Shadows.shadowOf(lv).performItemClick(0);
        assertEquals("1个订单,共1000.00元", text(choose, R.id.tv_moeney));
        choose.findViewById(R.id.tv_nextStep).performClick();

        ProductInvoiceActivity form = App.next(choose, ProductInvoiceActivity.class);
        ((TextView) form.findViewById(R.id.et_title)).setText("广州某某科技有限公司");
        ((TextView) form.findViewById(R.id.et_shuiHao)).setText("91440101MA5XXXXX1");
        ((TextView) form.findViewById(R.id.et_collect)).setText("张广告");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) form.findViewById(R.id.et_adress)).setText("天河路100号");
        pickFirstCounty(form);
        // Taking the first entry at each level gives the province, city and county this summary
        // expects.
        assertEquals("广东省广州市天河区", text(form, R.id.tv_adress_product));
        form.findViewById(R.id.tv_nextStep).performClick();
        // The next step opens a confirmation popup rather than sending; its sure button submits
        // the request.
        popup().getContentView().findViewById(R.id.tv_sure_sureInfo).performClick();

        CommitSucsessActivity sent = App.next(form, CommitSucsessActivity.class);
        sent.findViewById(R.id.tv_apply_history).performClick();
        ApplyHistoryActivity history = App.next(sent, ApplyHistoryActivity.class);
        ListView rows = history.findViewById(R.id.lv_apply_history);
        TestServer.waitFor(() -> rows.getAdapter().getCount() == 2);
        // The history holds two requests, the new one at position 0; getView builds a detached row
        // so text can read it without the list laying it out.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("企业增值税普通发票", text(first, R.id.tv_time_invoice));
        assertEquals("申请中", text(first, R.id.tv_invoice_status));
        assertEquals("¥1000.00", text(first, R.id.tv_price_history));

        Shadows.shadowOf(rows).performItemClick(0);
        InvoiceDetailActivity one = App.next(history, InvoiceDetailActivity.class);
        TestServer.waitFor(() -> text(one, R.id.tv_invoiceTitle).equals("广州某某科技有限公司"));
        assertEquals("发票申请中", text(one, R.id.tv_status_invoice));
        // The detail joins the picked area and the typed street into one address line.
        assertEquals("广东省广州市天河区天河路100号", text(one, R.id.tv_detail));
    }

    @Test
    public void contractIsRequestedForAnOrder() throws Exception {
        MainActivity main = App.login("13800000001");
        main.rb5.performClick();
        shown(main, R.id.rl_heTong_manage).performClick();
        ContractManagerActivity choose = App.next(main, ContractManagerActivity.class);
        ListView lv = choose.findViewById(R.id.lv_contract);
        TestServer.waitFor(() -> lv.getAdapter().getCount() == 2);
        // This list has no extra entries, so of its two orders position 1 is the second.
        Shadows.shadowOf(lv).performItemClick(1);
        assertEquals("确认此订单申请合同", text(choose, R.id.tv_select_contract));
        choose.findViewById(R.id.tv_commit).performClick();

        CommitSucsessActivity sent = App.next(choose, CommitSucsessActivity.class);
        sent.findViewById(R.id.tv_apply_history).performClick();
        ApplyContractHistoryActivity history = App.next(sent, ApplyContractHistoryActivity.class);
        ListView rows = history.findViewById(R.id.lv_contract);
        TestServer.waitFor(() -> rows.getAdapter().getCount() == 2);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("申请中", text(first, R.id.tv_contract_status));
        assertEquals("60秒", text(first, R.id.tv_time_contract));
        assertEquals("1000.00元", text(first, R.id.tv_money_contract));
    }

    @Test
    public void salesmanCancelsACustomersUnpaidOrder() throws Exception {
        LedServer server = TestServer.start();
        MainActivity main = App.login("13800000002");
        main.rb2.performClick();
        GridView grid = (GridView) shown(main, R.id.home_my_gird);
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // performItemClick is given no view, position i and id i; every entry whose target is
        // salesman_orders is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Home.DataEntity.FunctionEntity) grid.getAdapter().getItem(i)).getTarget().equals("salesman_orders")) {
                grid.performItemClick(null, i, i);
            }
        }
        MyOederActivity list = App.next(main, MyOederActivity.class);
        // The salesman's list reuses MyOederActivity, told apart by its header text.
        assertEquals("广告业务", text(list, R.id.tv_header));
        orders(list, 5);
        list.findViewById(R.id.tv_dai_order).performClick();
        // As with the customer list, one filtered row gives a count of 3, and position 1 is that
        // row.
        Shadows.shadowOf(orders(list, 1)).performItemClick(1);
        YwyOrderDetailActivity d = App.next(list, YwyOrderDetailActivity.class);
        TestServer.waitFor(() -> d.findViewById(R.id.rel_all_gone).getVisibility() == View.VISIBLE);
        // The salesman's detail shows the customer's name and phone rather than the order number.
        assertEquals("张广告", text(d, R.id.order_number_name));
        assertEquals("13800000001", text(d, R.id.order_number_phone));

        d.findViewById(R.id.tv_no_pay).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        // A reason is picked before the confirm, just as on the customer's cancel dialog.
        cancel.findViewById(R.id.message_error).performClick();
        cancel.findViewById(R.id.native_).performClick();
        CLoseOrderActivity closed = App.next(d, CLoseOrderActivity.class);
        TestServer.waitFor(() -> closed.findViewById(R.id.rel_contant).getVisibility() == View.VISIBLE);
        assertEquals("LD202400000002", text(closed, R.id.order_number));
        // The salesman's cancel is checked through payment_status, which the store sets to "-1".
        assertEquals("-1", server.store.find("orders", "id", 2).get("payment_status"));
    }
}
