/*
 * Drives the app's installation features end to end under Robolectric, from a seeded member's
 * login through the screens they open. Each test logs in by phone number and moves through screens
 * by clicking views and picking rows in popups and dialogs. It waits on the test server's
 * asynchronous answers with TestServer.waitFor or settle, then checks both the views' text and the
 * records in the server's store. Picture flows are simulated by writing small PNG files and
 * answering the screen's pending startActivityForResult requests through its shadow. Web pages are
 * fetched over HTTP directly, and one test calls a page's JavaScript bridge by reflection.
 */
package com.drarolin.led.install;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.Camera.PicCmeraPhotoActivity;
import com.drarolin.led.Camera.ShowPicActivity;
import com.drarolin.led.activity.*;
import com.drarolin.led.mode.Home;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.utils.ClassEventPhoto;
import com.drarolin.led.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.LedServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The installation jobs, each run from the login of a seeded member through the screens. */
@RunWith(RobolectricTestRunner.class)
public class InstallJobsTest {

    /** The home tab of a seeded member, with its grid loaded. */
    static MainActivity home(String phone) throws Exception {
        // App.login hands back the main screen for the member whose phone number is given; the
        // installation entries live on the tab that rb2 selects.
        MainActivity main = App.login(phone);
        main.rb2.performClick();
        // The grid's adapter is set only once the home data has arrived, so callers such as open
        // can rely on getAdapter() being non-null.
        TestServer.waitFor(() -> ((GridView) main.findViewById(R.id.home_my_gird)).getAdapter() != null);
        return main;
    }

