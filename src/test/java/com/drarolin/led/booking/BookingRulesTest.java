/*
 * Drives the booking screens from a logged-in main activity, with the Book and App helpers moving
 * between screens and TestServer.waitFor polling until server answers show on screen. Every test
 * begins with Book.fresh(), then follows one job: pricing an order across provinces, picking dates
 * and stock, choosing areas on the separate area screens, and reading the payment result screens.
 * The static grid helper opens a home-grid entry by its label for the area test, and result reads
 * whichever outcome section a payment result screen shows. The assertions compare screen text, so
 * the expected strings carry the app's own formatting.
 */
package com.drarolin.led.booking;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.OrdetDetailActivity;
import com.drarolin.led.activity.PayModeActivity;
import com.drarolin.led.activity.PaySuccessActivity;
import com.drarolin.led.activity.QueryActivity;
import com.drarolin.led.activity.SelectorCountryActivity;
import com.drarolin.led.activity.SelectorProvinceActivity;
import com.drarolin.led.activity.SureOrderActivity;
import com.drarolin.led.activity.TouFangAreaActivity;
import com.drarolin.led.activity.XianXiaPayActivity;
import com.drarolin.led.fragment.HomeFragment;
import com.drarolin.led.utils.ClassEventFragment;
import com.drarolin.led.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import static com.drarolin.led.booking.Book.date;
import static com.drarolin.led.booking.Book.item;
import static com.drarolin.led.booking.Book.popup;
import static com.drarolin.led.booking.Book.row;
import static com.drarolin.led.booking.Book.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the booking jobs rest on: prices, dates, area selection and the payment results. */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

    @Before
    public void fresh() {
        Book.fresh();
    }

    @Test
    public void orderScreenPricesDepositDiscountAndSalesman() throws Exception {
        // The ad tab's view comes from the tab returned for the logged-in phone, and its context
        // is the hosting MainActivity that the later screens are opened from.
        View ad = Book.adTab("13800000001").getView();
        MainActivity main = (MainActivity) ad.getContext();
        // A1, 30 s, 20 a day: four times the screens' day prices, for 19 days, all provinces
        Book.choose(ad, 0, 1, 1);
        ad.findViewById(R.id.rl_date).performClick();
        Book.dates(20, 38);
        ad.findViewById(R.id.ll_ad_province).performClick();
        QueryActivity q = Book.query(main, ad);
        // Each query row joins the address and its price, and the expected figures are the row
        // prices for this choice.
        assertEquals("广东省·广州市 ¥360.00", text(row(q, 0), R.id.tv_address) + " " + text(row(q, 0), R.id.tv_price_query));
        assertEquals("广东省·深圳市 ¥260.00", text(row(q, 1), R.id.tv_address) + " " + text(row(q, 1), R.id.tv_price_query));
        q.findViewById(R.id.tv_all_selected).performClick();
        // Selecting all puts the summed price in brackets and turns the button into cancel-all;
        // 13148.00 is the total for every province over the 19 days.
        assertEquals("(¥13148.00) 取消全选", Book.price(q) + " " + text(q, R.id.tv_select_all));
        q.findViewById(R.id.tv_sure_query).performClick();

        SureOrderActivity sure = App.next(q, SureOrderActivity.class);
        // The order screen fills in its total only after a server answer, so the test waits before
        // comparing.
        TestServer.waitFor(() -> text(sure, R.id.tv_sure_totalPrice).equals("¥13148.00"));
        // The total time is 30 s × 20 plays a day × 19 days = 11400 s, and with full payment the
        // amount due equals the total.
        assertEquals("11400秒 ¥13148.00", text(sure, R.id.tv_sure_zongShiChang) + " " + text(sure, R.id.tv_sure_needPay));
        // 10000 and more may be paid by a deposit of the position's ratio
        sure.findViewById(R.id.rl_sure_leixing).performClick();
        // The pay-type popup offers a part-payment choice, and picking it switches the order to a
        // deposit.
        popup().getContentView().findViewById(R.id.tv_payType_part).performClick();
        // The deposit is 13148.00 × 0.3 = 3944.40, so the position's ratio here works out to 30 %.
        assertEquals("定金支付 ¥3944.40", text(sure, R.id.tv_sure_payType) + " " + text(sure, R.id.tv_sure_needPay));
        EditText finalPrice = sure.findViewById(R.id.all_order_price_finsh);
        finalPrice.setText("20000");
        // A final price above the order amount raises a toast, and the field is expected to read
        // 2000 afterwards.
        assertEquals("该价格超出订单金额 2000", ShadowToast.getTextOfLatestToast() + " " + finalPrice.getText());
        finalPrice.setText("11000");
        ((EditText) sure.findViewById(R.id.et_sure_name)).setText("张广告");
        sure.findViewById(R.id.rl_suggestion_sure).performClick();
        // With 11000 against a total of 13148.00, submitting is refused as beyond the largest
        // allowed discount.
        assertEquals("最终价格超出最大折扣", ShadowToast.getTextOfLatestToast());

        EditText phone = sure.findViewById(R.id.et_sure_phone);
        // Each pair is a phone typed into the salesman field and the toast expected for it: a
        // malformed number, a registered user who is not a salesman, and an unregistered number.
        for (String[] c : new String[][]{{"123", "手机号格式不正确"}, {"13800000001", "该手机号不是业务员"}, {"13900000009", "该手机号未注册"}}) {
            phone.setText(c[0]);
            // The toast is cleared first so that the wait can't be met by the previous case's
            // message.
            ShadowToast.reset();
            sure.findViewById(R.id.tv_sure_checkPhone).performClick();
            TestServer.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // After all three refusals the check button still shows its unchecked label.
        assertEquals("检查手机号", text(sure, R.id.tv_sure_checkPhone));
    }

    @Test
    public void datesComeFromTheCalendarAndChangeTheStock() throws Exception {
        View ad = Book.adTab("13800000001").getView();
        MainActivity main = (MainActivity) ad.getContext();
        Book.choose(ad, 0, 0, 0);
        ad.findViewById(R.id.rl_date).performClick();
        // The date row opens the SelectTimeDiaog calendar, and its window's decor view holds the
        // day cells.
        View calendar = Book.dialog(com.drarolin.led.dialog.SelectTimeDiaog.class).getWindow().getDecorView();
        // the calendar starts on the 1st of this month; days before today can't be picked
        int first = 1 - Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // first is the 1st's offset from today as Book.day takes it: on the 15th it is 1 − 15 =
        // −14, so that cell must have no click listener, and only when today is the 1st (offset 0)
        // may it be picked.
        assertEquals(first < 0, !Book.day(calendar, first).hasOnClickListeners());
        // only a start day: the dialog closes and the dates stay
        Book.day(calendar, 2).performClick();
        // tv_native closes the dialog with only a start day chosen.
        calendar.findViewById(R.id.tv_native).performClick();
        assertEquals(date(15) + " " + date(15) + " 1天", text(ad, R.id.tv_ad_startTime) + " " + text(ad, R.id.tv_ad_endTime)
                + " " + text(ad, R.id.tv_ad_day));

        // Book.counties picks county areas before the query screen opens.
        Book.counties(main, ad, 0);
        QueryActivity q = Book.query(main, ad);
        // The first row is flagged as short of stock for the chosen day.
        assertEquals("天河区·石牌街道 所选地区余量不足", text(row(q, 0), R.id.tv_address) + " " + text(row(q, 0), R.id.tv_not_enough));
        row(q, 1).findViewById(R.id.iv_add).performClick();
        // Adding the second row prices the selection at 15.00.
        assertEquals("(¥15.00)", Book.price(q));
        // other dates: the selection is dropped and the stock asked again
        q.findViewById(R.id.rl_time_selector).performClick();
        Book.dates(20, 21);
        // The stock is fetched again for the new dates: the wait ends once more than two rows show
        // and the first row no longer reports a shortage.
        TestServer.waitFor(() -> Book.rows(q).getAdapter().getCount() > 2 && text(row(q, 0), R.id.tv_not_enough).isEmpty());
        // The query header shows the dates without their first five characters, and the bracketed
        // price is empty because the earlier selection was dropped.
        assertEquals(date(20).substring(5) + " " + date(21).substring(5) + " ", text(q, R.id.tv_startTime) + " "
                + text(q, R.id.tv_endTime) + " " + Book.price(q));
        row(q, 0).findViewById(R.id.iv_add).performClick();
        // For the new dates the first row can be added, and it costs 100.00.
        assertEquals("(¥100.00)", Book.price(q));
    }

    /**
     * Opens a home-grid entry by its label: it selects the rb2 tab, waits until a HomeFragment's
     * grid has items, then clicks every cell whose label equals name.
     */
    static void grid(MainActivity main, String name) throws Exception {
        main.rb2.performClick();
        // A one-element array lets the waiting lambda store the grid, since a local captured by a
        // lambda must stay effectively final.
        GridView[] g = new GridView[1];
        TestServer.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Fragments that are not an attached HomeFragment leave the last grid found in
                // place, so the order of the fragments doesn't matter.
                g[0] = f instanceof HomeFragment && f.getView() != null ? f.getView().findViewById(R.id.home_my_gird) : g[0];
            }
            return g[0] != null && g[0].getAdapter() != null && g[0].getAdapter().getCount() > 0;
        });
        for (int i = 0; i < g[0].getAdapter().getCount(); i++) {
            // A cell view is built from the adapter so its label can be read and the cell passed
            // to performItemClick.
            View cell = g[0].getAdapter().getView(i, null, g[0]);
            if (text(cell, R.id.adapter_home_tv).equals(name)) {
                g[0].performItemClick(cell, i, i);
            }
        }
    }

    @Test
    public void areasChosenOnEachAreaScreenReachTheQueryAndTheAdTab() throws Exception {
        View ad = Book.adTab("13800000001").getView();
        MainActivity main = (MainActivity) ad.getContext();
        Book.choose(ad, 1, 0, 0);
        ad.findViewById(R.id.ll_ad_province).performClick();
        QueryActivity q = Book.query(main, ad);
        q.findViewById(R.id.rl_selectorPlace).performClick();
        SelectorProvinceActivity provinces = App.next(q, SelectorProvinceActivity.class);
        ListView list = provinces.findViewById(R.id.lv_province);
        // The province list is expected to hold four rows, the first of them 全国.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 4);
        // 全国 checks and unchecks them all; with none checked nothing is sent
        item(list, 0);
        item(list, 0);
        provinces.findViewById(R.id.tv_sure).performClick();
        // With nothing checked, the confirm button does not close the province screen.
        assertFalse(provinces.isFinishing());
        item(list, 1);
        provinces.findViewById(R.id.tv_sure).performClick();
        // Picking one province names it on the query screen and reloads the rows, four of them for
        // 广东省.
        TestServer.waitFor(() -> text(q, R.id.tv_selectPlace).equals("广东省") && Book.rows(q).getAdapter().getCount() == 4);
        assertEquals("广东省·广州市", text(row(q, 0), R.id.tv_address));

        // the home grid's area screens tell the ad tab
        grid(main, "投放地区");
        // The 投放地区 entry opens TouFangAreaActivity, whose single row is checked and confirmed.
        TouFangAreaActivity all = App.next(main, TouFangAreaActivity.class);
        ListView country = all.findViewById(R.id.lv_touFang_city);
        TestServer.waitFor(() -> country.getAdapter().getCount() == 1);
        item(country, 0);
        all.findViewById(R.id.tv_touFang_sure).performClick();
        // The ad tab's area text is expected to list three provinces joined with 、.
        TestServer.waitFor(() -> text(ad, R.id.tv_ad_area).equals("广东省、浙江省、北京市"));

        // and work when the ad tab was never opened (a new process: no listener yet)
        Field listeners = ClassEventFragment.class.getDeclaredField("classEvent");
        listeners.setAccessible(true);
        listeners.set(null, null);
        MainActivity plain = App.login("13800000001");
        grid(plain, "投放区县");
        SelectorCountryActivity counties = App.next(plain, SelectorCountryActivity.class);
        ListView xian = counties.findViewById(R.id.lv_xian_xian);
        TestServer.waitFor(() -> xian.getAdapter() != null && xian.getAdapter().getCount() == 2);
        item(xian, 1);
        counties.findViewById(R.id.tv_touFang_sure).performClick();
        // The county screen still finishes after confirming, even with no listener to tell.
        TestServer.waitFor(counties::isFinishing);
    }

    @Test
    public void paymentAnswersLeadToTheirResultScreens() throws Exception {
        App.login("13800000001");
        // Order 2's detail screen is opened directly by its id, and the test waits until its order
        // number arrives.
        OrdetDetailActivity detail = App.open(OrdetDetailActivity.class, new Intent().putExtra("order_id", "2"));
        TestServer.waitFor(() -> text(detail, R.id.order_number).equals("LD202400000002"));
        detail.findViewById(R.id.tv_go_on_pay).performClick();
        PayModeActivity pay = App.next(detail, PayModeActivity.class);
        pay.findViewById(R.id.rl_pay_sure).performClick();
        // Confirming before any pay mode is picked starts no screen.
        assertNull(Shadows.shadowOf(pay).getNextStartedActivity());
        // Alipay without its wallet answers unpaid
        pay.findViewById(R.id.ll_pay_alipay).performClick();
        pay.findViewById(R.id.rl_pay_sure).performClick();
        // Without an Alipay wallet the answer is unpaid, so the result screen shows failure and a
        // toast says the same.
        assertEquals("支付失败", result(App.next(pay, PaySuccessActivity.class)));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.ll_pay_underlinepayment).performClick();
        pay.findViewById(R.id.rl_pay_sure).performClick();
        XianXiaPayActivity offline = App.next(pay, XianXiaPayActivity.class);
        // The offline screen shows the service phone from the server and the order number as the
        // transfer code.
        TestServer.waitFor(() -> text(offline, R.id.tv_xianxia_phone).equals("400-800-1234"));
        assertEquals("LD202400000002", text(offline, R.id.tv_xianxia_code));
        offline.findViewById(R.id.rl_xianxia_sure).performClick();
        // Submitting the offline payment leads to the result screen's submitted state.
        assertEquals("提交成功", result(App.next(offline, PaySuccessActivity.class)));
        // a paid order is refused, and the screen stays
        XianXiaPayActivity owesNothing = App.open(XianXiaPayActivity.class, new Intent().putExtra("order_id", "1"));
        owesNothing.findViewById(R.id.rl_xianxia_sure).performClick();
        TestServer.waitFor(() -> "该订单无需支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(owesNothing.isFinishing());

        // paid (Alipay's 9000): the whole time was bought
        PaySuccessActivity paid = App.open(PaySuccessActivity.class, new Intent().putExtra("order_id", "4").putExtra("type", "1"));
        TestServer.waitFor(() -> paid.findViewById(R.id.ll_paySuccess_alipay).getVisibility() == View.VISIBLE);
        // tv_pianCha stays hidden for this fully bought order.
        assertEquals(View.GONE, paid.findViewById(R.id.tv_pianCha).getVisibility());
        WXPayEntryActivity wx = App.open(WXPayEntryActivity.class, new Intent());
        PayResp cancelled = new PayResp();
        // The test treats errCode -2 as a cancelled WeChat payment, and onResp then shows the
        // failure header and section.
        cancelled.errCode = -2;
        wx.onResp(cancelled);
        assertEquals("支付失败", text(wx, R.id.tv_header));
        assertEquals(View.VISIBLE, wx.findViewById(R.id.ll_paySuccess_alipayFail).getVisibility());
    }

    /** The result screen's title, and which of its parts shows. */
    static String result(Activity a) {
        // The offline section is checked first, and when it is hidden the failure section is the
        // one taken.
        int shown = a.findViewById(R.id.ll_paySuccess_xianXia).getVisibility() == View.VISIBLE ? R.id.ll_paySuccess_xianXia
                : R.id.ll_paySuccess_alipayFail;
        // For the failure section this is the real check that it shows; for the offline section it
        // holds by the choice above.
        assertTrue(a.findViewById(shown).getVisibility() == View.VISIBLE);
        return text(a, R.id.tv_header);
    }
}
