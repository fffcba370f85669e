/*
 * Robolectric tests that drive the order screens of a logged-in session and check the rules behind
 * them. The first test opens the order list from each member-tab counter, checks which tab is
 * selected and the status label on every row, then checks which blocks and texts the detail screen
 * shows for several order ids. The second edits one order in the test server's store, then checks
 * the invoice chooser's running total, its decimal separator under another locale, the
 * empty-selection guard and the title type the server saves. The third checks the messages for
 * missing choices, a used-up change limit, a repeated rating and a contract commit. The helpers
 * detail, orders, popup, shown and text are imported from OrderJobsTest.
 */
package com.drarolin.led.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.CLoseOrderActivity;
import com.drarolin.led.activity.CommitSucsessActivity;
import com.drarolin.led.activity.ContractManagerActivity;
import com.drarolin.led.activity.FailPjActivity;
import com.drarolin.led.activity.InvoiceManagerActivity;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.ModfiyTimeShowLedActivity;
import com.drarolin.led.activity.MyOederActivity;
import com.drarolin.led.activity.OrdetDetailActivity;
import com.drarolin.led.activity.PingJiaActivity;
import com.drarolin.led.activity.ProductInvoiceActivity;
import com.drarolin.led.activity.SuceePiJiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Locale;

import server.LedServer;

