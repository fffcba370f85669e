/*
 * Robolectric tests of the rules around sign-in, using SignInJobsTest's static helpers: who may
 * edit a team, when a sign-in is refused or marked late, and which data each role may open. Each
 * test starts a fresh LedServer and logs in by phone. It then edits store rows (team off time,
 * interval, data permission, shop screen time, evaluation) before or between UI steps to steer the
 * rule under test. pick and collect drive the app's wheel-picker dialogs by finding every
 * NumberPicker in the latest AlertDialog.
 */
package com.drarolin.led.signin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.fragment.FootPrintFragment;
import com.drarolin.led.signin.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.LedServer;

import static com.drarolin.led.signin.SignInJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Who may change a team, when a sign-in is refused or late, and who may see whose data. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    static void collect(View v, List<NumberPicker> out) {
        // Collects NumberPickers depth-first in view order, including the root view itself if it
        // is one.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Turns the open picker's wheels to the values given and confirms. */
    static void pick(int... values) throws Exception {
        // The latest AlertDialog is taken to be the picker that the previous click opened.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(d.getWindow().getDecorView(), wheels);
        // Values are set on wheels in view order. Extra wheels keep their values, and more values
        // than wheels throws IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        // The positive button confirms the choice, and settle lets the screen reload for it.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void leaderManagesHisOwnTeamsMembersOnlyAndPlainMembersNothing() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000004");
        tap(main, "team_manage");
        TeamManageActivity manage = App.next(main, TeamManageActivity.class);
        // This login sees no business teams and one maintenance team.
        assertTrue(texts(manage).contains("业务团队( 0支)|维护团队( 1支)|维护一组 ( 1人 )|"));
        // The create button is hidden.
        assertEquals(View.GONE, manage.findViewById(R.id.iv_right_header).getVisibility());
        android.widget.ExpandableListView teams = manage.findViewById(R.id.team_exlistView);
        // Group 1 child 0 is that maintenance team.
        teams.performItemClick(null, teams.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        TeamDetailActivity detail = App.next(manage, TeamDetailActivity.class);
        assertTrue(texts(detail).contains("赵安装|添加|移除|"));
        // The rename row is disabled, so the team name can't be changed here.
        assertFalse(detail.findViewById(R.id.rel_name001).isEnabled());
        GridView grid = detail.findViewById(R.id.team_grid);
        // Tapping the member's own cell doesn't set a leader, so no toast appears.
        grid.performItemClick(null, 0, 0);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // With one member, cell 1 is the add cell.
        grid.performItemClick(null, 1, 1);
        MeberListActivity pick = App.next(detail, MeberListActivity.class);
        settle();
        android.widget.ExpandableListView members = pick.findViewById(R.id.member_exBandListView);
        members.performItemClick(null, members.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        pick.findViewById(R.id.tv_header_right).performClick();
        TestServer.waitFor(pick::isFinishing);
        // Adding moves member 1 into team 2 in the store.
        assertEquals("2", String.valueOf(s.store.find("members", "id", 1).get("sign_team_id")));

        back(detail);
        assertTrue(texts(detail).contains("张广告|赵安装|添加|移除|"));
        // With two members, cells 2 and 3 are add and remove, so cell 3 opens removal.
        grid.performItemClick(null, 3, 3);
        RemoveMemberListActivity remove = App.next(detail, RemoveMemberListActivity.class);
        settle();
        ListView rows = remove.findViewById(R.id.listView_remove);
        // Row 1 has no check mark. Clicking it selects nothing, so the header stays empty.
        assertEquals(View.INVISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.iv_member_check).getVisibility());
        rows.performItemClick(null, 1, 1);
        assertEquals("", text(remove, R.id.tv_header_right));
        rows.performItemClick(null, 0, 0);
        remove.findViewById(R.id.tv_header_right).performClick();
        dialog().findViewById(R.id.native_tv).performClick();
        TestServer.waitFor(remove::isFinishing);
        // Removing row 0 clears member 1's team id, while member 4 stays in team 2.
        assertNull(s.store.find("members", "id", 1).get("sign_team_id"));
        assertEquals("2", String.valueOf(s.store.find("members", "id", 4).get("sign_team_id")));

        home("13800000003");
        // A different login opens team 1's detail directly, with no route through the team list.
        TeamDetailActivity plain = App.open(TeamDetailActivity.class, new Intent().putExtra("id", "1"));
        assertTrue(texts(plain).startsWith("团队详情||李业务|王店主|团队名称|"));
        ((GridView) plain.findViewById(R.id.team_grid)).performItemClick(null, 1, 1);
        settle();
        assertEquals("1", s.store.find("members", "id", 3).get("sign_member_type"));
    }

    @Test
    public void signInStateFollowsTheTeamsClockAndInterval() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000002");
        // An off time of 23:59 keeps the state at not yet signed in today.
        s.store.find("sign_teams", "id", 1).put("off_time", "23:59");
        tap(main, "sign");
        SignInActivity map = App.next(main, SignInActivity.class);
        assertTrue(texts(map).contains("业务一组||签到|"));
        assertEquals("今日尚未签到", text(map, R.id.tv_status_signIn));

        // With the off time at 00:00, a sign-in at any time of day is late. The 100000-minute
        // interval then refuses any further sign-in, and the toast echoes the number.
        s.store.find("sign_teams", "id", 1).put("off_time", "00:00");
        s.store.find("sign_teams", "id", 1).put("sign_interval_time", "100000");
        // The map is reopened so it reads the edited team row.
        tap(main, "sign");
        SignInActivity late = App.next(main, SignInActivity.class);
        settle();
        assertEquals("超时签到", text(late, R.id.tv_status_signIn));
        locate(field(late, "signInFragment"), "latitude");
        late.findViewById(R.id.ll_recycle).performClick();
        settle();
        assertEquals("签到间隔不能少于100000分钟", ShadowToast.getTextOfLatestToast());
        // The refusal starts no form.
        assertNull(Shadows.shadowOf(late).getNextStartedActivity());
    }

    @Test
    public void formsRefuseIncompleteSignIns() throws Exception {
        LedServer s = TestServer.start();
        home("13800000002");
        SignInFormActivity form = App.open(SignInFormActivity.class, new Intent().putExtra("team_id", "1").putExtra("team", "业务一组"));
        ((GridView) form.findViewById(R.id.gv_signInForm)).performItemClick(null, 0, 0);
        assertEquals("请填入店铺名称", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.et_shopName, R.id.et_shopArea, R.id.et_mirrorNum, R.id.et_mininumConsumption}) {
            ((EditText) form.findViewById(id)).setText("1");
        }
        ((RadioButton) form.findViewById(R.id.rb_you)).setChecked(true);
        form.findViewById(R.id.tv_sureSignIn).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).startsWith("请填写店内屏幕的品牌和数量"));
        dialog().dismiss();
        ((RadioButton) form.findViewById(R.id.rb_wu)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_phone)).setText("1380013");
        form.findViewById(R.id.tv_sureSignIn).performClick();
        assertEquals("请输入正确的联系人电话", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("");
        form.findViewById(R.id.tv_sureSignIn).performClick();
        assertEquals("请上传店铺图片", ShadowToast.getTextOfLatestToast());

        home("13800000004");
        // An opening time of 13:50 against the shown 22:00 close leaves 8 h 10 min, under the
        // 10-hour minimum.
        s.store.find("shop_details", "shop_id", 1).put("screen_start_at", "13:50");
        WeiHuSignInFormActivity upkeep = App.open(WeiHuSignInFormActivity.class, new Intent().putExtra("team_id", "2").putExtra("shop_id", "1"));
        assertTrue(texts(upkeep).contains("开屏时间|13:50|关屏时间|22:00|"));
        upkeep.findViewById(R.id.tv_sure).performClick();
        assertEquals("屏幕开关机时间不能小于10个小时", ShadowToast.getTextOfLatestToast());
        upkeep.findViewById(R.id.rl_open).performClick();
        // In this picker the wheel values 1 and 0 give "09:00", which lets the later check pass
        // the 10-hour rule.
        pick(1, 0);
        assertEquals("09:00", text(upkeep, R.id.tv_open_time));
        ListView content = upkeep.findViewById(R.id.lv_weiHuContent);
        // After the time change, content row 3 shows as ticked without a click.
        assertTrue(((android.widget.CheckBox) content.getAdapter().getView(3, null, content).findViewById(R.id.cb_content)).isChecked());
        upkeep.findViewById(R.id.tv_sure).performClick();
        assertEquals("请上传店铺图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void footprintShowsOthersOnlyWhenTheTeamAllowsIt() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = home("13800000003");
        // A data permission of "0" hides other members' records from this login.
        s.store.find("sign_teams", "id", 1).put("sign_data_permission", "0");
        tap(main, "sign");
        SignInActivity map = App.next(main, SignInActivity.class);
        ((RadioButton) map.findViewById(R.id.signIn_r2)).setChecked(true);
        settle();
        View foot = fragment(map, FootPrintFragment.class);
        foot.findViewById(R.id.rl_date_footPrint).performClick();
        LocalDate day = LocalDate.now().minusDays(1);
        // The footprint date picker has three wheels: year, month and day.
        pick(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        assertTrue(texts(foot).contains("共签到2次|查看全部|最新签到|未签到0人|"));
        ListView newest = ((com.handmark.pulltorefresh.library.PullToRefreshListView) foot.findViewById(R.id.lv_signIn)).getRefreshableView();
        // The adapter count includes the pull-to-refresh header and footer, so rows sit at
        // positions 1 and 2.
        assertEquals(2 + 2, newest.getAdapter().getCount()); // two rows between the loading header and footer
        assertTrue(texts(newest.getAdapter().getView(1, null, newest)).startsWith("王店主|"));
        assertTrue(texts(newest.getAdapter().getView(2, null, newest)).startsWith("王店主|"));
        foot.findViewById(R.id.ll_checkAll).performClick();
        assertEquals("无权查看其他人签到记录", ShadowToast.getTextOfLatestToast());

        foot.findViewById(R.id.rl_date_footPrint).performClick();
        pick(LocalDate.now().getYear(), LocalDate.now().getMonthValue(), LocalDate.now().getDayOfMonth());
        ((RadioButton) foot.findViewById(R.id.rb_footPrint2)).setChecked(true);
        settle();
        GridView absent = foot.findViewById(R.id.gv_signIn_no);
        assertEquals(2, absent.getAdapter().getCount());
        // Opening another member is refused, while opening one's own record at position 1 is
        // allowed.
        absent.performItemClick(null, 0, 0);
        assertEquals("无权查看其他人签到记录", ShadowToast.getTextOfLatestToast());
        absent.performItemClick(null, 1, 1);
        MySignInActivity mine = App.next(map, MySignInActivity.class);
        assertTrue(texts(mine).startsWith("个人签到||王店主|业务一组|"));
        mine.findViewById(R.id.rel_time_select).performClick();
        LocalDate earlier = LocalDate.now().minusMonths(2);
        // The monthly picker has two wheels. Two months back there are no records, so the no-data
        // view shows.
        pick(earlier.getYear(), earlier.getMonthValue());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_nodata).getVisibility());

        // The permission change takes effect on the next fetch, triggered here by picking the date
        // again.
        s.store.find("sign_teams", "id", 1).put("sign_data_permission", "1");
        foot.findViewById(R.id.rl_date_footPrint).performClick();
        pick(LocalDate.now().getYear(), LocalDate.now().getMonthValue(), LocalDate.now().getDayOfMonth());
        foot.findViewById(R.id.ll_checkAll).performClick();
        assertTrue(Shadows.shadowOf(map).getNextStartedActivity().getComponent().getClassName().endsWith("AllSignInActivity"));
    }

    @Test
    public void dataScreensOpenOnlyCountedRowsAndLockALeadersTeam() throws Exception {
        TestServer.start();
        MainActivity main = home("13800000004");
        tap(main, "sign_count");
        SignInDataActivity data = App.next(main, SignInDataActivity.class);
        assertTrue(texts(data).startsWith("签到数据||维护|日期|"));
        View maintain = fragment(data, com.drarolin.led.fragment.WeiHu01Fragment.class);
        // A leader's data screen is locked to their own team: the team-type row is disabled and
        // its arrow is hidden.
        assertFalse(maintain.findViewById(R.id.rl_team_type).isEnabled());
        assertEquals(View.GONE, maintain.findViewById(R.id.iv_arrow).getVisibility());
        // This row starts nothing, unlike the early-leave row, which starts a screen with
        // member_type "6".
        maintain.findViewById(R.id.line_pg_zp).performClick();
        assertNull(Shadows.shadowOf(data).getNextStartedActivity());
        maintain.findViewById(R.id.linear_zaotui_people_num).performClick();
        assertEquals("6", Shadows.shadowOf(data).getNextStartedActivity().getStringExtra("member_type"));

        tap(main, "sign");
        WeiHuSignInActivity map = App.next(main, WeiHuSignInActivity.class);
        ((RadioButton) map.findViewById(R.id.signIn_r2)).setChecked(true);
        settle();
        View foot = fragment(map, FootPrintFragment.class);
        foot.findViewById(R.id.rl_date_footPrint).performClick();
        LocalDate day = LocalDate.now().minusDays(1);
        pick(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        ((RadioButton) foot.findViewById(R.id.rb_footPrint2)).setChecked(true);
        settle();
        // For yesterday the not-signed-in tab shows the no-people view.
        assertEquals(View.VISIBLE, foot.findViewById(R.id.ll_nopeople).getVisibility());
    }

    @Test
    public void onlyTheShopOwnerRatesAndNotOnceClosed() throws Exception {
        LedServer s = TestServer.start();
        home("13800000002");
        // Sign 7 is opened by a login that is not the shop owner.
        SeverShopPjActivity stranger = App.open(SeverShopPjActivity.class, new Intent().putExtra("id", "7"));
        ((RadioButton) stranger.findViewById(R.id.yw_good)).setChecked(true);
        stranger.findViewById(R.id.tv_commit_tj).performClick();
        // Submitting is refused for a non-owner.
        settle();
        assertEquals("只有店主可以评价", ShadowToast.getTextOfLatestToast());

        home("13800000003");
        SeverShopPjActivity owner = App.open(SeverShopPjActivity.class, new Intent().putExtra("id", "7"));
        settle();
        // Leaving the rating screen asks first. cancle_no closes the evaluation in the store with
        // evaluate_closed "1", and the wait ends when that is saved.
        owner.onBackPressed();
        dialog().findViewById(R.id.cancle_no).performClick();
        TestServer.waitFor(() -> "1".equals(s.store.find("signs", "id", 7).get("evaluate_closed")));
        SeverShopPjActivity again = App.open(SeverShopPjActivity.class, new Intent().putExtra("id", "7"));
        ((RadioButton) again.findViewById(R.id.yw_mind)).setChecked(true);
        // Once closed, a new rating is refused, and evaluate stays "0".
        again.findViewById(R.id.tv_commit_tj).performClick();
        settle();
        assertEquals("该次维护的评价已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals("0", s.store.find("signs", "id", 7).get("evaluate"));
    }
}
