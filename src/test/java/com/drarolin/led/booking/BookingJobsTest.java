/*
 * End-to-end Robolectric tests that walk an advertiser through booking in the running app against
 * the test server. They choose position, time, dates and areas on the ad tab, query which screens
 * are free, confirm and pay for an order, and upload ad material and place it on screens. Each
 * test taps views through the `Book` helpers, waits on asynchronous loads with
 * `TestServer.waitFor`, and checks toasts, view texts and rows in the server's store. `@Before`
 * clears the query's event observers before every test. The nested `Gallery` provider and
 * `photo()` supply the phone's gallery for the upload test; `Gallery.FILES` is static state that
 * this test clears and refills before the provider is registered.
 */
package com.drarolin.led.booking;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.V2Activity.PaySuccess2Activity;
import com.drarolin.led.activity.AreaXuanZeActivity;
import com.drarolin.led.activity.GetAllPhotoActivity;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.OrdetDetailActivity;
import com.drarolin.led.activity.PayModeActivity;
import com.drarolin.led.activity.PaySuccessActivity;
import com.drarolin.led.activity.PreviewAdActivity;
import com.drarolin.led.activity.QueryActivity;
import com.drarolin.led.activity.RuleActivity;
import com.drarolin.led.activity.ScMangerActivity;
import com.drarolin.led.activity.Sc_Photo_ZoomActivity;
import com.drarolin.led.activity.SelectorCityActivity;
import com.drarolin.led.activity.ShopBranchActivity;
import com.drarolin.led.activity.SureOrderActivity;
import com.drarolin.led.activity.UploadScActivity;
import com.drarolin.led.activity.WebActivity;
import com.drarolin.led.activity.WebCalendarActivity;
import com.drarolin.led.activity.XianXiaPayActivity;
import com.drarolin.led.dialog.SelectorCityDialog;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import server.LedServer;