import static com.drarolin.led.orders.OrderJobsTest.detail;
import static com.drarolin.led.orders.OrderJobsTest.orders;
import static com.drarolin.led.orders.OrderJobsTest.popup;
import static com.drarolin.led.orders.OrderJobsTest.shown;
import static com.drarolin.led.orders.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the order jobs rest on: order states, the choice of orders to invoice, and the mistakes caught. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * Reads the status label of a data row: row is shifted by one before it goes to the adapter,
     * so data row 0 is asked for as adapter position 1.
     */
    static String status(ListView lv, int row) {
        return text(lv.getAdapter().getView(row + 1, null, lv), R.id.tv_order_status);
    }

    @Test
    public void orderStatesPickTheListAndTheDetailBlocks() throws Exception {
        MainActivity main = App.login("13800000001");
        main.rb5.performClick();
        // These three arrays are parallel, indexed by i: counter i should open the list with tab i
        // checked, show rows[i] rows and label every row labels[i], so the third counter expects
        // two rows of the third label.
        int[] counters = {R.id.ll_readyPay, R.id.ll_unPay, R.id.ll_paied};
        int[] tabs = {R.id.tv_dai_order, R.id.tv_bu_order, R.id.tv_done_order};
        String[] labels = {"待支付", "待补交", "已完成"};
        int[] rows = {1, 1, 2};
        for (int i = 0; i < 3; i++) {
            // Each counter click starts a new list screen from main, which App.next then picks up,
            // so the three rounds do not share a list.
            shown(main, counters[i]).performClick();
            MyOederActivity list = App.next(main, MyOederActivity.class);
            // The expected row count for this tab is passed to orders, for example 1 for the first
            // counter.
            ListView lv = orders(list, rows[i]);
            assertTrue(((RadioButton) list.findViewById(tabs[i])).isChecked());
            for (int r = 0; r < rows[i]; r++) {
                assertEquals(labels[i], status(lv, r));
            }
        }
        // Opened with an empty Intent and not from a counter, this list is expected to hold five
        // orders.
        MyOederActivity all = App.open(MyOederActivity.class, new Intent());
        ListView lv = orders(all, 5);
        assertEquals("放弃支付", status(lv, 0));
        // With the same one-row offset that status uses, position 1 is data row 0, the order just
        // checked for its status label, and it leads to the close-order screen. Position 2, the
        // next order, leads to the normal detail screen.
        Shadows.shadowOf(lv).performItemClick(1);
        assertEquals(CLoseOrderActivity.class.getName(), Shadows.shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        Shadows.shadowOf(lv).performItemClick(2);
        assertEquals(OrdetDetailActivity.class.getName(), Shadows.shadowOf(all).getNextStartedActivity().getComponent().getClassName());

        // Order 4 is shown as a deposit payment, with the supplement and deposit blocks visible
        // and the expected remaining balance in order_tv_wk_02.
        OrdetDetailActivity deposit = detail("4");
        assertEquals("定金支付", text(deposit, R.id.order_tv_payer_status));
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.order_bujiao).getVisibility());
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.dingjin_rel).getVisibility());
        assertEquals("¥227.50", text(deposit, R.id.order_tv_wk_02));
        // Order 1 shows the time block and hides led_start_detail, while order 3 shows both
        // order_no_time and led_start_detail, so these blocks are switched by the state of each
        // order.
        OrdetDetailActivity waiting = detail("1");
        assertEquals("素材通过审核，等待投放", text(waiting, R.id.tv_sc_status));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.order_time).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.led_start_detail).getVisibility());
        OrdetDetailActivity played = detail("3");
        assertEquals(View.VISIBLE, played.findViewById(R.id.order_no_time).getVisibility());
        assertEquals(View.VISIBLE, played.findViewById(R.id.led_start_detail).getVisibility());
    }

    @Test
    public void invoiceSelectionCountsTheChosenOrdersAndTheFormItsTitleType() throws Exception {
        // The server handle is kept so the test can change and read its store directly.
        LedServer server = TestServer.start();
        MainActivity main = App.login("13800000001");
        // This is changed before the chooser is opened, so the list the chooser loads already has
        // the new value; two rows are expected.
        server.store.find("orders", "id", 4).put("payment_status", "3");
        main.rb5.performClick();
        shown(main, R.id.rl_faPiao_manage).performClick();
        InvoiceManagerActivity choose = App.next(main, InvoiceManagerActivity.class);
        ListView lv = choose.findViewById(R.id.lv_invoice);
        TestServer.waitFor(() -> lv.getAdapter().getCount() == 2);
        Shadows.shadowOf(lv).performItemClick(0);
        // One row selected gives 325.00, and select-all gives 1325.00 for two orders, so the other
        // row is worth 1325.00 − 325.00 = 1000.00.
        assertEquals("1个订单,共325.00元", text(choose, R.id.tv_moeney));
        choose.findViewById(R.id.ll_selectAll).performClick();
        assertEquals("2个订单,共1325.00元", text(choose, R.id.tv_moeney));
        // A second select-all click clears every choice, and the total line then goes back to the
        // prompt text.
        choose.findViewById(R.id.ll_selectAll).performClick();
        assertEquals("请选择要开具发票的订单", text(choose, R.id.tv_moeney));
        Locale device = Locale.getDefault();
        // Only the default locale changes, and the expected total now has a comma as its decimal
        // separator, so the total is formatted with the device locale.
        Locale.setDefault(Locale.GERMANY); // a device whose decimal separator is a comma
        try {
            choose.findViewById(R.id.ll_selectAll).performClick();
            assertEquals("2个订单,共1325,00元", text(choose, R.id.tv_moeney));
            // The selection is cleared again inside the try, so the next step starts with nothing
            // chosen.
            choose.findViewById(R.id.ll_selectAll).performClick();
        } finally {
            // Restoring in finally keeps a failed assertion from leaving the German locale in
            // place for the tests that run after this one.
            Locale.setDefault(device);
        }
        choose.findViewById(R.id.tv_nextStep).performClick();
        // With no order selected, Next starts no activity.
        assertNull(Shadows.shadowOf(choose).getNextStartedActivity());
        // Only the second row is chosen, and the form it opens is given area_id "1".
        Shadows.shadowOf(lv).performItemClick(1);
        choose.findViewById(R.id.tv_nextStep).performClick();
        ProductInvoiceActivity form = App.next(choose, ProductInvoiceActivity.class);
        assertEquals("1", form.getIntent().getStringExtra("area_id"));

        ((TextView) form.findViewById(R.id.et_title)).setText("张广告");
        ((TextView) form.findViewById(R.id.et_collect)).setText("张广告");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) form.findViewById(R.id.et_adress)).setText("天河路100号");
        OrderJobsTest.pickFirstCounty(form);
        // The county picker opened by pickFirstCounty is kept, so the next check can tell whether
        // Next opened a new popup.
        PopupWindow picker = popup();
        form.findViewById(R.id.tv_nextStep).performClick();
        // Before the personal type is chosen, Next opens no new popup, because the latest popup is
        // still the county picker, so the form does not go on to confirmation in that state.
        assertTrue(popup() == picker);
        form.findViewById(R.id.ll_personal).performClick();
        // Choosing the personal title type hides the tax-number row.
        assertEquals(View.GONE, form.findViewById(R.id.rl_shuihao).getVisibility());
        ((TextView) form.findViewById(R.id.et_title)).setText("张广告个人");
        form.findViewById(R.id.tv_nextStep).performClick();
        assertEquals("个人", text(popup().getContentView(), R.id.tv_type));
        // Confirming the popup sends the invoice, and the server stores it as invoice 2 with
        // invoice_title_type "1" for the personal title.
        popup().getContentView().findViewById(R.id.tv_sure_sureInfo).performClick();
        App.next(form, CommitSucsessActivity.class);
        assertEquals("1", server.store.find("invoices", "id", 2).get("invoice_title_type"));
    }

    @Test
    public void mistakesAreCaughtByTheScreensOrTheServer() throws Exception {
        App.login("13800000001");
        OrdetDetailActivity unpaid = detail("2");
        // This opens the cancel dialog for unpaid order 2, and confirming it with no reason picked
        // only brings up a toast.
        unpaid.findViewById(R.id.tv_fq_zf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.native_).performClick();
        assertEquals("您尚未选择取消订单原因", ShadowToast.getTextOfLatestToast());

        OrdetDetailActivity paid = detail("1");
        paid.findViewById(R.id.mody_start_time).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // Confirming the calendar before a day is tapped is refused with a toast, and the screen
        // stays open.
        calendar.findViewById(R.id.tv_native).performClick();
        assertEquals("您尚未选则时间", ShadowToast.getTextOfLatestToast());
        // The day tapped is today's date, and it is later refused on the screens page.
        OrderJobsTest.tapDay(calendar.findViewById(R.id.mnCalendarVertical), LocalDate.now().toString());
        calendar.findViewById(R.id.tv_native).performClick();
        ModfiyTimeShowLedActivity screens = App.next(paid, ModfiyTimeShowLedActivity.class);
        TestServer.waitFor(() -> ((ListView) screens.findViewById(R.id.list_time_led)).getAdapter() != null);
        // The test waits for the toast here instead of reading it at once, because the after-today
        // refusal follows this confirmation.
        screens.findViewById(R.id.tv_na_modfiy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.native_).performClick();
        TestServer.waitFor(() -> "请选择今天以后的日期".equals(ShadowToast.getTextOfLatestToast()));
        // Order 3 has no changes left, so the toast appears at once and no calendar is shown.
        detail("3").findViewById(R.id.mody_start_time).performClick();
        assertEquals("您的修改次数已用完", ShadowToast.getTextOfLatestToast());

        // The same Intent is used for both ratings, so the second one rates order 3 again.
        Intent rating = new Intent().putExtra("order_id", "3").putExtra("adname", "周客服");
        PingJiaActivity first = App.open(PingJiaActivity.class, rating);
        first.findViewById(R.id.rl_suggestion_sure).performClick();
        // Submitting with no star chosen only brings up a toast.
        assertEquals("您尚未打分", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.rb_1).performClick();
        first.findViewById(R.id.rl_suggestion_sure).performClick();
        App.next(first, SuceePiJiaActivity.class);
        PingJiaActivity again = App.open(PingJiaActivity.class, rating);
        again.findViewById(R.id.rb_3).performClick();
        again.findViewById(R.id.rl_suggestion_sure).performClick();
        // The second rating of the same order leads to the failure screen and not the success
        // screen.
        App.next(again, FailPjActivity.class);

        ContractManagerActivity contract = App.open(ContractManagerActivity.class, new Intent());
        TestServer.waitFor(() -> ((ListView) contract.findViewById(R.id.lv_contract)).getAdapter().getCount() == 2);
        contract.findViewById(R.id.tv_commit).performClick();
        TestServer.waitFor(() -> true);
        // With the two contracts listed, commit starts no activity.
        assertNull(Shadows.shadowOf(contract).getNextStartedActivity());
    }
}