    /** Taps the home grid item of the target and brings up the screen it opens. */
    static <T extends Activity> T open(MainActivity main, String target, Class<T> screen) throws Exception {
        // Finds the grid item by the target string of its FunctionEntity rather than by position,
        // so the tests do not depend on the order of the grid.
        GridView g = main.findViewById(R.id.home_my_gird);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            if (((Home.DataEntity.FunctionEntity) g.getAdapter().getItem(i)).getTarget().equals(target)) {
                // The view argument is null and the id is the position; the grid's click listener
                // must therefore work from the position alone.
                g.performItemClick(null, i, i);
                return App.next(main, screen);
            }
        }
        // Fails with the missing target's name instead of returning null, so a test that expects
        // an entry the member lacks stops here.
        throw new AssertionError("no grid item " + target);
    }

    /** Lets the server's answers and the uploads' callbacks arrive. */
    static void settle() throws Exception {
        // Three rounds of a waitFor whose condition is already true, each followed by a 150 ms
        // pause, then one last round: about 450 ms for background threads to post their results
        // between the passes that waitFor makes.
        for (int i = 0; i < 3; i++) {
            TestServer.waitFor(() -> true);
            Thread.sleep(150);
        }
        TestServer.waitFor(() -> true);
    }

    /** The text of the view with the id in each row of a list that has it. */
    static List<String> col(ListView l, int id) {
        // Returns an empty list when the list has no adapter yet, so callers can poll with it
        // before data arrives.
        List<String> out = new ArrayList<>();
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            // getView is called with no recycled view, so each row is inflated and bound afresh
            // from the adapter whether or not it is laid out on screen. Null items and rows
            // without the id are skipped, so the result can be shorter than getCount().
            TextView t = l.getAdapter().getItem(i) == null ? null : l.getAdapter().getView(i, null, l).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /**
     * The install business and screen management screens both put their shop list inside a
     * PullToRefreshListView with the same id; the inner ListView holds the rows.
     */
    static List<String> shops(Activity a) {
        return col(((PullToRefreshListView) a.findViewById(R.id.lv_instal)).getRefreshableView(), R.id.tv_item_name);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText still notifies any TextWatcher on the field, which is what lets a search screen
     * react without key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The latest popup shown anywhere in the application, so it must be read right after the click
     * that shows it; otherwise it is an older popup.
     */
    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row showing the text in a popup's list (filters, area pickers). */
    static void pick(ListView l, String text) throws Exception {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object item = l.getAdapter().getItem(i);
            // Area rows are ProvinceMode.DataBean and are matched by name; any other item is
            // compared to the text with equals, which works for String items such as status, year
            // and month rows.
            if (text.equals(item instanceof ProvinceMode.DataBean ? ((ProvinceMode.DataBean) item).getName() : item)) {
                l.performItemClick(null, i, i);
                // Picking a row can start a request that refills this list or the screen's
                // results, so the helper settles before returning.
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Picks an area down to the street in the address popup that is showing. */
    static void pickArea(int list, String... names) throws Exception {
        // The list is looked up once, and each name is picked in order (province, city, district,
        // street). This relies on the popup refilling that same ListView with the next level after
        // each pick.
        ListView l = popup().getContentView().findViewById(list);
        for (String n : names) {
            pick(l, n);
        }
    }

    /** Sets the year and month wheels of the month picker that is showing and confirms. */
    static void pickMonth(int year, int month) {
        // The month picker is the latest dialog; its NumberPickers are gathered in layout order,
        // so the first is taken as the year wheel and the second as the month wheel.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> p = new ArrayList<>();
        collect(d.getWindow().getDecorView(), p);
        p.get(0).setValue(year);
        p.get(1).setValue(month);
        // Pressing the positive button is what hands the wheel values to the screen; setValue
        // alone does not.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void collect(View v, List<NumberPicker> out) {
        // NumberPicker is itself a ViewGroup, so it is tested first to keep the walk from
        // descending into its inner views.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Writes a 40×30 black PNG into the app's cache directory; a second call with the same name
     * overwrites the file.
     */
    static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** The screen's last request for a picture (gallery, camera, crop), taken off its started screens. */
    static ShadowActivity.IntentForResult request(Activity a) {
        // Drains the plain started-activity queue, then takes the next pending for-result request.
        // The result is null if the screen asked for none, and answer would then fail on .intent.
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
        return Shadows.shadowOf(a).getNextStartedActivityForResult();
    }

    /** Answers the screen's last request for a picture as that app would. */
    static void answer(Activity a, Intent result) {
        // receiveResult routes RESULT_OK and the given data to the screen's onActivityResult,
        // paired with the request code of the matched request.
        Shadows.shadowOf(a).receiveResult(request(a).intent, Activity.RESULT_OK, result);
    }

    /** A page of the site as the web view gets it (post: a form's fields, or null). */
    static String page(String url, String post) throws Exception {
        // Sends the request itself, so what is checked is the page body the server answers, not
        // what a web view renders.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (post != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Writing to the output stream turns the request into a POST whose body is the
            // URL-encoded form fields.
            c.getOutputStream().write(post.getBytes("UTF-8"));
        }
        // The "\\A" delimiter makes the whole response a single token; an empty body would throw
        // NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static String loaded(WebActivity w) {
        // The shadow keeps the last URL given to loadUrl, so this shows the address the screen
        // chose without any page loading.
        return Shadows.shadowOf((WebView) w.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    static void shopCreated(LedServer s, int shop, String at) {
        // Rewrites create_at on the shop_details row for that shop_id. The test below expects its
        // time filter to follow these edits, so they are made before the list screen first loads.
        s.store.find("shop_details", "shop_id", shop).put("create_at", at);
    }

    @Test
    public void installerFiltersHisInstallBusinessAndOpensAShop() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000004");
        // Creation times are set for shops 1, 2, 3 and 6, the four shops this installer's list is
        // expected to hold.
        shopCreated(s, 1, "2024-03-05 09:00:00");
        shopCreated(s, 2, "2024-05-10 10:00:00");
        shopCreated(s, 3, "2025-01-08 14:00:00");
        shopCreated(s, 6, "2024-05-20 09:00:00");
        InstalBusinessActivity a = open(main, "install_business", InstalBusinessActivity.class);
        TestServer.waitFor(() -> shops(a).size() == 4);
        assertEquals(asList("北京路奶茶店", "西湖茶庄", "五山水果店", "天河城便利店"), shops(a));
        // The filter popups load their rows from the server, so the test settles before opening
        // the first one.
        settle();
        a.findViewById(R.id.rl_item_area).performClick();
        // Only the province is picked and then confirmed with rl_area_sure, which narrows the four
        // shops to three.
        pickArea(R.id.lv_popup_area, "广东省");
        popup().getContentView().findViewById(R.id.rl_area_sure).performClick();
        settle();
        assertEquals(asList("北京路奶茶店", "五山水果店", "天河城便利店"), shops(a));
        a.findViewById(R.id.rl_item_status).performClick();
        pick(popup().getContentView().findViewById(R.id.lv_popup_status), "已安装");
        // The status filter combines with the area filter already applied: two of the three
        // remaining shops are installed.
        assertEquals(asList("五山水果店", "天河城便利店"), shops(a));
        a.findViewById(R.id.rl_item_time).performClick();
        // The month list is filled only after a year is picked, so the year list is read first and
        // the month list is read from the popup afterwards.
        ListView years = popup().getContentView().findViewById(R.id.lv_popup_time_year);
        pick(years, "2024");
        pick(popup().getContentView().findViewById(R.id.lv_popup_time_mounth), "5");
        assertEquals(asList("五山水果店"), shops(a));
        a.findViewById(R.id.rl_item_status).performClick();
        pick(popup().getContentView().findViewById(R.id.lv_popup_status), "安装待审核");
        // No shop is awaiting review within the area and time chosen, so the list gives way to the
        // empty-content view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_noContent).getVisibility());
        EditText search = a.findViewById(R.id.et_instalBusiness);
        search.setText("茶");
        // The search field's Enter handling is reached through the focused view, so focus is set
        // before the key event is dispatched.
        Shadows.shadowOf(a).setCurrentFocus(search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        // The search returns both shops whose names contain the character, from the search alone,
        // ignoring the earlier area, status and time filters.
        assertEquals(asList("北京路奶茶店", "西湖茶庄"), shops(a));
        ((PullToRefreshListView) a.findViewById(R.id.lv_instal)).getRefreshableView().performItemClick(null, 2, 2);
        ShopDetailActivity d = App.next(a, ShopDetailActivity.class);
        // The detail screen receives the shop id and a type flag as string extras.
        assertEquals("6", d.getIntent().getStringExtra("id"));
        assertEquals("0", d.getIntent().getStringExtra("type"));
    }

    @Test
    public void installerReadsTheInstallAgreement() throws Exception {
        PdfWebViewActivity viewer = open(home("13800000004"), "pdf", PdfWebViewActivity.class);
        // The agreement PDF is addressed under the retrofit factory's web base URL.
        String pdf = com.drarolin.led.retrofit.RetroFactory.wabUrl + "agreement/install.pdf";
        // The viewer page gets the PDF address Base64-encoded without line breaks in its file
        // parameter, so the address survives as a single query value.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + android.util.Base64.encodeToString(pdf.getBytes("UTF-8"), android.util.Base64.NO_WRAP),
                Shadows.shadowOf((WebView) viewer.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("安装协议", text(viewer, R.id.tv_header));
        // the viewer page and the pdf.js that it loads are in the app's assets; the address answers the PDF
        try (Scanner page = new Scanner(viewer.getAssets().open("pdfjs/web/viewer.html"), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<script src=\"../build/pdf.js\"></script>"));
        }
        // Opening and closing the worker script only proves the asset exists; open throws if it is
        // absent.
        viewer.getAssets().open("pdfjs/build/pdf.worker.js").close();
        // Asks the server for the PDF's content type to show the encoded address serves a PDF.
        assertEquals("application/pdf", new URL(pdf).openConnection().getContentType());
    }

    @Test
    public void shopOwnerManagesHisScreensByArea() throws Exception {
        MainActivity main = home("13800000003");
        ManageScreenActivity m = open(main, "manage_screen", ManageScreenActivity.class);
        // This shop owner has three screens, all shown with a normal status.
        TestServer.waitFor(() -> shops(m).size() == 3);
        assertEquals("屏幕管理", text(m, R.id.tv_header));
        ListView lv = ((PullToRefreshListView) m.findViewById(R.id.lv_instal)).getRefreshableView();
        assertEquals(asList("状态正常", "状态正常", "状态正常"), col(lv, R.id.tv_item_status));
        settle();
        m.findViewById(R.id.rl_item_area).performClick();
        // Picking down to the street applies the filter directly with no confirm button, leaving
        // one shop.
        pickArea(R.id.lv_popup_area, "广东省", "广州市", "天河区", "石牌街道");
        assertEquals(asList("天河城便利店"), shops(m));
        m.findViewById(R.id.rl_item_status).performClick();
        pick(popup().getContentView().findViewById(R.id.lv_popup_status), "异常");
        // This screen has its own empty-content view id, separate from the install business
        // screen's.
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_noContent_manageScreen).getVisibility());
        // The main screen is still the one the grid is clicked on, so a second entry can be opened
        // after the first screen.
        InternalSetupActivity setup = open(main, "apply_or_install", InternalSetupActivity.class);
        assertEquals("选择申请或安装", text(setup, R.id.tv_header));
        setup.findViewById(R.id.iv_header_back).performClick();
        assertTrue(setup.isFinishing());
    }

    @Test
    public void installerReadsHisHistoryByMonthAndSearch() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000004");
        String[] at = {"2024-03-07 14:00:00", "2024-05-12 10:30:00", "2024-05-22 15:00:00", "2024-06-02 16:00:00"};
        for (int i = 0; i < 4; i++) {
            // Install records 1 to 4 are given creation times in four different months, two of
            // them in the same month.
            s.store.find("installs", "id", i + 1).put("create_at", at[i]);
        }
        MyInstalTeamActivity team = open(main, "xiaozu", MyInstalTeamActivity.class);
        team.findViewById(R.id.linear_shop_an).performClick();
        WebActivity web = App.next(team, WebActivity.class);
        assertTrue(loaded(web).contains("/wap/team/installed?token="));
        // The page's title 设备安装 is what shows the history icon on a device.
        assertTrue(page(loaded(web), null).contains("<title>设备安装</title>"));
        web.findViewById(R.id.iv_right_header).performClick();
        InstallHistoryActivity h = App.next(web, InstallHistoryActivity.class);
        RecyclerView rv = h.findViewById(R.id.header_list);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // A RecyclerView creates no child views until it is measured and laid out; the 4000-pixel
        // height fits all four rows so getChildAt(0) is not null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        // The first row belongs to the latest of the four records, under its month heading.
        assertEquals("2024年06月", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("屏幕更换", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_shop_led_status)).getText().toString());
        h.findViewById(R.id.iv_date_icon01).performClick();
        // The picked month holds two of the four records, which the month list then shows by shop
        // name.
        pickMonth(2024, 5);
        settle();
        ListView month = h.findViewById(R.id.lv_his);
        assertEquals(asList("西湖茶庄", "五山水果店"), col(month, R.id.tv_shop_name));
        h.findViewById(R.id.iv_right_header).performClick();
        SearchLedHistoryActivity search = App.next(h, SearchLedHistoryActivity.class);
        // Typing alone triggers the search; there is no submit step before settling.
        type(search, R.id.ed_search, "天河");
        settle();
        ListView found = search.findViewById(R.id.lv_search);
        assertEquals(asList("屏幕更换", "新店安装"), col(found, R.id.tv_shop_led_status));
        // Opens the first result, whose status column reads as a screen replacement.
        found.performItemClick(null, 0, 0);
        RemoveScreenActivity record = App.next(search, RemoveScreenActivity.class);
        ListView rows = record.findViewById(R.id.lv_remove_screen);
        // The record screen fills its rows from the server, so the test waits for them before
        // reading the value column.
        TestServer.waitFor(() -> rows.getAdapter().getCount() > 0);
        assertEquals("屏幕更换", text(record, R.id.tv_header));
        assertEquals(asList("天河城便利店", "120㎡", "广东省广州市天河区石牌街道天河路208号", "屏幕更换", "2台", "正常", "正常",
                "屏幕开关机时间 08:00-22:00"), col(rows, R.id.tv_value));
    }

    @Test
    public void installerSeesAShopsInstallDetails() throws Exception {
        CheckOrderInfoActivity c = open(home("13800000004"), "shop_info", CheckOrderInfoActivity.class);
        TestServer.waitFor(() -> text(c, R.id.tv_shop_name).length() > 0);
        assertEquals("SQ000001", text(c, R.id.tv_orderId));
        assertEquals("天河城便利店", text(c, R.id.tv_shop_name));
        assertEquals("广东省广州市天河区石牌街道", text(c, R.id.tv_instal_address));
        assertEquals("2", text(c, R.id.tv_instal_number));
        assertEquals("赵安装", text(c, R.id.tv_contacts));
        assertEquals("13800000004", text(c, R.id.tv_contacts_phone));
    }

    @Test
    public void shopOwnerUploadsPhotosForAnInstallRequest() throws Exception {
        LedServer s = TestServer.start();
        // The install request screen is one of the shop owner's home entries.
        SqAzSreenActivity a = open(home("13800000003"), "apply_install", SqAzSreenActivity.class);
        // Tapping tv_02 starts a request for a picture, which answer then fills with a file Uri as
        // a gallery would.
        a.findViewById(R.id.tv_02).performClick();
        answer(a, new Intent().setData(Uri.fromFile(picture("inside.png"))));
        // The crop app writes the cropped photo where the app asked.
        ShadowActivity.IntentForResult crop = request(a);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // No crop app runs, so the test writes the cropped file itself at the requested output
        // path and then reports success with an empty result intent.
        out.getParentFile().mkdirs();
        Files.copy(picture("cropped.png").toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Shadows.shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The screen marks the finished upload by showing 100 in tv_02, and the object is stored
        // under the member's folder as member/3/ plus the crop file's name.
        TestServer.waitFor(() -> text(a, R.id.tv_02).equals("100"));
        assertTrue(s.store.objects.containsKey("member/3/" + out.getName()));
    }

    @Test
    public void cameraPhotoIsWatermarkedUploadedOrRetaken() throws Exception {
        LedServer s = TestServer.start();
        App.login("13800000004");
        // The camera screen takes the name, shop, day and hour it stamps on the photo from these
        // extras.
        Intent sign = new Intent().putExtra("name", "赵安装").putExtra("shop_name", "天河城便利店").putExtra("year", "2024-05-06").putExtra("hour", "10:00");
        PicCmeraPhotoActivity cam = App.open(PicCmeraPhotoActivity.class, sign);
        assertEquals("天河城便利店", text(cam, R.id.tv_shop_name));
        // The camera needs a surface of a size before it can shoot, so the fake holder reports a
        // 1080×1920 surface change.
        Shadows.shadowOf((SurfaceView) cam.findViewById(R.id.came_sur_view)).getFakeSurfaceHolder().emitSurfaceChanged(0, 1080, 1920);
        cam.findViewById(R.id.iv_photo).performClick();
        // Taking the photo finishes the camera screen and opens the preview with the saved file's
        // path as its url extra.
        TestServer.waitFor(cam::isFinishing);
        ShowPicActivity show = App.next(cam, ShowPicActivity.class);
        File photo = new File(show.getIntent().getStringExtra("url"));
        assertTrue(photo.length() > 0);
        assertEquals("2024-05-06", show.getIntent().getStringExtra("year"));
        String[] sent = new String[1];
        // The observer records the address the preview broadcasts after uploading, which should
        // point to the stored object under /cos/member/4/.
        ClassEventPhoto.getClassEvent().addObserver((o, url) -> sent[0] = url.toString());
        show.findViewById(R.id.iv_photo002).performClick();
        TestServer.waitFor(show::isFinishing);
        assertTrue(sent[0].endsWith("/cos/member/4/" + photo.getName()));
        assertTrue(s.store.objects.containsKey("member/4/" + photo.getName()));
        // A second preview built from a copy of the same intent tests the retake path: cancelling
        // reopens the camera with the name still shown.
        ShowPicActivity again = App.open(ShowPicActivity.class, new Intent(show.getIntent()));
        again.findViewById(R.id.tv_cancle).performClick();
        assertEquals("赵安装", text(App.next(again, PicCmeraPhotoActivity.class), R.id.tv_ywy_name));
    }

    @Test
    public void memberSubmitsHisInstallerCertificate() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = App.login("13800000001");
        // The certificate screen asks for storage and camera permissions before it opens the
        // gallery or camera, so they are granted up front.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // rb5 selects the tab that holds the installer entry; settle lets that tab load.
        main.rb5.performClick();
        settle();
        main.findViewById(R.id.rl_my_install).performClick();
        InstallAuthenticationActivity a = App.next(main, InstallAuthenticationActivity.class);
        // The button reads as an upload button only for a member who is not yet certified.
        TestServer.waitFor(() -> text(a, R.id.tv_commit_instal).equals("上传认证信息"));
        a.findViewById(R.id.tv_commit_instal).performClick();
        // Committing with nothing filled in is refused with an incomplete-information toast and no
        // request.
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_front_instal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_photo).performClick();
        settle();
        // The number of stored objects is taken before the answer, so each upload can be detected
        // as one more object.
        int before = s.store.objects.size();
        answer(a, new Intent().setData(Uri.fromFile(picture("front.png"))));
        TestServer.waitFor(() -> s.store.objects.size() == before + 1);
        a.findViewById(R.id.rl_opposite_instal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_camera).performClick();
        settle();
        ShadowActivity.IntentForResult shot = request(a);
        // The camera's output Uri path begins with an /external segment; the rest is taken as a
        // path under external storage, where the file is written for the screen to read.
        String taken = ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().replaceFirst("^/external", "");
        File back = new File(Environment.getExternalStorageDirectory(), taken);
        back.getParentFile().mkdirs();
        Files.copy(picture("back.png").toPath(), back.toPath());
        // The result data is null because a camera that is given an output Uri writes the file and
        // returns no data.
        Shadows.shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> s.store.objects.size() == before + 2);
        type(a, R.id.et_electrician_instal, "T440106198801011234");
        type(a, R.id.et_level_instal, "低压电工作业");
        type(a, R.id.et_occupation_instal, "电工");
        type(a, R.id.et_certification_area, "广东省");
        type(a, R.id.et_address_detail, "天河路1号");
        a.findViewById(R.id.rl_selectPlace).performClick();
        settle();
        pickArea(R.id.lv_popup_address, "广东省", "广州市", "天河区", "石牌街道");
        // The chosen place is shown as the four picked names joined without separators.
        assertEquals("广东省广州市天河区石牌街道", text(a, R.id.tv_selectPlace_install));
        a.findViewById(R.id.tv_commit_instal).performClick();
        InstallAuthenticationSuccessActivity done = App.next(a, InstallAuthenticationSuccessActivity.class);
        Map<String, Object> m = s.store.find("members", "id", 1);
        // Submitting sets the member's review status to 0 and stores the street's area code as
        // live_area_id.
        assertEquals("0", m.get("electrician_examine_status"));
        assertEquals("440106001", m.get("live_area_id"));
        assertTrue(m.get("electrician_certificate_back_image").toString().contains("/cos/member/1/"));
        done.findViewById(R.id.tv_time000).performClick();
        settle();
        assertTrue(done.isFinishing());
    }

    @Test
    public void certifiedInstallerJoinsATeamAndLeavesIt() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = App.login("13800000001");
        // Setting the status to 1 directly in the store makes the member count as certified, so
        // the screen offers to join a team.
        s.store.find("members", "id", 1).put("electrician_examine_status", "1");
        main.rb5.performClick();
        settle();
        main.findViewById(R.id.rl_my_install).performClick();
        InstallAuthenticationActivity a = App.next(main, InstallAuthenticationActivity.class);
        TestServer.waitFor(() -> text(a, R.id.tv_commit_instal).equals("加入小组"));
        a.findViewById(R.id.tv_commit_instal).performClick();
        View join = popup().getContentView();
        ((EditText) join.findViewById(R.id.et_leader)).setText("赵安");
        ((EditText) join.findViewById(R.id.et_phoneNum)).setText("13800000004");
        join.findViewById(R.id.tv_sureJoin).performClick();
        TextView refused = join.findViewById(R.id.tv_joinFail);
        // A leader name that does not match any team keeps the popup open and shows the refusal
        // text.
        TestServer.waitFor(() -> refused.getText().toString().equals("未找到该组长的小组"));
        assertEquals(View.VISIBLE, refused.getVisibility());
        ((EditText) join.findViewById(R.id.et_leader)).setText("赵安装");
        join.findViewById(R.id.tv_sureJoin).performClick();
        // A successful join replaces the join popup with a new one, so the test waits until the
        // latest popup is no longer the join popup.
        TestServer.waitFor(() -> popup().getContentView() != join);
        PopupWindow joined = popup();
        assertEquals("加入成功", ((TextView) ((ViewGroup) joined.getContentView()).getChildAt(0)).getText().toString());
        // Advancing the main looper by 3 seconds runs the delayed work that dismisses the success
        // popup and shows the team's information.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TestServer.waitFor(() -> a.findViewById(R.id.ll_team_info).getVisibility() == View.VISIBLE);
        assertFalse(joined.isShowing());
        assertEquals("赵安装小组", text(a, R.id.tv_teamName));
        a.findViewById(R.id.tv_unbind).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        // Confirming in the leave dialog clears the team; the member's join_team_id is then stored
        // as "0".
        leave.findViewById(R.id.native_).performClick();
        TestServer.waitFor(() -> a.findViewById(R.id.ll_sure).getVisibility() == View.VISIBLE);
        assertFalse(leave.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.ll_team_info).getVisibility());
        assertEquals("0", s.store.find("members", "id", 1).get("join_team_id"));
    }

    @Test
    public void leaderDissolvesHisTeamAndCreatesANewOne() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000004");
        MyInstalTeamActivity team = open(main, "xiaozu", MyInstalTeamActivity.class);
        team.findViewById(R.id.linear_list_member).performClick();
        // The member list page is fetched to check it lists the leader with their phone number.
        assertTrue(page(loaded(App.next(team, WebActivity.class)), null).contains("<p>赵安装 13800000004</p>"));
        team.findViewById(R.id.iv_right_header).performClick();
        WebActivity settings = App.next(team, WebActivity.class);
        assertTrue(loaded(settings).contains("/wap/team/setting?token="));
        // Its form's button dissolves the team; the page then calls the app with "modifyteam".
        assertTrue(page(loaded(settings), "dissolve=1").contains("act('modifyteam')"));
        // A shadowed web view runs no page script, so the test calls the registered jsObj bridge's
        // HtmlcallJava with the JSON the page would pass; setAccessible allows the call even if
        // the bridge class is not public.
        Object js = Shadows.shadowOf((WebView) settings.findViewById(R.id.webView1)).getJavascriptInterface("jsObj");
        java.lang.reflect.Method call = js.getClass().getMethod("HtmlcallJava", String.class);
        call.setAccessible(true);
        call.invoke(js, "{\"action\":\"modifyteam\"}");
        InstalTeamActivity start = App.next(settings, InstalTeamActivity.class);
        start.findViewById(R.id.tv_creatTeam).performClick();
        // Creating a team asks for confirmation first; native_ is the button that confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.native_).performClick();
        CreatTeamActivity c = App.next(start, CreatTeamActivity.class);
        TestServer.waitFor(() -> text(c, R.id.tv_name_leader).equals("赵安装"));
        c.findViewById(R.id.tv_creatTeam).performClick();
        // Committing without a team name is refused with a toast before any request is sent.
        assertEquals("小组名称不能为空", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_teamName, "南山安装组");
        c.findViewById(R.id.rl_selectPlace).performClick();
        settle();
        pickArea(R.id.lv_popup_address, "广东省", "深圳市", "南山区", "粤海街道");
        type(c, R.id.et_addressDetail, "科苑路1号");
        c.findViewById(R.id.tv_creatTeam).performClick();
        CreatTeamSuccessActivity ok = App.next(c, CreatTeamSuccessActivity.class);
        Map<String, Object> t = s.store.find("install_teams", "team_name", "南山安装组");
        assertEquals("440305001", t.get("live_area_id"));
        // The new team's id is also saved in shared preferences under tearm_id, and the member
        // list page's address is then built with it.
        assertEquals(t.get("id").toString(), SPUtils.get(c, "tearm_id", "").toString());
        ok.findViewById(R.id.tv_myInstallTeam).performClick();
        MyInstalTeamActivity mine = App.next(ok, MyInstalTeamActivity.class);
        mine.findViewById(R.id.linear_list_member).performClick();
        assertTrue(loaded(App.next(mine, WebActivity.class)).endsWith("&team_id=" + t.get("id")));
    }
}