import static com.drarolin.led.booking.Book.date;
import static com.drarolin.led.booking.Book.item;
import static com.drarolin.led.booking.Book.popup;
import static com.drarolin.led.booking.Book.row;
import static com.drarolin.led.booking.Book.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The booking jobs from the app's start: choose, query what is free, order and pay, ad material. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    /**
     * Runs before every test, so screens left by an earlier test do not react to this test's query
     * events.
     */
    @Before
    public void fresh() {
        Book.fresh();
    }

    @Test
    public void chooseWhatToBookOnTheAdTab() throws Exception {
        // `adTab` turns the ad tab on in preferences before logging in; the fragment's view has
        // `MainActivity` as its context.
        View ad = Book.adTab("13800000001").getView();
        MainActivity main = (MainActivity) ad.getContext();
        // Confirming before anything is chosen must be refused with a toast about the empty area.
        ad.findViewById(R.id.rl_suggestion_sure).performClick();
        assertEquals("投放地区不能为空", ShadowToast.getTextOfLatestToast());
        // Indices pick the first position, the second duration and the first frequency, which
        // shows as "A1广告位 30秒 10次/天".
        Book.choose(ad, 0, 1, 0);
        ad.findViewById(R.id.rl_date).performClick();
        // Days 3 through 9 from today count both ends: 9 − 3 + 1 = 7, hence "7天".
        Book.dates(3, 9);
        assertEquals("A1广告位 30秒 10次/天 " + date(3) + " " + date(9) + " 7天", text(ad, R.id.tv_ad_adPosition) + " "
                + text(ad, R.id.tv_ad_selctorTime) + " " + text(ad, R.id.tv_ad_pinLv) + " " + text(ad, R.id.tv_ad_startTime)
                + " " + text(ad, R.id.tv_ad_endTime) + " " + text(ad, R.id.tv_ad_day));

        ad.findViewById(R.id.tv_ad_area).performClick();
        SelectorCityActivity pick = App.next(main, SelectorCityActivity.class);
        ListView counties = pick.findViewById(R.id.lv_touFang_city);
        TestServer.waitFor(() -> counties.getAdapter().getCount() == 2);
        // Confirming with no county picked must be refused with a toast rather than closing the
        // picker.
        pick.findViewById(R.id.tv_touFang_sure).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        item(counties, 0);
        item(counties, 1);
        pick.findViewById(R.id.tv_touFang_sure).performClick();
        TestServer.waitFor(pick::isFinishing);
        assertEquals("天河区、越秀区", text(ad, R.id.tv_ad_area));

        // The chosen-areas screen lists one city on the left and the two picked counties on the
        // right.
        ad.findViewById(R.id.tv_ad_selected).performClick();
        AreaXuanZeActivity chosen = App.next(main, AreaXuanZeActivity.class);
        ListView cities = chosen.findViewById(R.id.lv_xian_city), picked = chosen.findViewById(R.id.lv_xian_xian);
        TestServer.waitFor(() -> picked.getAdapter().getCount() == 2);
        assertEquals(1, cities.getAdapter().getCount());
        // Tapping a county opens a popup with its two streets.
        item(picked, 0);
        ListView streets = popup().getContentView().findViewById(R.id.lv_street);
        TestServer.waitFor(() -> streets.getAdapter().getCount() == 2);

        ad.findViewById(R.id.tv_rule).performClick();
        // `Book.page` fetches the web view's last URL from the server, so the check is made on the
        // rules page's own text.
        String rules = Book.page(App.next(main, RuleActivity.class).findViewById(R.id.webView_rule));
        assertTrue(rules, rules.contains("A1广告位：全屏轮播") && rules.contains("定金比例30%"));
        ad.findViewById(R.id.rl_ad_preview).performClick();
        ListView positions = App.next(main, PreviewAdActivity.class).findViewById(R.id.lv_preview);
        TestServer.waitFor(() -> positions.getAdapter().getCount() == 5);
    }

    @Test
    public void queryWhatIsFreeSelectAreasAndSeeThePrice() throws Exception {
        View ad = Book.adTab("13800000001").getView();
        MainActivity main = (MainActivity) ad.getContext();
        Book.choose(ad, 0, 0, 0);
        // Switching to the city scope makes the area field open the city dialog.
        ad.findViewById(R.id.ll_ad_city).performClick();
        ad.findViewById(R.id.tv_ad_area).performClick();
        SelectorCityDialog cityDialog = (SelectorCityDialog) Book.dialog(SelectorCityDialog.class);
        ListView cities = cityDialog.findViewById(R.id.lv_selectorCity_dialog);
        // The dialog fills its list asynchronously, so the adapter is null until the first answer
        // arrives.
        TestServer.waitFor(() -> cities.getAdapter() != null);
        item(cities, 0);
        item(cities, 1);
        cityDialog.findViewById(R.id.tv_sure_dialog).performClick();
        TestServer.waitFor(() -> text(ad, R.id.tv_ad_area).equals("广州市、深圳市"));

        // one day, 15 days on: the seeded order fills the screens of 天河区
        QueryActivity q = Book.query(main, ad);
        // The adapter's count includes two entries that are not area rows, so 4 area rows remain.
        assertEquals(4, Book.rows(q).getAdapter().getCount() - 2);
        assertEquals("广州市·天河区 ¥65.00 所选地区余量不足", text(row(q, 0), R.id.tv_address) + " "
                + text(row(q, 0), R.id.tv_price_query) + " " + text(row(q, 0), R.id.tv_not_enough));
        // With no row added, confirming must ask for an area.
        q.findViewById(R.id.tv_sure_query).performClick();
        assertEquals("请选择广告投放地区", ShadowToast.getTextOfLatestToast());
        // The full row of 天河区 refuses to be added and repeats the shortage message.
        row(q, 0).findViewById(R.id.iv_add).performClick();
        assertEquals("所选地区余量不足", ShadowToast.getTextOfLatestToast());
        // Rows 1 and 3 are added, so two areas are selected and the running total is ¥65.00.
        row(q, 1).findViewById(R.id.iv_add).performClick();
        row(q, 3).findViewById(R.id.iv_add).performClick();
        assertEquals("(¥65.00) 2", Book.price(q) + " " + text(q, R.id.tv_sum_select));

        q.findViewById(R.id.rl_calendar).performClick();
        WebCalendarActivity calendar = App.next(q, WebCalendarActivity.class);
        WebView web = calendar.findViewById(R.id.webView_calendar);
        assertTrue(Book.page(web).contains("共2块屏幕，可购买金额¥65.00"));
        // Calls the page's JavaScript bridge the way the page's own button does, which opens the
        // order confirmation.
        Book.webAction(web, "selectareawebview");
        SureOrderActivity sure = App.next(calendar, SureOrderActivity.class);
        TestServer.waitFor(() -> text(sure, R.id.tv_sure_totalPrice).equals("¥65.00"));
        // The confirmation lists rows 1 and 3 in the order they were added.
        assertEquals("越秀区、福田区", text(sure, R.id.tv_sure_area));

        // after a sort pick, one tap on the tab opens the sort list again
        q.findViewById(R.id.rl_paiXu).performClick();
        // The first sort option is picked; the next tap must reopen the list rather than need a
        // second tap.
        item(Book.popup().getContentView().findViewById(R.id.lv_paiXu), 0);
        q.findViewById(R.id.rl_paiXu).performClick();
        assertTrue(Book.popup().isShowing());
    }

    @Test
    public void confirmTheOrderAndPayWithWeChat() throws Exception {
        // The server handle lets the test read the created order from its store.
        LedServer server = TestServer.start();
        View ad = Book.adTab("13800000001").getView();
        MainActivity main = (MainActivity) ad.getContext();
        Book.choose(ad, 0, 0, 0);
        ad.findViewById(R.id.rl_date).performClick();
        // Days 13 through 16 give four days, shown on the confirmation as "4天".
        Book.dates(13, 16);
        Book.counties(main, ad, 0, 1);
        QueryActivity q = Book.query(main, ad);
        row(q, 0).findViewById(R.id.iv_add).performClick();
        row(q, 1).findViewById(R.id.iv_add).performClick();
        // Two added rows over four days total ¥260.00.
        assertEquals("(¥260.00)", Book.price(q));
        q.findViewById(R.id.tv_sure_query).performClick();

        SureOrderActivity sure = App.next(q, SureOrderActivity.class);
        TestServer.waitFor(() -> text(sure, R.id.tv_sure_totalPrice).equals("¥260.00"));
        assertEquals("石牌街道、五山街道 4天 3", text(sure, R.id.tv_sure_area) + " " + text(sure, R.id.tv_sure_tianshu)
                + " " + text(sure, R.id.tv_screenNumber));
        // Submitting with no customer name is refused by a toast.
        sure.findViewById(R.id.rl_suggestion_sure).performClick();
        assertEquals("客户名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) sure.findViewById(R.id.et_sure_name)).setText("张广告");
        ((EditText) sure.findViewById(R.id.et_sure_phone)).setText("13800000002");
        // The phone check asks the server and replaces the button's text with the name it returns.
        sure.findViewById(R.id.tv_sure_checkPhone).performClick();
        TestServer.waitFor(() -> text(sure, R.id.tv_sure_checkPhone).equals("李业务"));
        sure.findViewById(R.id.tv_sure_selectAdress).performClick();
        ListView places = popup().getContentView().findViewById(R.id.lv_popup_address);
        // The address popup drills down four levels; each wait ensures the next level has loaded
        // before its first row is tapped.
        for (String level : new String[]{"广东省", "广州市", "天河区", "石牌街道"}) {
            TestServer.waitFor(() -> places.getAdapter() != null && text(places.getAdapter().getView(0, null, places), R.id.tv_item_popup_area).equals(level));
            item(places, 0);
        }
        assertEquals("广东省广州市天河区石牌街道", text(sure, R.id.tv_sure_selectAdress));
        sure.findViewById(R.id.rl_suggestion_sure).performClick();

        WebActivity agreement = App.next(sure, WebActivity.class);
        WebView web = agreement.findViewById(R.id.webView1);
        // The agreement page states the full amount and that it is paid in full.
        assertTrue(Book.page(web).contains("订单金额：¥260.00（全额支付）"));
        Book.webAction(web, "submit_order");
        // The order id passed to the success screen is the key for finding the order in the
        // server's store.
        String orderId = App.next(agreement, PaySuccess2Activity.class).getIntent().getStringExtra("order_id");
        Map<String, Object> order = server.store.find("orders", "id", orderId);
        // The order keeps the price paid (260.00), a lower deal price (160.00) and payment status
        // "0".
        assertEquals("260.00 160.00 0", order.get("order_price") + " " + order.get("deal_price") + " " + order.get("payment_status"));

        // from the order list: the order's detail, then pay with WeChat, which has no wallet here
        OrdetDetailActivity detail = App.open(OrdetDetailActivity.class, new Intent().putExtra("order_id", orderId));
        // The detail screen is ready once it shows the order's stored code.
        TestServer.waitFor(() -> text(detail, R.id.order_number).equals(order.get("order_code")));
        detail.findViewById(R.id.tv_go_on_pay).performClick();
        PayModeActivity pay = App.next(detail, PayModeActivity.class);
        pay.findViewById(R.id.ll_pay_wechat).performClick();
        pay.findViewById(R.id.rl_pay_sure).performClick();
        // The pay screen saves the order id in preferences before calling WeChat; with no wallet
        // no activity starts and the order stays unpaid.
        TestServer.waitFor(() -> SPUtils.get(pay, "order_id", "").equals(orderId));
        assertNull(Shadows.shadowOf(pay).getNextStartedActivity());
        assertEquals("0", order.get("payment_status"));

        // offline transfer instead: the order records it and shows the transfer block
        pay.findViewById(R.id.ll_pay_underlinepayment).performClick();
        pay.findViewById(R.id.rl_pay_sure).performClick();
        // Confirming the offline transfer leads to the success screen, and the server sets the
        // order's `remittance` to "1".
        XianXiaPayActivity offline = App.next(pay, XianXiaPayActivity.class);
        offline.findViewById(R.id.rl_xianxia_sure).performClick();
        App.next(offline, PaySuccessActivity.class);
        TestServer.waitFor(() -> "1".equals(order.get("remittance")));
        OrdetDetailActivity again = App.open(OrdetDetailActivity.class, new Intent().putExtra("order_id", orderId));
        // After the transfer the detail shows the money block and hides the pay button.
        TestServer.waitFor(() -> again.findViewById(R.id.order_money).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.order_pay).getVisibility());

        // the answer a wallet would give: paid, but two of the four days were taken meanwhile
        WXPayEntryActivity result = App.open(WXPayEntryActivity.class, new Intent());
        PayResp paid = new PayResp();
        // `errCode` 0 is the WeChat SDK's success code, handed directly to `onResp` as the wallet
        // would.
        paid.errCode = 0;
        result.onResp(paid);
        // The result shows the 260.00 paid against the 160.00 actually bought.
        TestServer.waitFor(() -> text(result, R.id.tv_pianCha).contains("您实付260.00元，购买的实际广告总额价值为160.00元"));
        assertEquals("支付成功", text(result, R.id.tv_header));
    }

    /** The phone's gallery, holding the given image files. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates reads the files this test
         * added.
         */
        static final List<File> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Each row fills the caller's columns in order: the path as bytes ending in a zero
            // byte, the file name and the file's length.
            MatrixCursor c = new MatrixCursor(columns);
            for (File f : FILES) {
                c.addRow(new Object[]{(f.getPath() + "\0").getBytes(), f.getName(), f.length()});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /**
     * Makes a 300×200 PNG of random pixels seeded by the name's hash, so each name always gives
     * the same image in the app's cache directory.
     */
    static File photo(String name) throws Exception {
        BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(name.hashCode());
        // `i % 300` is the column and `i / 300` the row; for example, i = 301 sets pixel (1, 1).
        for (int i = 0; i < 300 * 200; i++) {
            img.setRGB(i % 300, i / 300, r.nextInt());
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    public void uploadAdMaterialAndPutItOnTheScreens() throws Exception {
        Gallery.FILES.clear();
        Gallery.FILES.add(photo("a.png"));
        Gallery.FILES.add(photo("b.png"));
        // Registers the gallery under the authority "media", where the photo picker queries it.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // Granting storage permission lets the picker list the gallery without asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LedServer server = TestServer.start();
        App.login("13800000003");
        // a tap on the first row of the shop list
        ShopBranchActivity shop = App.open(ShopBranchActivity.class, new Intent().putExtra("shop_id", "1"));
        View upload = shop.findViewById(R.id.tv_shop_ad_up_image);
        upload.performClick();
        ScMangerActivity materials = App.next(shop, ScMangerActivity.class);
        GridView grid = materials.findViewById(R.id.swipGrid);
        // The materials screen is ready once it has stored "mumber" in preferences.
        TestServer.waitFor(() -> SPUtils.contains(materials, "mumber"));
        // The count already on the grid is the baseline, so the checks do not depend on earlier
        // material.
        int before = grid.getAdapter().getCount();

        materials.findViewById(R.id.iv_add_image).performClick();
        GetAllPhotoActivity photos = App.next(materials, GetAllPhotoActivity.class);
        GridView all = photos.findViewById(R.id.all_gird);
        assertEquals(2, all.getAdapter().getCount());
        photos.findViewById(R.id.tv_header_right).performClick();
        // Finishing with no photo checked is refused with a toast.
        assertEquals("请您选择您要上传的素材", ShadowToast.getTextOfLatestToast());
        all.getAdapter().getView(0, null, all).findViewById(R.id.cb_check).performClick();
        all.getAdapter().getView(1, null, all).findViewById(R.id.cb_check).performClick();
        // The header counts the earlier material plus the two checked photos out of 30.
        assertEquals("完成(" + (before + 2) + "/30)", text(photos, R.id.tv_header_right));
        photos.findViewById(R.id.tv_header_right).performClick();

        UploadScActivity sending = App.next(photos, UploadScActivity.class);
        sending.findViewById(R.id.tv_up_load).performClick();
        TestServer.waitFor(sending::isFinishing);
        List<Map<String, Object>> sent = new ArrayList<>();
        // Only images stored under this member's upload path are the ones just sent.
        for (Map<String, Object> image : server.store.where("shop_images", "shop_id", "1")) {
            if (image.get("image_url").toString().contains("/cos/member/3/")) {
                sent.add(image);
            }
        }
        // New material starts with status "0" until it is put on the screens.
        assertEquals("0 0", sent.get(0).get("status") + " " + sent.get(1).get("status"));

        upload.performClick();
        ScMangerActivity again = App.next(shop, ScMangerActivity.class);
        GridView listed = again.findViewById(R.id.swipGrid);
        // Reopening the materials screen must list the two new images.
        TestServer.waitFor(() -> listed.getAdapter().getCount() == before + 2);
        listed.performItemClick(listed.getAdapter().getView(1, null, listed), 1, 1);
        Sc_Photo_ZoomActivity zoom = App.next(again, Sc_Photo_ZoomActivity.class);
        // Item index 1 shows as "2" of the total count in the zoom view.
        assertEquals("2 " + (before + 2), text(zoom, R.id.zoom_tv_small) + " " + text(zoom, R.id.zoom_tv_big));
        again.findViewById(R.id.tv_tf_led).performClick();
        // After the put-on tap the button reads "已投放", and both new images then have status "1".
        TestServer.waitFor(() -> text(again, R.id.tv_tf_led).equals("已投放"));
        assertEquals("1 1", sent.get(0).get("status") + " " + sent.get(1).get("status"));
    }
}
