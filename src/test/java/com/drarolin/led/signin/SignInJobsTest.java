/*
 * Robolectric tests that drive the sign-in jobs end to end against a fresh LedServer started per
 * test. Each test logs in by phone through App.login, opens a job from the home grid, and fills
 * screens. It then checks the visible texts and the rows in the server's store, and also reads or
 * edits store tables ("members", "signs", "sign_teams") to set up or check state. The static
 * helpers here are shared by SignInRulesTest through a static import. Most of them wait with
 * TestServer.waitFor or settle before reading the UI, so text that loads after a screen opens is
 * already shown.
 */
package com.drarolin.led.signin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps2d.AMap;
import com.drarolin.led.App;
import com.drarolin.led.Camera.PicCmeraPhotoActivity;
import com.drarolin.led.Camera.ShowPicActivity;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.MyShopActivity;
import com.drarolin.led.fragment.Business01Fragment;
import com.drarolin.led.fragment.FootPrintFragment;
import com.drarolin.led.fragment.WeiHu01Fragment;
import com.drarolin.led.mode.Home;
import com.drarolin.led.signin.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import server.LedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sign-in jobs from the home grid: teams, a business visit, a maintenance visit and the data
 * and evaluations they give. The device's place comes from its GPS provider, as AMap's location
 * client reads it; AMap's own servers (network place, addresses) can't be reached here.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * Logs in, switches to the rb2 tab and waits until the home grid has an adapter, because tap
     * reads its items. The permission grant on the application comes last, so later screens find
     * location, camera and storage already granted.
     */
    static MainActivity home(String phone) throws Exception {
        MainActivity main = App.login(phone);
        main.rb2.performClick();
        TestServer.waitFor(() -> ((GridView) main.findViewById(R.id.home_my_gird)).getAdapter() != null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return main;
    }

    /**
     * Clicks the first grid item whose FunctionEntity target equals the given string, at that
     * item's position. If no item matches, the AssertionError names the target, so an entry that
     * the logged-in role lacks fails here and not on a later cast.
     */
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

    /**
     * A fixed pause, not a condition: three rounds of waitFor with an always-true condition, each
     * followed by a 150 ms sleep, then one more waitFor. Work slower than this can still be
     * unfinished when it returns.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            TestServer.waitFor(() -> true);
            Thread.sleep(150);
        }
        TestServer.waitFor(() -> true);
    }

    /** The visible texts under a view, each followed by "|". */
    static String texts(View v) {
        // An invisible view gives nothing, and so nothing under a GONE or INVISIBLE parent is
        // read.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // TextView is checked before ViewGroup, so EditText and RadioButton give their own text.
        // An empty TextView still gives "|", which is why expected strings contain "||".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        // The instanceof test sits in the loop condition, so a plain non-text View gives "".
        // Children are read depth-first in child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static String texts(Activity a) throws Exception {
        // Settling first lets text that arrives after the screen opened reach the window before it
        // is read.
        settle();
        return texts(a.getWindow().getDecorView());
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is absent.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View fragment(Activity a, Class<?> c) {
        // Returns the view of the first attached support fragment that is an instance of c,
        // subclasses included.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + c);
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, so an inherited
        // field throws NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Back on a screen that reloads in onStart. */
    static void back(Activity a) throws Exception {
        // Runs onStart directly on the earlier screen to stand for returning to it; settle then
        // lets its reload finish before texts reads it.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(a);
        settle();
    }

    static Dialog dialog() throws Exception {
        // Waits until the latest dialog exists and is showing. If an earlier dialog is still
        // showing, it is the one returned, which is why tests dismiss a dialog before the next.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Gives the GPS a fix near 天河路 until the screen's location field is set: a device fix has
     * satellites and an altitude (AMap drops one without as mocked), a second one follows.
     */
    static void locate(Object screen, String locationField) throws Exception {
        // Up to three rounds run while the field is still null. Each round waits until either the
        // field is set or the shadow LocationManager holds a "gps" request, so fixes are fed only
        // once a listener exists.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Callable<Boolean> located = () -> field(screen, locationField) != null;
        for (int k = 0; k < 3 && !located.call(); k++) {
            TestServer.waitFor(() -> located.call() || !Shadows.shadowOf(lm).getLocationRequests("gps").isEmpty());
            // Feeds at most two fixes per round and stops early once the field is set.
            for (int i = 0; i < 2 && !located.call(); i++) {
                Location l = new Location("gps");
                l.setLatitude(23.1365);
                l.setLongitude(113.3298);
                l.setAltitude(12);
                l.setAccuracy(5);
                // Both timestamps are taken at send time, so each fix carries the current
                // wall-clock and elapsed times.
                l.setTime(System.currentTimeMillis());
                l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                Bundle extras = new Bundle();
                extras.putInt("satellites", 8);
                l.setExtras(extras);
                // The shadow delivers the fix to the listeners registered for "gps".
                Shadows.shadowOf(lm).simulateLocation(l);
                // The sleep gives other threads time to act. idleFor then advances the main looper
                // by one second, so callbacks posted there run.
                Thread.sleep(300);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            settle();
        }
        // Fails if the field is still null after three rounds of fixes.
        assertTrue("no location", located.call());
    }

    /** Takes a photo from a form's last grid cell: the camera's saved JPEG goes up to the object store. */
    static void photo(Activity form, int grid) throws Exception {
        GridView g = form.findViewById(grid);
        // The add-photo cell is the grid's last item, count - 1. Clicking it starts the camera
        // screen.
        g.performItemClick(null, g.getAdapter().getCount() - 1, 0);
        PicCmeraPhotoActivity camera = App.next(form, PicCmeraPhotoActivity.class);
        // A 40 x 30 bitmap, compressed to JPEG at quality 80 into a temp file, stands for the
        // photo the camera saved.
        File jpg = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Opens the preview with a copy of the camera's intent, so its extras carry over, plus
        // "url" pointing at the JPEG.
        ShowPicActivity shown = App.open(ShowPicActivity.class, new Intent(camera.getIntent()).putExtra("url", jpg.getPath()));
        // Confirming the preview starts the upload. Waiting for the preview to finish, then
        // settling, lets the form show the new cell.
        shown.findViewById(R.id.iv_photo002).performClick();
        TestServer.waitFor(shown::isFinishing);
        settle();
    }

    static Map<String, Object> lastSign(LedServer s) {
        // The last row appended to "signs" is the most recent sign-in. An empty table makes the
        // index -1 and throws.
        return s.store.table("signs").get(s.store.table("signs").size() - 1);
    }

    @Test
    public void adminCreatesTeamAddsMemberNamesLeaderAndRenames() throws Exception {
        // Each test starts its own server, so store rows edited in one test don't reach another.
        LedServer s = TestServer.start();
        MainActivity main = home("13800000002");
        tap(main, "team_manage");
        TeamManageActivity manage = App.next(main, TeamManageActivity.class);
        // The existing teams and their member counts are listed before anything is created.
        assertTrue(texts(manage).contains("业务一组 ( 2人 )|维护团队( 1支)|维护一组 ( 1人 )"));
        manage.findViewById(R.id.iv_right_header).performClick();
        CreatTeamActivity create = App.next(manage, CreatTeamActivity.class);
        ((EditText) create.findViewById(R.id.ed_team_01)).setText("业务二组");
        // Creating without a team type is refused with a toast, and no screen opens.
        create.findViewById(R.id.tv_create).performClick();
        assertEquals("请选择您要创建的团队类型", ShadowToast.getTextOfLatestToast());
        ((RadioButton) create.findViewById(R.id.yw_rb)).setChecked(true);
        create.findViewById(R.id.tv_create).performClick();
        // native_tv confirms the create dialog, after which the new team's detail opens.
        dialog().findViewById(R.id.native_tv).performClick();
        TeamDetailActivity detail = App.next(create, TeamDetailActivity.class);
        assertTrue(texts(detail).contains("添加|移除|团队名称|业务二组|团队类型|业务团队|团队人数|0人"));

        GridView grid = detail.findViewById(R.id.team_grid);
        // On an empty team, cell 0 is the add cell.
        grid.performItemClick(null, 0, 0);
        MeberListActivity pick = App.next(detail, MeberListActivity.class);
        assertTrue(texts(pick).endsWith("C|陈伙伴|Z|张广告|"));
        ExpandableListView members = pick.findViewById(R.id.member_exBandListView);
        // The member list is grouped by letter: group 1 child 0 is the only member under "Z". The
        // flat position is computed because group headers occupy rows.
        members.performItemClick(null, members.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        // The header counts the selected members: one pick gives "添加(1)".
        assertEquals("添加(1)", text(pick, R.id.tv_header_right));
        pick.findViewById(R.id.tv_header_right).performClick();
        TestServer.waitFor(pick::isFinishing);
        back(detail);
        // After the reload, the added member is shown first, before the add and remove cells.
        assertTrue(texts(detail).contains("张广告|添加|移除|团队名称|业务二组|团队类型|业务团队|团队人数|1人"));

        // Cell 0 is now the member, and tapping a member here makes them leader: member 1 gets
        // sign_member_type "2".
        grid.performItemClick(null, 0, 0);
        settle();
        assertEquals("设置为负责人", ShadowToast.getTextOfLatestToast());
        assertEquals("2", s.store.find("members", "id", 1).get("sign_member_type"));

        detail.findViewById(R.id.rel_name001).performClick();
        ModyTeamNameActivity rename = App.next(detail, ModyTeamNameActivity.class);
        ((EditText) rename.findViewById(R.id.ed_team_01)).setText("业务三组");
        rename.findViewById(R.id.tv_create).performClick();
        TestServer.waitFor(rename::isFinishing);
        // Back on the manage screen, the renamed team and a business team count of 2 show that
        // both the create and the rename were saved.
        back(manage);
        assertTrue(texts(manage).contains("业务团队( 2支)|业务一组 ( 2人 )|业务三组 ( 1人 )"));
    }

    @Test
    public void salesmanSignsInAtAShopWithTwoPhotos() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000002");
        tap(main, "sign");
        SignInActivity map = App.next(main, SignInActivity.class);
        assertTrue(texts(map).contains("业务一组"));
        // The map screen's fragment must have a latitude before the sign-in button opens the form.
        locate(field(map, "signInFragment"), "latitude");
        map.findViewById(R.id.ll_recycle).performClick();
        SignInFormActivity form = App.next(map, SignInFormActivity.class);
        // The form header shows today's date from LocalDate.now() and the team name.
        assertTrue(texts(form).startsWith("签到||" + java.time.LocalDate.now() + "|业务一组|"));

        form.findViewById(R.id.tv_sureSignIn).performClick();
        // Submitting with the starred fields empty raises a dialog, not a toast.
        assertTrue(texts(dialog().getWindow().getDecorView()).startsWith("请完成所有带*号内容的填写"));
        dialog().dismiss();
        ((EditText) form.findViewById(R.id.et_shopName)).setText("珠江新城奶茶店");
        ((EditText) form.findViewById(R.id.et_shopArea)).setText("80");
        ((EditText) form.findViewById(R.id.et_mirrorNum)).setText("2");
        ((EditText) form.findViewById(R.id.et_mininumConsumption)).setText("30");
        ((RadioButton) form.findViewById(R.id.rb_lianSuo)).setChecked(true);
        photo(form, R.id.gv_signInForm);
        photo(form, R.id.gv_signInForm);
        form.findViewById(R.id.tv_sureSignIn).performClick();
        // A successful sign-in returns to a new SignInActivity and shows the success toast.
        SignInActivity again = App.next(form, SignInActivity.class);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sign = lastSign(s);
        assertEquals("珠江新城奶茶店", sign.get("shop_name"));
        assertEquals("3", sign.get("shop_type"));
        // The two uploads are joined with commas in image_url, under this member's path in the
        // object store.
        assertEquals(2, sign.get("image_url").toString().split(",").length);
        assertTrue(sign.get("image_url").toString().contains("/cos/member/2/"));

        // A second sign-in right after the first is refused by the team's 30-minute interval,
        // checked only after a fresh location.
        locate(field(again, "signInFragment"), "latitude");
        again.findViewById(R.id.ll_recycle).performClick();
        settle();
        assertEquals("签到间隔不能少于30分钟", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installerMaintainsASearchedShop() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000004");
        tap(main, "sign");
        WeiHuSignInActivity map = App.next(main, WeiHuSignInActivity.class);
        // Pressing sign-in before a shop is chosen only shows a toast.
        map.findViewById(R.id.ll_recycle).performClick();
        assertEquals("请选择店铺", ShadowToast.getTextOfLatestToast());
        // The maintenance map fills address_serch from the fix, not a latitude field.
        locate(field(map, "weiHuSignInFragment"), "address_serch");
        map.findViewById(R.id.rl_select_shop).performClick();
        SelectorShopActivity near = App.next(map, SelectorShopActivity.class);
        locate(near, "latitude");
        // Opened without a shop's place, the map centres on the phone's.
        assertEquals((Double) field(near, "latitude"), ((AMap) field(near, "aMap")).getCameraPosition().target.latitude, 1e-6);
        // The list opens with the nearby shop under the confirm button.
        assertTrue(texts(near).startsWith("|确定|天河城便利店|"));
        EditText word = near.findViewById(R.id.et_serch);
        word.setText("便利");
        // Firing the field's own IME action runs the keyword search, as pressing the keyboard's
        // action key would.
        word.onEditorAction(word.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        SercheShopResultActivity found = App.next(near, SercheShopResultActivity.class);
        assertTrue(texts(found).contains("便利|取消|天河城便利店|广东省广州市天河区石牌街道天河路208号|"));
        ((ListView) found.findViewById(R.id.lv_serchShop)).performItemClick(null, 0, 0);
        SelectorShopActivity chosen = App.next(found, SelectorShopActivity.class);
        locate(chosen, "latitude");
        ((ListView) chosen.findViewById(R.id.lv_selectorShop)).performItemClick(null, 0, 0);
        chosen.findViewById(R.id.tv_sure).performClick();
        settle();
        // The chosen shop now shows under "维护商铺" on the map screen.
        assertTrue(texts(map).contains("维护商铺|天河城便利店|"));

        map.findViewById(R.id.ll_recycle).performClick();
        WeiHuSignInFormActivity form = App.next(map, WeiHuSignInFormActivity.class);
        assertTrue(texts(form).contains("天河城便利店|签到地址||联系人|王店主|"));
        form.findViewById(R.id.tv_sure).performClick();
        // Submitting with no maintenance content ticked is refused.
        assertEquals("请选择维护内容", ShadowToast.getTextOfLatestToast());
        ((ListView) form.findViewById(R.id.lv_weiHuContent)).performItemClick(null, 2, 2);
        ((ListView) form.findViewById(R.id.lv_weiHuContent)).performItemClick(null, 4, 4);
        photo(form, R.id.gv_weiHuSignInForm);
        form.findViewById(R.id.tv_sure).performClick();
        settle();
        Map<String, Object> sign = lastSign(s);
        assertEquals("1", sign.get("shop_id").toString());
        assertEquals("3,5", sign.get("maintain_content"));

        // After submitting, the maintenance map opens again showing the team.
        assertTrue(texts(App.next(form, WeiHuSignInActivity.class)).contains("维护一组"));
    }

    @Test
    public void adminReadsYesterdaysDataDownToOneSignIn() throws Exception {
        TestServer.start();
        MainActivity main = home("13800000002");
        tap(main, "sign_count");
        SignInDataActivity data = App.next(main, SignInDataActivity.class);
        settle();
        // Business and maintenance figures sit in separate fragments of the data screen, each read
        // on its own.
        View business = fragment(data, Business01Fragment.class);
        assertTrue(texts(business).contains("团队|业务一组|2|签到总人数|3|签到商铺数|2|重复签到次数|50%|重复签到率|超时签到人数|1|人|未达标人数|2|人|"
                + "未签到人数|0|人|早退人数|1|人|重复签到商铺数|1|家|"));
        assertTrue(texts(fragment(data, WeiHu01Fragment.class)).contains("维护一组|1|签到总人数|1|总评价数|1|好评数|"));
        business.findViewById(R.id.line_wdb_people).performClick();
        // The below-target screen is opened from the next started intent rather than App.next.
        SignPeopleNumberActivity below = App.open(SignPeopleNumberActivity.class, Shadows.shadowOf(data).getNextStartedActivity());
        assertTrue(texts(below).endsWith("未达标人数|：|2|人|业务一组|李业务|王店主|"));
        business.findViewById(R.id.line_shop_cf_number).performClick();
        RepeatShopSignActivity repeat = App.next(data, RepeatShopSignActivity.class);
        assertTrue(texts(repeat).contains("天河城便利店|李业务|09:20|天河城便利店|广州市天河区天河路208号|王店主|14:30|"));
        ExpandableListView shops = repeat.findViewById(R.id.expandListView);
        // Group 0 child 1 is the second sign-in at the repeated shop, the 14:30 one, whose detail
        // is checked.
        shops.performItemClick(null, shops.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        SignInDetailActivity detail = App.next(repeat, SignInDetailActivity.class);
        assertTrue(texts(detail).contains("签到人|王店主|所属团队|业务一组|签到地址|广州市天河区天河路208号|店铺名称|天河城便利店|店铺类型|自营|"));

        tap(main, "sign");
        SignInActivity map = App.next(main, SignInActivity.class);
        ((RadioButton) map.findViewById(R.id.signIn_r2)).setChecked(true);
        assertTrue(texts(map).contains("团队足迹||团队|业务一组|"));
        View foot = fragment(map, FootPrintFragment.class);
        foot.findViewById(R.id.rl_team).performClick();
        SelctTeamActivity teams = App.next(map, SelctTeamActivity.class);
        assertTrue(texts(teams).contains("业务一组|(2人)|维护一组|(1人)|"));
        ((ListView) teams.findViewById(R.id.sel_listView)).performItemClick(null, 1, 1);
        settle();
        assertTrue(texts(foot).contains("团队|维护一组|"));
        foot.findViewById(R.id.iv_right_header).performClick();
        MySignInActivity mine = App.next(map, MySignInActivity.class);
        assertTrue(texts(mine).startsWith("个人签到||李业务|业务一组|"));
    }

    @Test
    public void shopOwnerReadsMaintenancesAndRatesTheLatest() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000003");
        // Resetting sign 6's evaluate to "0" makes the latest record read "未评价" and leaves it open
        // to rating.
        s.store.find("signs", "id", 6).put("evaluate", "0");
        tap(main, "my_shop");
        MyShopActivity shop = App.next(main, MyShopActivity.class);
        // The latest maintenance was yesterday at 10:00, so its date comes from
        // LocalDate.now().minusDays(1).
        assertTrue(texts(shop).contains("维护记录|查看全部|维护人员|赵安装|维护时间|" + java.time.LocalDate.now().minusDays(1) + " 10:00:00|"));
        shop.findViewById(R.id.rel_new_wh_message).performClick();
        WhShopMessageActivity records = App.next(shop, WhShopMessageActivity.class);
        assertTrue(texts(records).matches("维护记录\\|\\|赵安装\\|未评价\\|.*清洁屏幕、检查线路\\|赵安装\\|中评\\|.*调整设备开关机时间\\|"));
        shop.findViewById(R.id.shop_tv_wh_name).performClick();
        SeverShopPjActivity rate = App.next(shop, SeverShopPjActivity.class);
        assertTrue(texts(rate).contains("维护人员|赵安装|店铺名称|天河城便利店|维护内容|清洁屏幕、检查线路|"));
        // Submitting before a rating is chosen is refused.
        rate.findViewById(R.id.tv_commit_tj).performClick();
        assertEquals("请先对业务员进行评价", ShadowToast.getTextOfLatestToast());
        ((RadioButton) rate.findViewById(R.id.yw_bad)).setChecked(true);
        ((EditText) rate.findViewById(R.id.ed_commit_beizhu)).setText("屏幕没擦干净");
        rate.findViewById(R.id.tv_commit_tj).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).startsWith("提交成功|"));
        // yw_bad is stored as evaluate "3", and the note goes to evaluate_description.
        assertEquals("3", s.store.find("signs", "id", 6).get("evaluate"));
        assertEquals("屏幕没擦干净", s.store.find("signs", "id", 6).get("evaluate_description"));

        // the second shop: 查看全部 lists its own maintenances
        shop.findViewById(R.id.linear_shop_numben).performClick();
        ((ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popu_list_shop)).performItemClick(null, 2, 2);
        // Row 2 of the popup switches to the second shop. The wait ends when that shop's 15:30
        // record time shows.
        TestServer.waitFor(() -> texts(shop.getWindow().getDecorView()).contains(" 15:30:00|"));
        shop.findViewById(R.id.rel_new_wh_message).performClick();
        assertTrue(texts(App.next(shop, WhShopMessageActivity.class)).matches("维护记录\\|\\|赵安装\\|未评价\\|.*更新播放素材\\|"));
    }
}
