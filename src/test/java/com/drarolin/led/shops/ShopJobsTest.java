/*
 * Robolectric tests of the shop owner, salesman and map flows. Each test logs in, opens screens
 * from the home grid or the member tab and asserts what the test server sends back. The static
 * helpers are shared with ShopRulesTest: home, tap and mine move between screens, text, waitText
 * and toast read results, popup and laidOut reach popup content and RecyclerView children, and
 * openShop opens a row of the shop list. Some steps hold the server store's lock or read private
 * fields by reflection, to see state the screens do not draw.
 */
package com.drarolin.led.shops;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.V2Activity.MyPartnerActivity;
import com.drarolin.led.V2Activity.PartnerDetailActivity;
import com.drarolin.led.activity.AddBranchShopActivity;
import com.drarolin.led.activity.CoderOrderMoneyActivity;
import com.drarolin.led.activity.CooperationPeopleTwoActivity;
import com.drarolin.led.activity.FriendsActivity;
import com.drarolin.led.activity.FriendsDetailActivity;
import com.drarolin.led.activity.HeadShopActivity;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.MapLoctionActivity;
import com.drarolin.led.activity.MyAreaActivity;
import com.drarolin.led.activity.MyShopActivity;
import com.drarolin.led.activity.ScMangerActivity;
import com.drarolin.led.activity.SelectorMapActivity;
import com.drarolin.led.activity.ShopBranchActivity;
import com.drarolin.led.activity.ShopListActivity;
import com.drarolin.led.mode.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop owner's shops, head offices and branches, the salesman's partners and area, the inviter and the map tools. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Logs in, switches to the rb2 tab and waits until the grid and its adapter both exist,
     * because tap reads items from that adapter.
     */
    static MainActivity home(String phone) throws Exception {
        MainActivity main = App.login(phone);
        main.rb2.performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.home_my_gird) != null
                && ((GridView) main.findViewById(R.id.home_my_gird)).getAdapter() != null);
        return main;
    }

    /** Taps the home grid item of the target. */
    static void tap(MainActivity main, String target) {
        GridView g = main.findViewById(R.id.home_my_gird);
        // Items are matched by their target string, not by position, and the first match is
        // clicked. A target that is missing fails the test with its name.
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            if (((Home.DataEntity.FunctionEntity) g.getAdapter().getItem(i)).getTarget().equals(target)) {
                // No item view is passed; position and id are both i.
                g.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no grid item " + target);
    }

    /** The member tab's row, once the tab is shown. */
    static View mine(MainActivity main, int id) throws Exception {
        // The tab button is clicked on every call, so this works whichever tab is showing.
        main.rb5.performClick();
        TestServer.waitFor(() -> main.findViewById(id) != null);
        return main.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(Activity a, int id, String expected) throws Exception {
        TestServer.waitFor(() -> text(a, id).equals(expected));
    }

    static String toast() throws Exception {
        // Resetting after the read makes the next call wait for a new toast instead of getting
        // this one again.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String t = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return t;
    }

    static View popup() {
        // The latest popup window the application has recorded, as opposed to one tied to a given
        // activity.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static RecyclerView laidOut(RecyclerView rv, int rows) throws Exception {
        // The wait needs an exact item count. The fixed 1080×3000 pixel measure and layout then
        // make the RecyclerView create its child views, which getChildAt and clicks need.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == rows);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        return rv;
    }

    /** Opens a row of the shop list; the answers wait for the screen's first frame, as on a device. */
    static <T extends Activity> T openShop(LedServer server, ShopListActivity list, int row, Class<T> screen) throws Exception {
        // The shop list is expected to hold four rows before any row is opened.
        RecyclerView rv = laidOut(list.findViewById(R.id.rv_shopList), 4);
        // While this thread holds server.store's monitor, any code that synchronizes on the same
        // object is blocked, so the next screen starts before the data it asks for can be handed
        // out.
        synchronized (server.store) {
            rv.getChildAt(row).performClick();
            return App.next(list, screen);
        }
    }

    /**
     * Waits for the material grid to reach the given count, for example 3 for the first branch.
     */
    static GridView materials(ScMangerActivity sc, int count) throws Exception {
        GridView grid = sc.findViewById(R.id.swipGrid);
        TestServer.waitFor(() -> grid.getCount() == count);
        return grid;
    }

    @Test
    public void shopOwnerSwitchesShopsAndReleasesMaterials() throws Exception {
        LedServer server = TestServer.start();
        MainActivity main = home("13800000003");
        tap(main, "my_shop");
        MyShopActivity my = App.next(main, MyShopActivity.class);
        waitText(my, R.id.tv_shop_name, "天河城便利店");
        assertEquals("屏幕正常", text(my, R.id.shop_tv_status));
        // The shop switcher popup lists three shops, and picking position 2 changes the shop name
        // shown.
        my.findViewById(R.id.linear_shop_numben).performClick();
        ListView shops = popup().findViewById(R.id.popu_list_shop);
        assertEquals(3, shops.getCount());
        shops.performItemClick(null, 2, 2);
        waitText(my, R.id.shop_tv_shopname, "五山水果店");

        tap(main, "shop_list");
        ShopListActivity list = App.next(main, ShopListActivity.class);
        // Row 0 of the shop list opens a branch, and row 3 later opens a head office.
        ShopBranchActivity shop = openShop(server, list, 0, ShopBranchActivity.class);
        waitText(shop, R.id.tv_num_photo, "2");
        shop.findViewById(R.id.tv_shop_ad_up_image).performClick();
        ScMangerActivity sc = App.next(shop, ScMangerActivity.class);
        materials(sc, 3);
        sc.findViewById(R.id.tv_tf_led).performClick();
        // Releasing the materials changes the button text.
        waitText(sc, R.id.tv_tf_led, "已投放");
        sc.onBackPressed();
        // The branch showed 2 before the material screen and shows 3张 after back, so the count
        // shown changes on return.
        assertEquals("3张", text(shop, R.id.tv_num_photo));

        // The second head office: its materials are asked for by the head office's id.
        HeadShopActivity head = openShop(server, list, 3, HeadShopActivity.class);
        waitText(head, R.id.tv_shopName, "五山果业有限公司");
        assertEquals("1", text(head, R.id.tv_num_photo));
        head.findViewById(R.id.tv_shop_ad_up_image).performClick();
        ScMangerActivity headSc = App.next(head, ScMangerActivity.class);
        // This second head office lists two materials, and its release button still shows the
        // unreleased text.
        materials(headSc, 2);
        assertEquals("投放到屏幕", text(headSc, R.id.tv_tf_led));
    }

    @Test
    public void headOfficeAddsBranchAndAgreesToRewardTerms() throws Exception {
        LedServer server = TestServer.start();
        MainActivity main = home("13800000003");
        tap(main, "shop_list");
        ShopListActivity list = App.next(main, ShopListActivity.class);
        // Row 2 is the first head office. ViewPager page 2 holds its branch list, which starts
        // with four rows.
        HeadShopActivity head = openShop(server, list, 2, HeadShopActivity.class);
        waitText(head, R.id.tv_shopName, "星辰商贸有限公司");
        ((ViewPager) head.findViewById(R.id.shop_vp)).setCurrentItem(2);
        laidOut(head.findViewById(R.id.rv_signInfo), 4);
        head.findViewById(R.id.tv_add_branchList).performClick();

        AddBranchShopActivity add = App.next(head, AddBranchShopActivity.class);
        ((TextView) add.findViewById(R.id.et_shopName_addBranch)).setText("岗顶分店");
        add.findViewById(R.id.tv_shopAddress_addBranch).performClick();
        // The address popup goes down four levels, from province to street, and the first row is
        // picked at each level.
        ListView areas = popup().findViewById(R.id.lv_popup_address);
        for (int level = 0; level < 4; level++) {
            // The adapter of the current level is kept, so the wait ends only when a new,
            // non-empty adapter replaces it. Without this, the click could land on the level just
            // picked.
            Object shown = areas.getAdapter();
            TestServer.waitFor(() -> areas.getAdapter() != null && areas.getAdapter() != shown && areas.getCount() > 0);
            areas.performItemClick(null, 0, 0);
        }
        assertEquals("广东省广州市天河区石牌街道", text(add, R.id.tv_shopAddress_addBranch));
        ((TextView) add.findViewById(R.id.et_addressDetail_addBranch)).setText("天河路500号");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("添加成功", toast());
        // Saving with every field filled shows a toast and finishes the add screen.
        assertTrue(add.isFinishing());
        // Reopening the same row shows five branches, the four from before and the one just added.
        HeadShopActivity again = openShop(server, list, 2, HeadShopActivity.class);
        ((ViewPager) again.findViewById(R.id.shop_vp)).setCurrentItem(2);
        laidOut(again.findViewById(R.id.rv_signInfo), 5);

        // The reward terms come up once; agreeing opens the scan-order rewards and is stored.
        head.findViewById(R.id.iv_coder).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.native_).performClick();
        assertEquals(CoderOrderMoneyActivity.class.getName(),
                Shadows.shadowOf(head).getNextStartedActivity().getComponent().getClassName());
        TestServer.waitFor(() -> "1".equals(server.store.find("head_shops", "id", 1).get("reward_agreed")));
        HeadShopActivity agreed = openShop(server, list, 2, HeadShopActivity.class);
        waitText(agreed, R.id.tv_status_headShop, "审核通过");
        // After the agreement is stored, the same button on a newly opened screen goes straight to
        // the rewards screen.
        agreed.findViewById(R.id.iv_coder).performClick();
        App.next(agreed, CoderOrderMoneyActivity.class);
    }

    @Test
    public void salesmanSeesPartnersAndOwnerChangesInviter() throws Exception {
        MainActivity main = home("13800000002");
        tap(main, "my_partner");
        MyPartnerActivity partners = App.next(main, MyPartnerActivity.class);
        ListView rows = partners.findViewById(R.id.down_list);
        // The partner list must hold exactly two rows, and position 1 opens the partner's detail.
        TestServer.waitFor(() -> rows.getAdapter() != null && rows.getCount() == 2);
        rows.performItemClick(null, 1, 1);
        PartnerDetailActivity partner = App.next(partners, PartnerDetailActivity.class);
        waitText(partner, R.id.par_tv_name, "王店主");
        // The pull-to-refresh view wraps a ListView, and getRefreshableView returns that inner
        // list so its adapter can be counted.
        ListView shops = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                partner.findViewById(R.id.frienddetail_listView)).getRefreshableView();
        TestServer.waitFor(() -> shops.getAdapter().getCount() >= 2);

        tap(main, "friends");
        FriendsActivity friends = App.next(main, FriendsActivity.class);
        ListView lower = friends.findViewById(R.id.down_list);
        // All partners give three rows, and picking filter option 1 in the popup narrows the list
        // to two.
        TestServer.waitFor(() -> lower.getAdapter() != null && lower.getCount() == 3);
        // 直属伙伴: the partners he invited, without theirs
        friends.findViewById(R.id.friend_linear).performClick();
        ((ListView) popup().findViewById(R.id.lv_popup_area)).performItemClick(null, 1, 1);
        TestServer.waitFor(() -> lower.getCount() == 2);
        lower.performItemClick(null, 1, 1);
        FriendsDetailActivity detail = App.next(friends, FriendsDetailActivity.class);
        waitText(detail, R.id.friends_name, "王店主");
        assertEquals("我介绍的人", text(detail, R.id.friends_leavel));

        // A second login, as the owner, is used to change the inviter.
        MainActivity owner = App.login("13800000003");
        mine(owner, R.id.rl_my_cooperation).performClick();
        CooperationPeopleTwoActivity inviter = App.next(owner, CooperationPeopleTwoActivity.class);
        waitText(inviter, R.id.tv_invoiceName, "邀请人：李业务");
        inviter.findViewById(R.id.iv_edit).performClick();
        View edit = popup();
        ((TextView) edit.findViewById(R.id.et_invoiceCode)).setText("13800000004");
        // Typing a phone number makes the popup show that member's name, and the test waits for it
        // before confirming.
        TestServer.waitFor(() -> ((TextView) edit.findViewById(R.id.tv_name)).getText().toString().equals("赵安装"));
        edit.findViewById(R.id.tv_sure).performClick();
        assertEquals("修改成功", toast());
        waitText(inviter, R.id.tv_invoiceName, "邀请人：赵安装");
        assertEquals("13800000004", text(inviter, R.id.tv_phone));

    }

    @Test
    public void salesmanPicksAreaAndMapToolsRunWithoutAmapServers() throws Exception {
        MainActivity main = App.login("13800000002");
        mine(main, R.id.rl_my_area).performClick();
        MyAreaActivity area = App.next(main, MyAreaActivity.class);
        ListView cities = area.findViewById(R.id.area_listView);
        // The area list holds five cities, and the label shows that none is chosen yet. This label
        // has two spaces after the colon, while the chosen one has a single space, and both are
        // matched exactly.
        TestServer.waitFor(() -> cities.getCount() == 5);
        assertEquals("区域:  待选择", text(area, R.id.yj_tv_area));
        cities.performItemClick(null, 1, 1);
        area.findViewById(R.id.bn_sure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog shows province and city together for the row at position 1.
        assertEquals("广东省深圳市", ((TextView) confirm.findViewById(R.id.diaog_area)).getText().toString());
        confirm.findViewById(R.id.native_).performClick();
        assertEquals("选择成功", toast());
        mine(main, R.id.rl_my_area).performClick();
        MyAreaActivity chosen = App.next(main, MyAreaActivity.class);
        // Reopening the area screen shows the choice the server saved.
        waitText(chosen, R.id.yj_tv_area, "区域: 广东省深圳市");

        // The place picker hands back what the search screen found (AMap's own search needs its servers).
        MapLoctionActivity pick = App.open(MapLoctionActivity.class, new Intent());
        pick.findViewById(R.id.tv_adress_name).performClick();
        Intent search = Shadows.shadowOf(pick).getNextStartedActivityForResult().intent;
        // receiveResult matches the earlier start-for-result by its intent and delivers result
        // code 100 with a place name and coordinates, as the search screen's answer.
        Shadows.shadowOf(pick).receiveResult(search, 100, new Intent().putExtra("adress", "天河城").putExtra("lat", "23.1321").putExtra("lon", "113.3245"));
        assertEquals("天河城", text(pick, R.id.tv_adress_name));
        pick.findViewById(R.id.tv_header_right).performClick();
        // Confirming returns result code 10, and the latitude it received is passed through
        // unchanged.
        assertEquals(10, Shadows.shadowOf(pick).getResultCode());
        assertEquals("23.1321", Shadows.shadowOf(pick).getResultIntent().getStringExtra("lat"));

        SelectorMapActivity map = App.open(SelectorMapActivity.class, new Intent().putExtra("city", "广州市").putExtra("advert_id", "1")
                .putExtra("advert_time", "15").putExtra("rate", "10").putExtra("start_at", "2027-01-04")
                .putExtra("end_at", "2027-01-08").putExtra("area_id", "440106"));
        // AMap draws no markers without its renderer here, so the marker rows the map got are read back.
        java.lang.reflect.Field picked = SelectorMapActivity.class.getDeclaredField("list_selectMap");
        java.lang.reflect.Field others = SelectorMapActivity.class.getDeclaredField("list_noSelectMap");
        picked.setAccessible(true);
        others.setAccessible(true);
        // Both fields are private lists on the activity, read by reflection. The test waits for
        // four unselected markers and then expects two selected ones.
        TestServer.waitFor(() -> ((java.util.List<?>) others.get(map)).size() == 4);
        assertEquals(2, ((java.util.List<?>) picked.get(map)).size());
    }
}
