/*
 * Tests the rules behind the home grid, messages, web-page bridge actions, the calendar page and
 * the training player, using HomeJobsTest's helpers for login, grid taps, the jsObj bridge and
 * picked pictures. Several tests change rows in the running LedServer's store between steps, so
 * the outcomes follow the stored values at the moment of the tap or reload. started and dialog
 * read what a step opened and use it up: the next started activity, or the text of the latest
 * dialog, which is then closed. The other tests rely on the seeded data alone.
 */
package com.drarolin.led.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.AdWebActivity;
import com.drarolin.led.activity.Edit2Activity;
import com.drarolin.led.activity.InstalTeamActivity;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.MyInstalTeamActivity;
import com.drarolin.led.activity.ShareWebActivity;
import com.drarolin.led.activity.StartVideoplayerActivity;
import com.drarolin.led.activity.SureOrderActivity;
import com.drarolin.led.activity.WebActivity;
import com.drarolin.led.activity.WebCalendarActivity;
import com.drarolin.led.dialog.GPSDiaog;
import com.drarolin.led.dialog.IDCardDiaog;
import com.drarolin.led.dialog.ShouHouDiaog;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.signin.activity.SignInActivity;
import com.drarolin.led.signin.activity.SignInDataActivity;
import com.drarolin.led.signin.activity.WeiHuSignInActivity;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.video.MediaController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import server.LedServer;

