/*
 * Drives the installer-side screens under Robolectric against a LedServer whose store records each
 * test edits directly, so a screen opened afterwards loads the changed member or shop data. Each
 * test logs in as a seeded phone number, opens a screen through App, waits with TestServer.waitFor
 * for the server's answer, then taps views and reads labels, toasts, dialogs and popups.
 * certificate doubles as a state check, because the commit button's label follows the review
 * state. message reads the latest dialog once its content view exists. List, popup, typing and
 * picking helpers are shared from InstallJobsTest.
 */
package com.drarolin.led.install;

import android.app.Dialog;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.Camera.PicCmeraPhotoActivity;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.CreatTeamActivity;
import com.drarolin.led.activity.InstalBusinessActivity;
import com.drarolin.led.activity.InstallAuthenticationActivity;
import com.drarolin.led.activity.InstallAuthenticationSuccessActivity;
import com.drarolin.led.activity.InstallHistoryActivity;
import com.drarolin.led.activity.SearchLedHistoryActivity;
import com.drarolin.led.dialog.JoinSuccessPopup;
import com.drarolin.led.utils.CreateTeamAddressMessageEvent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.LedServer;

import static com.drarolin.led.install.InstallJobsTest.col;
import static com.drarolin.led.install.InstallJobsTest.pickArea;
import static com.drarolin.led.install.InstallJobsTest.pickMonth;
import static com.drarolin.led.install.InstallJobsTest.popup;
import static com.drarolin.led.install.InstallJobsTest.settle;
import static com.drarolin.led.install.InstallJobsTest.shops;
import static com.drarolin.led.install.InstallJobsTest.text;
import static com.drarolin.led.install.InstallJobsTest.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the installation jobs rest on: review states, pending tasks, form checks, empty lists. */
@RunWith(RobolectricTestRunner.class)
public class InstallRulesTest {

    /**
     * Opens a fresh certificate screen, so it reads whatever the store holds at that moment, and
     * returns only once the commit button shows the given label; since that label follows the
     * review state, each call also checks the state the test has just written.
     */
    static InstallAuthenticationActivity certificate(String button) throws Exception {
        InstallAuthenticationActivity a = App.open(InstallAuthenticationActivity.class, new Intent());
        TestServer.waitFor(() -> text(a, R.id.tv_commit_instal).equals(button));
        return a;
    }

