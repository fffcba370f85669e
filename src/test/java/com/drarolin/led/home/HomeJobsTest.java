/*
 * Tests the home tab's jobs end to end from a login, through static helpers that HomeRulesTest
 * also calls. home logs in and waits for the grid, tap finds a grid item by its target and clicks
 * it, js feeds JSON to a WebView's jsObj bridge, and loaded reads the WebView's last URL. picture,
 * pickPicture and grantFiles supply a gallery picture and the permissions that uploads need.
 * Screens started by a tap are reached through App.next or read from the shadow's queue of started
 * intents.
 */
package com.drarolin.led.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.V2Activity.AdQueryActivity;
import com.drarolin.led.V2Activity.YwyOrderListActivity;
import com.drarolin.led.activity.AdWebActivity;
import com.drarolin.led.activity.Edit2Activity;
import com.drarolin.led.activity.LedMoreDetailActivity;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.QrCodeActivity;
import com.drarolin.led.activity.SelectorCity2Activity;
import com.drarolin.led.activity.StartVideoplayerActivity;
import com.drarolin.led.activity.WebActivity;
import com.drarolin.led.mode.Home;
import com.drarolin.led.mode.message;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.SPUtils;
import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.LedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home tab's jobs, each from the login: grid, grid editing, messages, web pages, training. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Logs in and shows the home tab once its grid has arrived. */
    static MainActivity home(String phone) throws Exception {
        MainActivity main = App.login(phone);
        main.rb2.performClick();
        // rb2 is the home tab, and the wait ends once the grid has an adapter.
        TestServer.waitFor(() -> grid(main).getAdapter() != null);
        return main;
    }

    static GridView grid(Activity main) {
        return main.findViewById(R.id.home_my_gird);
    }

    static List<String> names(Activity main) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid(main).getAdapter().getCount(); i++) {
            // Each grid item is a Home.DataEntity.FunctionEntity, and its display name is
            // collected in grid order.
            out.add(((Home.DataEntity.FunctionEntity) grid(main).getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /** Taps the grid item of the target (fails when the grid lacks it). */
    static void tap(Activity main, String target) throws Exception {
        GridView g = grid(main);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // Items are matched by target rather than by name, so a changed label doesn't change
            // which item is tapped.
            if (((Home.DataEntity.FunctionEntity) g.getAdapter().getItem(i)).getTarget().equals(target)) {
                // No view is passed, so the click goes by position alone.
                g.performItemClick(null, i, i);
                // A wait whose condition already holds follows the click, as the tests do after
                // steps that start asynchronous work.
                TestServer.waitFor(() -> true);
                return;
            }
        }
        // Reached only when no grid item has the target.
        throw new AssertionError("no " + target + " in the grid");
    }

    /** Hands a message to the page's jsObj bridge, as the page's script does. */
    static void js(Activity a, int webView, String json) throws Exception {
        // The bridge is the object the WebView registered under the name jsObj.
        Object bridge = Shadows.shadowOf((WebView) a.findViewById(webView)).getJavascriptInterface("jsObj");
        // HtmlcallJava is looked up by reflection because the bridge's class isn't known here, and
        // it is made accessible in case it isn't public.
        java.lang.reflect.Method call = bridge.getClass().getMethod("HtmlcallJava", String.class);
        call.setAccessible(true);
        call.invoke(bridge, json);
    }

    static String loaded(Activity a, int webView) {
        // The shadow records the most recent URL loaded, including the javascript: calls the app
        // makes back into the page.
        return Shadows.shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    static void grantFiles() {
        // The storage and camera permissions are granted up front so that picture pickers and
        // uploads don't stop at a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A small PNG file, as a phone's gallery holds. */
    static File picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        // A 40 × 30 RGB image, all black because nothing is drawn on it, is written as a PNG into
        // the cache directory, and each call overwrites the same file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Answers the screen's last request for a picture with the gallery's picture. */
    static void pickPicture(Activity a) throws Exception {
        File f = picture();
        // The most recent for-result start must be a pick request, and it is answered with
        // RESULT_OK and the file's Uri as its data.
        ShadowActivity.IntentForResult r = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        Shadows.shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static List<String> titles(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            // Only message.DataEntity items are counted, so items of any other type are skipped.
            if (o instanceof message.DataEntity) {
                out.add(((message.DataEntity) o).getTitle());
            }
        }
        return out;
    }

    @Test
    public void homeShowsNoticesBannersAndOpensGridScreens() throws Exception {
        MainActivity main = home("13800000001");
        // The headline WebView loads the server's headline page.
        assertEquals(RetroFactory.wabUrl + "headline", loaded(main, R.id.head_web));
        assertEquals("新增深圳南山区屏幕", ((TextView) main.findViewById(R.id.tv_auto)).getText().toString());
        // The banner container is expected to hold two pages.
        assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.item_vp_container)).getChildCount());
        tap(main, "web");
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web target opens WebActivity with the activity page's URL and no token.
        assertEquals(RetroFactory.wabUrl + "activity/1", web.getStringExtra("url"));
        tap(main, "area_city");
        App.next(main, SelectorCity2Activity.class);
    }

    @Test
    public void turnedMainScreenKeepsOneOfEachTab() throws Exception {
        MainActivity main = home("13800000001");
        // A second MainActivity is built from the same intent, switched to the home tab, then
        // recreated as on a rotation.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        turned.get().rb2.performClick();
        turned.recreate();
        List<android.support.v4.app.Fragment> tabs = turned.get().getSupportFragmentManager().getFragments();
        // Comparing the list size with the count of distinct fragment classes shows that no tab
        // fragment was added twice after recreation.
        assertEquals(tabs.size(), tabs.stream().map(Object::getClass).distinct().count());
    }

    @Test
    public void editedGridIsSavedAndShownAfterReload() throws Exception {
        MainActivity main = home("13800000001");
        tap(main, "edit_function");
        Edit2Activity edit = App.next(main, Edit2Activity.class);
        ListView mine = edit.findViewById(R.id.swap_1);
        TestServer.waitFor(() -> mine.getAdapter() != null);
        // Deleting the first workbench item moves it into the second list, which then holds one
        // item.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.iv_edit_del).performClick();
        ListView rest = edit.findViewById(R.id.swap_2);
        assertEquals(1, rest.getAdapter().getCount());
        // The header's right button saves the grid and opens MainActivity again.
        edit.findViewById(R.id.tv_header_right).performClick();
        MainActivity again = App.next(edit, MainActivity.class);
        TestServer.waitFor(() -> grid(again) != null && grid(again).getAdapter() != null);
        assertFalse(names(again).contains("活动专区"));
        assertTrue(names(again).contains("编辑工作台"));
        // The deleted 活动专区 is gone, 编辑工作台 stays, and ten items remain.
        assertEquals(10, names(again).size());
    }

    @Test
    public void messagesAreSearchedAndOpenTheirPage() throws Exception {
        MainActivity main = App.login("13800000001");
        main.rb4.performClick();
        TestServer.waitFor(() -> true);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.meess_lv)).getRefreshableView();
        // Five messages are expected for this member before searching.
        TestServer.waitFor(() -> list.getAdapter() != null && titles(list).size() == 5);
        ((EditText) main.findViewById(R.id.edit_mid)).setText("订单");
        // Typing into the search field filters the list down to the two titles containing 订单.
        TestServer.waitFor(() -> titles(list).size() == 2);
        assertEquals("您有一笔订单待支付", titles(list).get(0));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        // The second row opens message 5's page, with the saved token as a query parameter.
        assertEquals(RetroFactory.wabUrl + "message/5?token=" + SPUtils.get(main, "token", ""), page.getStringExtra("url"));
    }

    @Test
    public void webPageUploadsAPickedPhotoToTheObjectStore() throws Exception {
        // The server handle is kept so its object store can be read after the upload.
        LedServer server = TestServer.start();
        MainActivity main = home("13800000001");
        grantFiles();
        tap(main, "web");
        WebActivity web = App.next(main, WebActivity.class);
        assertEquals(RetroFactory.wabUrl + "activity/1", loaded(web, R.id.webView1));
        // The upload1 action opens a dialog whose photo button starts the gallery pick.
        js(web, R.id.webView1, "{\"action\":\"upload1\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_photo).performClick();
        TestServer.waitFor(() -> true);
        pickPicture(web);
        TestServer.waitFor(() -> loaded(web, R.id.webView1).startsWith("javascript:upload_end"));
        // The first stored key is taken as the uploaded object, and it sits under member/1/ for
        // this member.
        String path = server.store.objects.keySet().iterator().next();
        assertTrue(path.startsWith("member/1/"));
        // The page is told the upload name and the object's address on the local server's /cos/
        // path, both in single quotes.
        assertEquals("javascript:upload_end('upload1','http://127.0.0.1:" + server.port() + "/cos/" + path + "')",
                loaded(web, R.id.webView1));
    }

    @Test
    public void adPageGetsTheScannedText() throws Exception {
        MainActivity main = home("13800000001");
        tap(main, "ad_web");
        AdWebActivity ad = App.next(main, AdWebActivity.class);
        // The scan runs twice, once with a cancelled capture and once with a successful one, each
        // returning LED-9.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            js(ad, R.id.webView1, "{\"action\":\"scan\",\"scanid\":\"7\"}");
            // The scan action opens QrCodeActivity, which starts the zxing CaptureActivity for a
            // result.
            QrCodeActivity qr = App.next(ad, QrCodeActivity.class);
            ShadowActivity.IntentForResult scan = Shadows.shadowOf(qr).getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            Shadows.shadowOf(qr).receiveResult(scan.intent, result, new Intent().putExtra("barCode", "LED-9"));
            // QrCodeActivity finishes whatever the result.
            assertTrue(qr.isFinishing());
            // Only the successful capture calls scan_end with the scan id and the text, in double
            // quotes.
            assertEquals(result == Activity.RESULT_OK, loaded(ad, R.id.webView1).equals("javascript:scan_end(\"7\",\"LED-9\")"));
        }
    }

    /** The stock and salesman order screens show their header and nothing that claims data. */
    @Test
    public void bareScreensShowOnlyTheirHeader() throws Exception {
        // The member logged in here has the three entries below in the grid.
        MainActivity main = home("13800000002");
        Object[][] screens = {{"stock_calendar", LedMoreDetailActivity.class, "余量日历"},
                {"stock_query", AdQueryActivity.class, "广告余量查询"}, {"salesman_order_list", YwyOrderListActivity.class, "广告业务"}};
        for (Object[] s : screens) {
            tap(main, (String) s[0]);
            Activity a = App.next(main, ((Class<?>) s[1]).asSubclass(Activity.class));
            assertEquals(s[2], ((TextView) a.findViewById(R.id.tv_header)).getText().toString());
            // The content root's first child has exactly one child, the header, so no view that
            // claims data was added.
            assertEquals(1, ((android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
        }
    }

    @Test
    public void trainingPlaysVideosAndOpensArticles() throws Exception {
        MainActivity main = home("13800000002");
        tap(main, "training_video");
        StartVideoplayerActivity videos = App.next(main, StartVideoplayerActivity.class);
        ListView list = videos.findViewById(R.id.listView_video);
        // Three training videos are expected in the list.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The first row is a video: the player frame shows and its path points at the seeded clip
        // under /cos/.
        assertEquals(android.view.View.VISIBLE, videos.findViewById(R.id.frem_content).getVisibility());
        String video = Shadows.shadowOf((android.widget.VideoView) videos.findViewById(R.id.video_texture_view)).getVideoPath();
        assertTrue(video, video.endsWith("/cos/seed/video/intro.mp4"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent article = Shadows.shadowOf(videos).getNextStartedActivity();
        assertNotNull(article);
        // The second row is an article, and it starts a page with type=training and the token.
        assertEquals(RetroFactory.wabUrl + "article/1?type=training&token=" + SPUtils.get(main, "token", ""), article.getStringExtra("url"));
    }
}
