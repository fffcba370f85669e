/*
 * Robolectric tests that pin down rules of the app's helpers: the decimal limit of the money input
 * filter, day arithmetic in GuangGaoUtils, how PayResult reads Alipay's map, how Jump routes each
 * target, and how an upload through PutObjectSample reaches the test server's object store. The
 * Jump test reads Jump's own source and compares its case labels with the targets it tries, so a
 * new case without a row in the table fails the test. The upload helper blocks until the listener
 * reports success or failure, then returns what the callbacks recorded.
 */
package com.drarolin.led.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;

import com.drarolin.led.Sample.PutObjectSample;
import com.drarolin.led.TestServer;
import com.drarolin.led.V2Activity.AdQueryActivity;
import com.drarolin.led.V2Activity.MyPartnerActivity;
import com.drarolin.led.V2Activity.YwyOrderListActivity;
import com.drarolin.led.activity.*;
import com.drarolin.led.helper.Jump;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.retrofit.ResponseListener01;
import com.drarolin.led.signin.activity.TeamManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.LedServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the app's own helpers that its jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    /** Money fields take at most two digits after the point; a refused edit leaves the text as it was. */
    @Test
    public void moneyTakesAtMostTwoDecimals() {
        // The field is built on the Robolectric application context, so the filter runs without
        // any activity; edits through getText() pass through the filter just as typing would.
        EditText money = new EditText(RuntimeEnvironment.getApplication());
        money.setFilters(new InputFilter[]{new MoneyValueFilter()});
        money.setText("12.3");
        // "12.3" plus "4" gives two decimals and is kept; adding "5" next would make three
        // decimals, so the edit is refused and the text stays "12.34".
        money.getText().append("4");
        assertEquals("12.34", money.getText().toString());
        money.getText().append("5");
        assertEquals("12.34", money.getText().toString());
        // A digit inserted before the point only lengthens the whole part, which the decimal limit
        // leaves alone.
        money.getText().insert(0, "9");
        assertEquals("912.34", money.getText().toString());
        // A point inserted after the first digit would give "1.234", three decimals, so the insert
        // is refused and the text stays "1234".
        money.setText("1234");
        money.getText().insert(1, ".");
        assertEquals("1234", money.getText().toString());
    }

    /** An order's end date is the start plus the days; the day count is end minus start. */
    @Test
    public void orderDatesCountWholeDays() throws Exception {
        // Worked example: 2018-05-30 plus 3 days steps through 05-31 and 06-01 to 06-02; the next
        // two lines cover a year rollover and the leap day of 2020.
        assertEquals("2018-06-02", GuangGaoUtils.getDateStr("2018-05-30", 3));
        assertEquals("2019-01-01", GuangGaoUtils.getDateStr("2018-12-31", 1));
        assertEquals("2020-02-29", GuangGaoUtils.getDateStr("2020-02-28", 1));
        // An empty start date yields an empty string instead of an error, while getCompareDate
        // below throws ParseException on the same input.
        assertEquals("", GuangGaoUtils.getDateStr("", 3));
        assertEquals(0, GuangGaoUtils.getCompareDate("2018-05-30", "2018-05-30"));
        // March has 31 days, so 03-01 to 04-01 counts 31; with the later date first, as in the
        // next line, the count is negative.
        assertEquals(31, GuangGaoUtils.getCompareDate("2018-03-01", "2018-04-01"));
        assertEquals(-3, GuangGaoUtils.getCompareDate("2018-06-02", "2018-05-30"));
        try {
            GuangGaoUtils.getCompareDate("", "2018-05-30");
            fail("an unreadable date must throw ParseException");
        } catch (ParseException expected) {
        }
    }

    /** Alipay's answer map gives the status ("9000" paid) and the result. */
    @Test
    public void payResultReadsAlipaysMap() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
        PayResult paid = new PayResult(raw);
        assertEquals("9000", paid.getResultStatus());
        assertEquals(raw.get("result"), paid.getResult());
        // A null map gives a null status rather than an exception.
        assertNull(new PayResult(null).getResultStatus());
    }

    /** Every target in Jump opens its declared screen with exactly the extras that screen reads;
     *  an unknown target opens nothing. */
    @Test
    public void jumpTargetsOpenTheirScreens() throws Exception {
        // The same link and "5" are passed to every target. Each row of the table holds the target
        // name, the expected activity class, then key/value pairs of the extras that screen should
        // get.
        String link = "http://127.0.0.1/wap/page";
        Object[][] targets = {
                {"xiaozu", InstalTeamActivity.class}, {"web", WebActivity.class, "url", link},
                {"share", ShareWebActivity.class, "url", link}, {"ad_web", AdWebActivity.class, "url", link, "type", "1"},
                {"pdf", PdfWebViewActivity.class, "url", link}, {"training_video", StartVideoplayerActivity.class},
                {"business_query", BusinessQueryActivity.class}, {"area_city", SelectorCity2Activity.class},
                {"area_county", SelectorCountryActivity.class}, {"area_select", TouFangAreaActivity.class},
                {"manage_screen", ManageScreenActivity.class}, {"edit_function", Edit2Activity.class},
                {"friends", FriendsActivity.class}, {"my_partner", MyPartnerActivity.class},
                {"install_business", InstalBusinessActivity.class}, {"apply_install", SqAzSreenActivity.class},
                {"photo_zoom", PhotoZoomActivity.class}, {"shop_info", CheckOrderInfoActivity.class, "shop_id", "5"},
                {"performance", YeJiActivity.class}, {"image_grid", ImageSwipGirdActivity.class},
                {"my_shop", MyShopActivity.class}, {"my_money", MyMoneyYJActivity.class},
                {"apply_or_install", InternalSetupActivity.class}, {"shop_list", ShopListActivity.class},
                {"stock_calendar", LedMoreDetailActivity.class}, {"stock_query", AdQueryActivity.class},
                {"salesman_orders", MyOederActivity.class, "ad", "1"},
                {"salesman_order_list", YwyOrderListActivity.class}, {"team_manage", TeamManageActivity.class}};
        // Every `case "name"` label in Jump's source goes into named. The path is relative, so the
        // test must run with the module directory as its working directory.
        TreeSet<String> named = new TreeSet<>(), tested = new TreeSet<>();
        Matcher m = Pattern.compile("case \"(\\w+)\"").matcher(new String(Files.readAllBytes(
                Paths.get("src/main/java/com/drarolin/led/helper/Jump.java")), "UTF-8"));
        while (m.find()) {
            named.add(m.group(1));
        }
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, starting an activity that the manifest does not declare fails,
        // so each target's screen must be registered.
        shadowOf(app).checkActivities(true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        for (Object[] t : targets) {
            tested.add((String) t[0]);
            // Each call should start exactly one activity; getNextStartedActivity removes it from
            // the queue, so every loop pass reads only its own intent.
            Jump.SwichJump((String) t[0], from, link, "5");
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals((String) t[0], ((Class<?>) t[1]).getName(), started.getComponent().getClassName());
            Map<String, Object> extras = new HashMap<>(), expected = new HashMap<>();
            // A start with no extras counts as an empty map, so rows without pairs compare equal
            // to it.
            for (String key : started.getExtras() == null ? new TreeSet<String>() : started.getExtras().keySet()) {
                extras.put(key, started.getExtras().get(key));
            }
            for (int i = 2; i < t.length; i += 2) {
                expected.put((String) t[i], t[i + 1]);
            }
            // The whole maps are compared, so any extra key beyond the listed pairs fails the
            // test, as does a missing or different value.
            assertEquals((String) t[0], expected, extras);
        }
        // Equal sets mean every case label in Jump has a row and no row names a target that Jump
        // lacks.
        assertEquals(named, tested);
        // Neither of these names may start an activity, and a null target must not throw.
        Jump.SwichJump("closewebview", from, link, "");
        Jump.SwichJump(null, from, link, "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Runs one upload and records the latest value of each callback in a ConcurrentHashMap,
     * because the callbacks can arrive on another thread; later progress reports overwrite earlier
     * ones.
     */
    private static Map<String, String> upload(String cosPath, String srcPath) throws Exception {
        Map<String, String> got = new ConcurrentHashMap<>();
        PutObjectSample.putObjectForSamllFile(MyApplication.bizService, cosPath, srcPath, new ResponseListener01() {
            @Override
            public void onSuccess(String string) {
                got.put("success", string);
            }

            @Override
            public void onFail(String token_valid) {
                got.put("fail", token_valid);
            }

            @Override
            public void onProgress(String pro) {
                got.put("progress", pro);
            }
        });
        TestServer.waitFor(() -> got.containsKey("success") || got.containsKey("fail"));
        return got;
    }

    /** An upload puts the file's bytes in the object store and hands back their address; a missing
     *  file reports a failure and sends nothing. */
    @Test
    public void uploadStoresTheFileAndGivesItsAddress() throws Exception {
        // The returned server's store is read directly to check what the upload sent.
        LedServer server = TestServer.start();
        byte[] bytes = new byte[50000];
        // The fixed seed 7 makes the 50000 bytes the same on every run.
        new Random(7).nextBytes(bytes);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), bytes);
        String cosPath = "member/1/1700000000000L0.42.jpg";

        Map<String, String> got = upload(cosPath, file.getPath());
        // The address handed back is the led.cosUrl property, then "/cos/", then the object path.
        assertEquals(System.getProperty("led.cosUrl") + "/cos/" + cosPath, got.get("success"));
        assertEquals("100", got.get("progress"));
        assertArrayEquals(bytes, server.store.objects.get(cosPath));

        // Adding ".none" names a file that does not exist; the callback must report "文件不存在" and
        // the store must get no object under that path.
        got = upload("member/1/none.jpg", file.getPath() + ".none");
        assertEquals("文件不存在", got.get("fail"));
        assertFalse(got.containsKey("success"));
        assertFalse(server.store.objects.containsKey("member/1/none.jpg"));
    }
}