    /** The text of the message dialog the screen shows (once the server's answer is in). */
    static String message() throws Exception {
        // Waits on the content view, not on the dialog alone, because the text comes from the
        // server's answer; the latest dialog is then looked up again to read it.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void certificateScreenFollowsItsReviewState() throws Exception {
        LedServer s = TestServer.start();
        App.login("13800000001");
        InstallAuthenticationActivity a = certificate("上传认证信息");
        // With no certificate data on file, the reason line stays invisible and the front photo
        // slot still takes taps for an upload.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_reason).getVisibility());
        assertTrue(a.findViewById(R.id.rl_front_instal).isClickable());
        // Both maps are the store's own records, so writes into m change what the next screen
        // loads; member 4 already holds a full certificate, and its fields are copied onto member
        // 1 one by one.
        Map<String, Object> m = s.store.find("members", "id", 1);
        Map<String, Object> leader = s.store.find("members", "id", 4);
        for (String k : new String[]{"electrician_certificate_number", "electrician_certificate_type", "electrician_certificate_front_image",
                "electrician_certificate_back_image", "professional_name", "live_area_id", "live_address", "electrician_certificate_area_name"}) {
            m.put(k, leader.get(k));
        }
        // Status "0" is the under-review state: the commit button and the photo slot stop taking
        // taps, and the copied area name fills the place field.
        m.put("electrician_examine_status", "0");
        a = certificate("审核中");
        assertFalse(a.findViewById(R.id.tv_commit_instal).isClickable());
        assertFalse(a.findViewById(R.id.rl_front_instal).isClickable());
        assertEquals("广东省广州市天河区石牌街道", text(a, R.id.tv_selectPlace_install));
        // Refused: the reason shows and the stored photos go out again without a new upload.
        m.put("electrician_examine_status", "2");
        m.put("electrician_examine_desc", "证件照片不清晰");
        a = certificate("修改认证信息");
        assertEquals("驳回原因：证件照片不清晰", text(a, R.id.tv_reason));
        // The store, not the screen, proves the resubmission: afterwards the status is back to "0"
        // and the front image path still ends with the seeded one.
        a.findViewById(R.id.tv_commit_instal).performClick();
        App.next(a, InstallAuthenticationSuccessActivity.class);
        assertEquals("0", m.get("electrician_examine_status"));
        assertTrue(m.get("electrician_certificate_front_image").toString().endsWith("/cos/seed/cert_front.png"));
        // Approved and in a team: the team shows instead of the join button.
        m.put("electrician_examine_status", "1");
        // join_team_id 1 points at the team whose company name is then expected in tv_company.
        m.put("join_team_id", 1);
        a = certificate("加入小组");
        TestServer.waitFor(() -> true);
        assertEquals(View.GONE, a.findViewById(R.id.ll_sure).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_team_info).getVisibility());
        assertEquals("迅捷安装服务部", text(a, R.id.tv_company));
        // The team's leader sees neither.
        App.login("13800000004");
        // The leader gets the same approved label, so only the two panels tell the leader apart
        // from a member.
        a = certificate("加入小组");
        assertEquals(View.GONE, a.findViewById(R.id.ll_sure).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_team_info).getVisibility());
    }

    @Test
    public void pendingTasksKeepAnInstallerFromJoiningOrLeaving() throws Exception {
        LedServer s = TestServer.start();
        App.login("13800000001");
        Map<String, Object> m = s.store.find("members", "id", 1);
        // Only with status "1" does the screen offer the join label that the tap below needs.
        m.put("electrician_examine_status", "1");
        InstallAuthenticationActivity a = certificate("加入小组");
        a.findViewById(R.id.tv_commit_instal).performClick();
        // Confirming the join popup with its fields left empty is refused locally with a toast,
        // before anything reaches the server.
        popup().getContentView().findViewById(R.id.tv_sureJoin).performClick();
        assertEquals("组长或联系方式为空", ShadowToast.getTextOfLatestToast());
        popup().getContentView().findViewById(R.id.iv_close_joinTeam).performClick();
        // Giving shop 4's detail record to installer 1 with status "2" creates the unfinished
        // assignment that blocks both joining and, further down, leaving.
        Map<String, Object> task = s.store.find("shop_details", "shop_id", 4);
        task.put("installer_id", 1);
        task.put("status", "2");
        a = certificate("加入小组");
        a.findViewById(R.id.tv_commit_instal).performClick();
        assertEquals("您还有未完成的指派任务,无法加入团队", message());
        // Setting join_team_id makes the member part of a team, so the same pending task now
        // blocks the unbind action instead of the join.
        m.put("join_team_id", 1);
        InstallAuthenticationActivity joined = certificate("加入小组");
        // The lambda needs an effectively final variable, and a is reassigned throughout, hence
        // the separate joined.
        TestServer.waitFor(() -> joined.findViewById(R.id.ll_team_info).getVisibility() == View.VISIBLE);
        joined.findViewById(R.id.tv_unbind).performClick();
        assertEquals("您还有指派任务未完成,无法退出小组。请您联系组长取消任务指派或完成安装任务", message());
        // The join success popup closes itself after three seconds.
        new JoinSuccessPopup(joined, (TextView) joined.findViewById(R.id.tv_teamName)).joinPopup();
        PopupWindow done = popup();
        assertTrue(done.isShowing());
        // idleMainLooper moves the main looper's clock forward three seconds and runs what was
        // posted for that time, so the popup must be showing before and gone after.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(done.isShowing());
    }

    /**
     * The form's checks run in a fixed order (name, area, detail address), so each tap surfaces
     * only the first missing field's toast; once all are filled, the server's refusal arrives as a
     * dialog.
     */
    @Test
    public void teamFormChecksItsFieldsAndShowsServerRefusals() throws Exception {
        App.login("13800000004");
        CreatTeamActivity c = App.open(CreatTeamActivity.class, new Intent());
        // The phone field is filled from the logged-in member, which is also the sign that the
        // screen has loaded.
        TestServer.waitFor(() -> text(c, R.id.tv_phone_creatTeam).equals("13800000004"));
        type(c, R.id.et_teamName, "二组");
        c.findViewById(R.id.tv_creatTeam).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        // The address popups answer by event: 1 the living area, 2 the company's.
        EventBus.getDefault().post(new CreateTeamAddressMessageEvent("广东省广州市天河区石牌街道", "1", "440106001"));
        EventBus.getDefault().post(new CreateTeamAddressMessageEvent("广东省深圳市南山区粤海街道", "2", "440305001"));
        assertEquals("广东省广州市天河区石牌街道", text(c, R.id.tv_selectPlace_creatTeam));
        assertEquals("广东省深圳市南山区粤海街道", text(c, R.id.tv_selectPlace_company));
        c.findViewById(R.id.tv_creatTeam).performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_addressDetail, "石牌东路10号");
        c.findViewById(R.id.tv_creatTeam).performClick();
        // Member 4 already leads a team, so the server refuses; the refusal is read from the
        // message dialog, and the form stays open.
        assertEquals("您已加入安装小组", message());
        assertFalse(c.isFinishing());
    }

    @Test
    public void listsNameEveryStatusAndShowTheirEmptyStates() throws Exception {
        LedServer s = TestServer.start();
        App.login("13800000002");
        // Two of member 2's shops get statuses "2" and "4" before the list loads, so the four rows
        // show four different status labels in row order.
        s.store.find("shop_details", "shop_id", 1).put("status", "2");
        s.store.find("shop_details", "shop_id", 2).put("status", "4");
        InstalBusinessActivity b = App.open(InstalBusinessActivity.class, new Intent());
        // Waiting for all four shops first keeps col from reading a half-filled list.
        TestServer.waitFor(() -> shops(b).size() == 4);
        ListView lv = ((PullToRefreshListView) b.findViewById(R.id.lv_instal)).getRefreshableView();
        assertEquals(asList("申请待审核", "申请未通过", "安装未通过", "待安装"), col(lv, R.id.tv_item_status));
        // A member with no shops gets the empty panel and no filter options.
        App.login("13800000001");
        InstalBusinessActivity none = App.open(InstalBusinessActivity.class, new Intent());
        TestServer.waitFor(() -> none.findViewById(R.id.ll_noContent).getVisibility() == View.VISIBLE);
        // With no shops, the time and area filters have nothing to offer and answer with a toast
        // instead of a picker.
        none.findViewById(R.id.rl_item_time).performClick();
        assertEquals("暂无时间选项", ShadowToast.getTextOfLatestToast());
        none.findViewById(R.id.rl_item_area).performClick();
        assertEquals("暂无区域选项", ShadowToast.getTextOfLatestToast());
        // Install history for the same shop-less member also lands on its empty panel.
        InstallHistoryActivity h = App.open(InstallHistoryActivity.class, new Intent());
        TestServer.waitFor(() -> h.findViewById(R.id.linear_no_title).getVisibility() == View.VISIBLE);
        App.login("13800000004");
        InstallHistoryActivity month = App.open(InstallHistoryActivity.class, new Intent());
        // The date icon opens a month picker; after the pick, the screen reloads for that month,
        // shows it in the title as year-month, and finds no shops.
        month.findViewById(R.id.iv_date_icon01).performClick();
        pickMonth(2019, 3);
        TestServer.waitFor(() -> month.findViewById(R.id.line_no_shp).getVisibility() == View.VISIBLE);
        assertEquals("2019-03", text(month, R.id.tv_title01));
        SearchLedHistoryActivity search = App.open(SearchLedHistoryActivity.class, new Intent());
        // Search runs on typing alone, with no submit tap, and a query with no match shows the
        // empty panel.
        type(search, R.id.ed_search, "体育西");
        TestServer.waitFor(() -> search.findViewById(R.id.linear_no_title).getVisibility() == View.VISIBLE);
    }

    /** A city or area with nothing below it ends the address pick there (东莞 has no districts). */
    @Test
    public void addressPopupsEndWhereNothingLiesBelow() throws Exception {
        App.login("13800000004");
        CreatTeamActivity c = App.open(CreatTeamActivity.class, new Intent());
        c.findViewById(R.id.rl_selectPlace).performClick();
        // settle lets the popup's list fill before pickArea walks it level by level; the same
        // three picks are then made on the certificate screen, which writes to its own place
        // field.
        settle();
        pickArea(R.id.lv_popup_address, "广东省", "东莞市", "莞城街道");
        assertFalse(popup().isShowing());
        assertEquals("广东省东莞市莞城街道", text(c, R.id.tv_selectPlace_creatTeam));
        App.login("13800000001");
        InstallAuthenticationActivity a = certificate("上传认证信息");
        a.findViewById(R.id.rl_selectPlace).performClick();
        settle();
        pickArea(R.id.lv_popup_address, "广东省", "东莞市", "莞城街道");
        assertEquals("广东省东莞市莞城街道", text(a, R.id.tv_selectPlace_install));
    }

    /** The shutter before the preview runs says so and can be tapped again; the camera reopens after leaving. */
    @Test
    public void cameraAnswersAnEarlyShutterAndReopensAfterLeaving() throws Exception {
        App.login("13800000004");
        PicCmeraPhotoActivity cam = App.open(PicCmeraPhotoActivity.class, new Intent().putExtra("name", "赵安装"));
        // Tapping the shutter before any surface change leaves the camera unopened: the screen
        // answers with a toast, re-enables the button, and keeps came_iv_quan hidden.
        cam.findViewById(R.id.iv_photo).performClick();
        TestServer.waitFor(() -> cam.findViewById(R.id.iv_photo).isEnabled());
        assertEquals("打开相机出错", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cam.findViewById(R.id.came_iv_quan).getVisibility());
        // Robolectric's fake holder lets the test fire the surface callbacks by hand instead of
        // waiting for a real display.
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) cam.findViewById(R.id.came_sur_view)).getFakeSurfaceHolder();
        holder.emitSurfaceChanged(0, 1080, 1920);
        // Destroying and recreating the surface, then changing it again, plays out leaving and
        // returning to the screen; the shutter then works and the activity finishes.
        cam.surfaceDestroyed(holder);
        cam.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, 1080, 1920);
        cam.findViewById(R.id.iv_photo).performClick();
        TestServer.waitFor(cam::isFinishing);
    }
}