import static com.drarolin.led.home.HomeJobsTest.grantFiles;
import static com.drarolin.led.home.HomeJobsTest.home;
import static com.drarolin.led.home.HomeJobsTest.js;
import static com.drarolin.led.home.HomeJobsTest.loaded;
import static com.drarolin.led.home.HomeJobsTest.pickPicture;
import static com.drarolin.led.home.HomeJobsTest.picture;
import static com.drarolin.led.home.HomeJobsTest.tap;
import static com.drarolin.led.home.HomeJobsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the home, message, web page and training jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private static String started(Activity a) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call reports a
        // later start, and null means nothing further was started.
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The text of the dialog on show (MessageDialog's or the class of the other ones), then closes it. */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // No dialog, or one already closed, counts as no dialog.
        if (d == null || !d.isShowing()) {
            return null;
        }
        TextView t = d.findViewById(R.id.tv_content);
        // Closing it means a later call sees a hidden dialog and returns null unless a new one has
        // shown.
        d.dismiss();
        // Dialogs with a tv_content view report that text; the others are told apart by their
        // class name.
        return t != null ? t.getText().toString() : d.getClass().getSimpleName();
    }

    @Test
    public void teamItemFollowsIdentityAndTeamStatus() throws Exception {
        LedServer server = TestServer.start();
        // The columns are examine_status, install_team_id, join_team_id, the expected dialog text
        // and the expected started screen: -1 leads to the IDCardDiaog, 2 to the not-approved
        // message, 1 with no team ids to InstalTeamActivity, a join_team_id of 5 to the refusal,
        // and an install_team_id of 1 to MyInstalTeamActivity.
        String[][] cases = {{"-1", "0", "0", "IDCardDiaog", null}, {"2", "0", "0", "您的实名认证还未通过,\n暂时无法创建安装小组", null},
                {"1", "0", "0", null, InstalTeamActivity.class.getName()}, {"1", "0", "5", "您已是小组成员,暂无权限查看此模块", null},
                {"1", "1", "0", null, MyInstalTeamActivity.class.getName()}};
        for (String[] c : cases) {
            MainActivity main = App.login("13800000004");
            // The member row is changed after login, so the grid tap is what meets the new values.
            Map<String, Object> m = server.store.find("members", "id", 4);
            m.put("examine_status", c[0]);
            m.put("install_team_id", c[1]);
            m.put("join_team_id", c[2]);
            main.rb2.performClick();
            // Switching to home and waiting for the grid means each case taps a freshly loaded
            // grid.
            TestServer.waitFor(() -> HomeJobsTest.grid(main).getAdapter() != null);
            tap(main, "xiaozu");
            assertEquals(c[3], dialog());
            assertEquals(c[4], started(main));
        }
        // The last case, which owns team 1, leaves that team id saved under tearm_id.
        assertEquals("1", SPUtils.get(RuntimeEnvironment.getApplication(), "tearm_id", ""));
    }

    @Test
    public void signItemsFollowLocationAndSignRoles() throws Exception {
        // Fine location is granted before any sign entry is tapped.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity admin = home("13800000002");
        tap(admin, "sign");
        assertEquals(SignInActivity.class.getName(), started(admin));
        tap(admin, "sign_count");
        Intent all = Shadows.shadowOf(admin).getNextStartedActivity();
        assertEquals(SignInDataActivity.class.getName(), all.getComponent().getClassName());
        // This member's count covers every team: type -1 with an empty team_id.
        assertEquals("-1", all.getStringExtra("type"));
        assertEquals("", all.getStringExtra("team_id"));
        MainActivity leader = home("13800000004");
        tap(leader, "sign");
        // The second member signs through WeiHuSignInActivity, and their count covers only team 2.
        assertEquals(WeiHuSignInActivity.class.getName(), started(leader));
        tap(leader, "sign_count");
        Intent team = Shadows.shadowOf(leader).getNextStartedActivity();
        assertEquals("2", team.getStringExtra("type"));
        assertEquals("2", team.getStringExtra("team_id"));
        // With location turned off, the sign entry shows the GPSDiaog and starts nothing.
        Settings.Secure.putInt(leader.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        tap(leader, "sign");
        assertEquals(GPSDiaog.class.getSimpleName(), dialog());
        assertNull(started(leader));
    }

    @Test
    public void bannersAndNoticesOpenTheirPages() throws Exception {
        LedServer server = TestServer.start();
        MainActivity main = home("13800000001");
        String token = SPUtils.get(main, "token", "").toString();
        main.findViewById(R.id.home_tv_notice).performClick();
        // The notice line opens message 2 as a notice, with the token.
        assertEquals(RetroFactory.wabUrl + "message/2?type=notice&token=" + token, Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // banners: "share" opens its bare link, others the link with the token; a lone banner is a still image
        android.view.ViewGroup pager = main.findViewById(R.id.head_loop);
        // With several banners the still image stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.image_home).getVisibility());
        for (int p = 0; p < pager.getChildCount(); p++) {
            pager.getChildAt(p).findViewById(R.id.item_pager_i1).performClick();
            // Banner clicks start from the application context, so the application's shadow holds
            // the intent.
            Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String url = i.getStringExtra("url");
            // A ShareWebActivity banner gets the bare share link, and any other banner gets
            // activity/1 with the token appended.
            assertTrue(url, i.getComponent().getClassName().equals(ShareWebActivity.class.getName())
                    ? url.equals(RetroFactory.wabUrl + "share/1") : url.equals(RetroFactory.wabUrl + "activity/1?token=" + token));
        }
        // Removing a banner leaves one; switching to another tab and back reloads home, which then
        // shows that banner as the still image.
        server.store.table("banners").remove(1);
        main.rb1.performClick();
        main.rb2.performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.image_home).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.image_home).performClick();
        assertEquals(RetroFactory.wabUrl + "activity/1?token=" + token, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
        // The more link switches to the messages tab.
        main.findViewById(R.id.home_tv_more).performClick();
        assertTrue(main.rb4.isChecked());
    }

    @Test
    public void anEmptyGridIsNotSaved() throws Exception {
        // This member's workbench is emptied item by item.
        MainActivity main = home("13800000003");
        tap(main, "edit_function");
        Edit2Activity edit = App.next(main, Edit2Activity.class);
        ListView mine = edit.findViewById(R.id.swap_1);
        TestServer.waitFor(() -> mine.getAdapter() != null);
        while (mine.getAdapter().getCount() > 0) {
            mine.getAdapter().getView(0, null, mine).findViewById(R.id.iv_edit_del).performClick();
        }
        // With nothing left, the add entry is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.tv_add).getVisibility());
        edit.findViewById(R.id.tv_header_right).performClick();
        // Saving an empty grid is refused with a toast, and the screen stays open.
        assertEquals("工作内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void messagesPageOnAndTellWhenNothingIsFound() throws Exception {
        LedServer server = TestServer.start();
        MainActivity main = App.login("13800000001");
        // Twelve notices are added for member 1 on top of the seeded messages.
        for (int k = 0; k < 12; k++) {
            Map<String, Object> n = new HashMap<>();
            n.put("member_id", 1);
            n.put("message_type", "2");
            n.put("title", "通知" + k);
            n.put("create_at", "2024-01-01 10:00:00");
            n.put("status", "0");
            server.store.insert("messages", n);
        }
        main.rb4.performClick();
        TestServer.waitFor(() -> true);
        PullToRefreshListView pull = main.findViewById(R.id.meess_lv);
        ListView list = pull.getRefreshableView();
        // The first page shows ten titles.
        TestServer.waitFor(() -> list.getAdapter() != null && titles(list).size() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
        // The pull-up listener is read from PullToRefreshBase's private mOnRefreshListener2 field,
        // so more items can be loaded without a gesture.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> more = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(pull);
        more.onPullUpToRefresh(pull);
        // The next page adds the remaining seven for 17 in all, which with the twelve added means
        // five were seeded.
        TestServer.waitFor(() -> titles(list).size() == 17);
        more.onPullUpToRefresh(pull);
        // Pulling again finds nothing more: a toast says so, and the list keeps its 17 titles.
        TestServer.waitFor(() -> "没有更多消息了...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(17, titles(list).size());
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the assertion below can tell that searching does not hide
        // it.
        keyboard.showSoftInput(main.findViewById(R.id.edit_mid), 0);
        ((EditText) main.findViewById(R.id.edit_mid)).setText("没有这样的消息");
        assertTrue("typing keeps the keyboard up", Shadows.shadowOf(keyboard).isSoftInputVisible());
        // A search with no match empties the list and shows the empty view's not-found text, and
        // the header switches to the search title.
        TestServer.waitFor(() -> titles(list).isEmpty() && list.getEmptyView() != null
                && "找不到相关消息...".equals(((TextView) list.getEmptyView().findViewById(R.id.t_no_mess)).getText().toString()));
        assertEquals("消息搜索", ((TextView) main.findViewById(R.id.tv_header)).getText().toString());
        main.findViewById(R.id.iv_close).performClick();
        // Closing the search brings back the first page of ten and the plain messages header.
        TestServer.waitFor(() -> titles(list).size() == 10);
        assertEquals("消息", ((TextView) main.findViewById(R.id.tv_header)).getText().toString());
    }

    @Test
    public void webPageActionsDoWhatTheBridgeSays() throws Exception {
        App.login("13800000004");
        grantFiles();
        WebActivity web = App.open(WebActivity.class, new Intent().putExtra("url", RetroFactory.wabUrl + "team/1"));
        // The call action shows ShouHouDiaog with the given number.
        js(web, R.id.webView1, "{\"action\":\"call\",\"number\":\"400-800-1234\"}");
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call instanceof ShouHouDiaog);
        assertEquals("400-800-1234", ((TextView) call.findViewById(R.id.tv_phone_400)).getText().toString());
        js(web, R.id.webView1, "{\"action\":\"training_video\"}");
        assertEquals(StartVideoplayerActivity.class.getName(), started(web));
        js(web, R.id.webView1, "{\"action\":\"no_such_screen\"}");
        // An unknown action starts nothing.
        assertNull(started(web));
        js(web, R.id.webView1, "{\"action\":\"scan\",\"scanid\":\"s1\"}");
        TestServer.waitFor(() -> true);
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(web).getNextStartedActivityForResult();
        // The scanned text holds a single quote.
        Shadows.shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("barCode", "LED'9"));
        // The page is called with single-quoted arguments, so the quote in the text is escaped
        // with a backslash.
        assertEquals("javascript:scan_end('s1','LED\\'9')", loaded(web, R.id.webView1));
        js(web, R.id.webView1, "{\"action\":\"save_image\",\"base64\":\""
                + android.util.Base64.encodeToString(Files.readAllBytes(picture().toPath()), android.util.Base64.NO_WRAP) + "\"}");
        TestServer.waitFor(() -> true);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // With tearm_id saved as 1, modifyteam opens InstalTeamActivity, finishes the page and
        // removes the saved id.
        SPUtils.put(web, "tearm_id", "1");
        js(web, R.id.webView1, "{\"action\":\"modifyteam\"}");
        assertEquals(InstalTeamActivity.class.getName(), started(web));
        assertTrue(web.isFinishing());
        assertFalse(SPUtils.contains(web, "tearm_id"));
        WebActivity page = App.open(WebActivity.class, new Intent().putExtra("url", RetroFactory.wabUrl + "message/1"));
        // closewebview finishes the page.
        js(page, R.id.webView1, "{\"action\":\"closewebview\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareAndAdPagesUploadAndShare() throws Exception {
        LedServer server = TestServer.start();
        App.login("13800000001");
        grantFiles();
        ShareWebActivity share = App.open(ShareWebActivity.class, new Intent().putExtra("url", RetroFactory.wabUrl + "share/1"));
        // The share page's URL gets the token appended.
        assertTrue(loaded(share, R.id.webView1).startsWith(RetroFactory.wabUrl + "share/1?token="));
        share.findViewById(R.id.iv_right_header).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Choosing WeChat in the share sheet closes the sheet.
        sheet.findViewById(R.id.linear_wechat).performClick();
        assertFalse(sheet.isShowing());
        js(share, R.id.webView1, "{\"action\":\"upload2\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_photo).performClick();
        TestServer.waitFor(() -> true);
        pickPicture(share);
        // upload2 follows the same pick and upload as upload1 and ends with single-quoted
        // arguments.
        TestServer.waitFor(() -> loaded(share, R.id.webView1).startsWith("javascript:upload_end('upload2','http://127.0.0.1:"));
        // the ad page crops the picked photo first, then hands the page the stored file's own address
        AdWebActivity ad = App.open(AdWebActivity.class, new Intent().putExtra("url", RetroFactory.wabUrl + "advert/guide").putExtra("type", "1"));
        // Unlike the share page, the ad page loads its URL without a token.
        assertEquals(RetroFactory.wabUrl + "advert/guide", loaded(ad, R.id.webView1));
        js(ad, R.id.webView1, "{\"action\":\"upload3\"}");
        pickPicture(ad);
        // After the pick, the ad page starts the camera crop action, which writes to the Uri given
        // in EXTRA_OUTPUT.
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(ad).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((android.net.Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The cropper's output is supplied by copying a picture to that path before answering
        // RESULT_OK.
        Files.copy(picture().toPath(), cropped.toPath());
        Shadows.shadowOf(ad).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        TestServer.waitFor(() -> loaded(ad, R.id.webView1).startsWith("javascript:upload_end"));
        // The ad page passes JSON-escaped arguments, so escaped slashes are undone before
        // comparing.
        String end = loaded(ad, R.id.webView1).replace("\\/", "/");
        String prefix = "javascript:upload_end(\"upload3\",\"http://127.0.0.1:" + server.port() + "/cos/";
        assertTrue(end, end.startsWith(prefix));
        // Stripping the prefix and the closing quote and bracket leaves the stored object's key,
        // which must exist in the store.
        assertTrue(server.store.objects.containsKey(end.substring(prefix.length(), end.length() - 2)));
        ad.onBackPressed();
        // Going back from the ad page returns to MainActivity.
        assertEquals(MainActivity.class.getName(), started(ad));
    }

    @Test
    public void calendarPageLoadsAndAnswers() throws Exception {
        // ad_open is saved as 1 before login.
        SPUtils.put(RuntimeEnvironment.getApplication(), "ad_open", "1");
        MainActivity main = App.login("13800000001");
        // The rb3 tab is shown before the calendar page opens.
        main.rb3.performClick();
        TestServer.waitFor(() -> true);
        Intent query = new Intent().putExtra("area_id", "440106").putExtra("advert_id", "1").putExtra("advert_time", "15秒")
                .putExtra("rate", "10").putExtra("start_at", "2030-01-01").putExtra("end_at", "2030-01-10").putExtra("member_id", "1");
        WebCalendarActivity cal = App.open(WebCalendarActivity.class, query);
        // The calendar page's URL carries the token and the query's area and advert ids.
        assertTrue(loaded(cal, R.id.webView_calendar).startsWith(RetroFactory.wabUrl + "order?token=" + SPUtils.get(main, "token", "") + "&area_id=440106&advert_id=1"));
        js(cal, R.id.webView_calendar, "{\"action\":\"selectareawebview\"}");
        Intent sure = Shadows.shadowOf(cal).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), sure.getComponent().getClassName());
        // total_day is the number of days from start_at to end_at counting both ends, 10 here, and
        // time passes advert_time on unchanged.
        assertEquals("10", sure.getStringExtra("total_day"));
        assertEquals("15秒", sure.getStringExtra("time"));
        WebCalendarActivity bad = App.open(WebCalendarActivity.class, new Intent(query).putExtra("end_at", "不是日期"));
        js(bad, R.id.webView_calendar, "{\"action\":\"selectareawebview\"}");
        // An end_at that is not a date still opens the order screen, but without total_day.
        assertFalse(Shadows.shadowOf(bad).getNextStartedActivity().hasExtra("total_day"));
        js(bad, R.id.webView_calendar, "{\"action\":\"selectareawebviewgoback\"}");
        // selectareawebviewgoback finishes the page.
        assertTrue(bad.isFinishing());
    }

    @Test
    public void trainingListPlaysOnceAndControlsThePlayer() throws Exception {
        LedServer server = TestServer.start();
        App.login("13800000004");
        // Video 3's link is blanked to test the refusal of an empty link.
        server.store.find("videos", "id", 3).put("content", "");
        StartVideoplayerActivity v = App.open(StartVideoplayerActivity.class, new Intent());
        ListView list = v.findViewById(R.id.listView_video);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
        VideoView video = v.findViewById(R.id.video_texture_view);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("视频连接不能为空", ShadowToast.getTextOfLatestToast());
        // The blank link raises a toast and sets no path on the player.
        assertNull(Shadows.shadowOf(video).getVideoPath());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Playing row 0 marks it with iv_yd, while row 2, never played, stays unmarked.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_yd).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.iv_yd).getVisibility());
        MediaController controls = v.findViewById(R.id.media_controller);
        // A touch on the controller shows its controls.
        controls.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(controls.isShowing());
        // The play button toggles, so the first press pauses the running clip.
        controls.findViewById(R.id.ib_controller_play).performClick();
        assertFalse(video.isPlaying());
        // the clip on show is not started again by another tap on its row
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(video.isPlaying());
        controls.findViewById(R.id.ib_controller_play).performClick();
        // The second press resumes it.
        assertTrue(video.isPlaying());
        v.findViewById(R.id.full_screen_image).performClick();
        // Full screen asks for landscape and hides linear_ss, and closing it asks for portrait and
        // shows linear_ss again.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        assertEquals(View.GONE, v.findViewById(R.id.linear_ss).getVisibility());
        v.findViewById(R.id.full_image_close).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, v.getRequestedOrientation());
        assertEquals(View.VISIBLE, v.findViewById(R.id.linear_ss).getVisibility());
    }
}
