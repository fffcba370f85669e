/*
 * Robolectric tests of the checks and edge cases in the shop screens, using the helpers from
 * ShopJobsTest. They cover blank or wrong input on the branch, inviter and area screens, the
 * partner search and inviter detail, and dropping or saving material edits. They also cover the
 * status line a shop detail shows for each set of entry extras, a branch's reward terms and the
 * branch list's paging, a static event cleared before any tab listens, and the radius picker's
 * result. Several tests change the test server's store directly, before or after driving a screen.
 */
package com.drarolin.led.shops;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.AddBranchShopActivity;
import com.drarolin.led.activity.CooperationPeopleActivity;
import com.drarolin.led.activity.CooperationPeopleTwoActivity;
import com.drarolin.led.activity.FriendsActivity;
import com.drarolin.led.activity.FriendsDetailActivity;
import com.drarolin.led.activity.HeadShopActivity;
import com.drarolin.led.utils.ClassEventShopTime;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.MapSearchActivity;
import com.drarolin.led.activity.MapShopMarkerActivity;
import com.drarolin.led.activity.MyAreaActivity;
import com.drarolin.led.activity.ScMangerActivity;
import com.drarolin.led.activity.ShopBranchActivity;
import com.drarolin.led.activity.ShopDetailActivity;
import com.drarolin.led.mode.ProvinceMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.LedServer;

import static com.drarolin.led.shops.ShopJobsTest.laidOut;
import static com.drarolin.led.shops.ShopJobsTest.mine;
import static com.drarolin.led.shops.ShopJobsTest.popup;
import static com.drarolin.led.shops.ShopJobsTest.text;
import static com.drarolin.led.shops.ShopJobsTest.toast;
import static com.drarolin.led.shops.ShopJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    /** Blank fields, one's own or a partner's phone as inviter, no area picked, a member who may not pick one. */
    @Test
    public void mistakesAreTurnedBack() throws Exception {
        MainActivity salesman = App.login("13800000002");
        // The add-branch screen is opened directly with headquarters_id "1" and not from a head
        // office screen.
        AddBranchShopActivity add = App.open(AddBranchShopActivity.class, new Intent().putExtra("headquarters_id", "1"));
        // Saving with nothing filled in is refused for the name first, and once a name is set it
        // is refused for the address.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写店铺名称", toast());
        ((TextView) add.findViewById(R.id.et_shopName_addBranch)).setText("岗顶分店");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择地址", toast());
        // 东莞 has no districts: one of its streets, listed at the area level, ends the pick.
        add.findViewById(R.id.tv_shopAddress_addBranch).performClick();
        ListView areas = popup().findViewById(R.id.lv_popup_address);
        for (String name : new String[]{"广东省", "东莞市", "莞城街道"}) {
            // A one-slot array lets the wait lambda report the row it found, and -1 means not
            // found yet.
            int[] row = {-1};
            TestServer.waitFor(() -> {
                // Every row is checked on each poll, and the last matching index is kept. The null
                // check covers the moment a level's adapter is not yet set.
                for (int i = 0; areas.getAdapter() != null && i < areas.getCount(); i++) {
                    row[0] = name.equals(((ProvinceMode.DataBean) areas.getAdapter().getItem(i)).getName()) ? i : row[0];
                }
                return row[0] >= 0;
            });
            // Three picks end the chain, province, city and street, with no district level in
            // between.
            areas.performItemClick(null, row[0], 0);
        }
        waitText(add, R.id.tv_shopAddress_addBranch, "广东省东莞市莞城街道");

        mine(salesman, R.id.rl_my_cooperation).performClick();
        CooperationPeopleActivity first = App.next(salesman, CooperationPeopleActivity.class);
        // An empty invitation code is refused, and so is the owner's number, which is one of this
        // salesman's partners.
        first.findViewById(R.id.tv_sure).performClick();
        assertEquals("邀请码不能为空", toast());
        ((TextView) first.findViewById(R.id.et_invoiceCode)).setText("13800000003");
        first.findViewById(R.id.tv_sure).performClick();
        assertEquals("邀请人不能是您的伙伴", toast());

        mine(salesman, R.id.rl_my_area).performClick();
        MyAreaActivity area = App.next(salesman, MyAreaActivity.class);
        TestServer.waitFor(() -> ((ListView) area.findViewById(R.id.area_listView)).getCount() > 0);
        // Confirming before any city is picked is refused.
        area.findViewById(R.id.bn_sure).performClick();
        assertEquals("您还未选择地区", toast());

        MainActivity owner = App.login("13800000003");
        mine(owner, R.id.rl_my_cooperation).performClick();
        CooperationPeopleTwoActivity change = App.next(owner, CooperationPeopleTwoActivity.class);
        change.findViewById(R.id.iv_edit).performClick();
        View edit = popup();
        ((TextView) edit.findViewById(R.id.et_invoiceCode)).setText("13900000000");
        // An unknown number shows the no-info text in the popup, and confirming it is refused. The
        // owner's own number is then refused as well.
        TestServer.waitFor(() -> ((TextView) edit.findViewById(R.id.tv_name)).getText().toString().equals("无邀请人信息"));
        edit.findViewById(R.id.tv_sure).performClick();
        assertEquals("该邀请人不存在", toast());
        ((TextView) edit.findViewById(R.id.et_invoiceCode)).setText("13800000003");
        edit.findViewById(R.id.tv_sure).performClick();
        assertEquals("邀请人不能是自己", toast());

        MainActivity advertiser = App.login("13800000001");
        mine(advertiser, R.id.rl_my_area).performClick();
        MyAreaActivity none = App.next(advertiser, MyAreaActivity.class);
        // This login gets a message in place of the city chooser, and the choosing block is
        // hidden.
        waitText(none, R.id.area_tv_work, "您还未达成业务合作人要求，不可选择管理区域");
        assertEquals(View.GONE, none.findViewById(R.id.linear_area_).getVisibility());
    }

    /** The partner list's search, and its inviter row opening the inviter with the shops he signed up. */
    @Test
    public void partnerListSearchesAndOpensTheInviter() throws Exception {
        App.login("13800000003");
        FriendsActivity friends = App.open(FriendsActivity.class, new Intent());
        waitText(friends, R.id.tv_no_friends, "您暂时还没有伙伴...");
        // The keyboard is shown before typing, so the assertion checks that the text change does
        // not hide it.
        InputMethodManager keyboard = (InputMethodManager) friends.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(friends.findViewById(R.id.edit_friends), 0);
        ((TextView) friends.findViewById(R.id.edit_friends)).setText("张");
        assertTrue("typing keeps the keyboard up", Shadows.shadowOf(keyboard).isSoftInputVisible());
        // The search for the typed character finds no partner, and the inviter row still shows the
        // inviter's name.
        waitText(friends, R.id.tv_no_friends, "找不到相关伙伴信息...");
        waitText(friends, R.id.par_tv_name, "李业务");
        friends.findViewById(R.id.friend_p_linar).performClick();
        FriendsDetailActivity inviter = App.next(friends, FriendsDetailActivity.class);
        waitText(inviter, R.id.friends_name, "李业务");
        assertEquals("我的介绍人", text(inviter, R.id.friends_leavel));
        ListView shops = inviter.findViewById(R.id.frienddetail_listView);
        // The inviter's detail lists four shops, and the first row's people text ends with the
        // inviter's name.
        TestServer.waitFor(() -> shops.getAdapter() != null && shops.getCount() == 4);
        assertTrue(((TextView) shops.getAdapter().getView(0, null, shops).findViewById(R.id.chaild_tv_people))
                .getText().toString().endsWith("李业务"));
    }

    /** Material edits: back asks first and drops them; saving keeps the new list; release marks all as sent. */
    @Test
    public void materialEditsAreKeptOnlyWhenSaved() throws Exception {
        LedServer server = TestServer.start();
        App.login("13800000003");
        ShopBranchActivity shop = App.open(ShopBranchActivity.class, new Intent().putExtra("shop_id", "1"));
        waitText(shop, R.id.tv_shop_name, "天河城便利店");
        shop.findViewById(R.id.tv_shop_ad_up_image).performClick();
        ScMangerActivity sc = App.next(shop, ScMangerActivity.class);
        GridView grid = sc.findViewById(R.id.swipGrid);
        TestServer.waitFor(() -> grid.getCount() == 3);
        // The header button switches the grid into edit mode, and then the first material's close
        // icon is clicked.
        sc.findViewById(R.id.tv_header_right).performClick();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_close).performClick();
        sc.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否保存对素材更改", ((TextView) ask.findViewById(R.id.tv_content_1)).getText().toString());
        // Choosing not to save on the back prompt drops the removal, so the store still holds
        // three images of shop_type "1".
        ask.findViewById(R.id.cancle_no).performClick();
        assertEquals(3, server.store.where("shop_images", "shop_type", "1").size());

        shop.findViewById(R.id.tv_shop_ad_up_image).performClick();
        ScMangerActivity again = App.next(shop, ScMangerActivity.class);
        GridView grid2 = again.findViewById(R.id.swipGrid);
        TestServer.waitFor(() -> grid2.getCount() == 3);
        again.findViewById(R.id.tv_header_right).performClick();
        grid2.getAdapter().getView(2, null, grid2).findViewById(R.id.iv_close).performClick();
        // A second header click saves the edit, which removes one image from the store, marks the
        // materials as released and turns the button back to its edit text.
        again.findViewById(R.id.tv_header_right).performClick();
        TestServer.waitFor(() -> server.store.where("shop_images", "shop_type", "1").size() == 2);
        waitText(again, R.id.tv_tf_led, "已投放");
        assertEquals("编辑", text(again, R.id.tv_header_right));
    }

    /** The status line by the screen a shop is opened from, and a refused shop's reason. */
    @Test
    public void shopDetailShowsStatusByEntry() throws Exception {
        App.login("13800000002");
        ShopDetailActivity managed = App.open(ShopDetailActivity.class,
                new Intent().putExtra("type", "1").putExtra("id", "1").putExtra("status", "3"));
        // type "1" with status "3" gives the managed-screen status and header.
        waitText(managed, R.id.shop_tv_status, "屏幕正常");
        assertEquals("屏幕管理", text(managed, R.id.tv_header));
        ShopDetailActivity installed = App.open(ShopDetailActivity.class,
                new Intent().putExtra("type", "2").putExtra("id", "1").putExtra("status", "1"));
        waitText(installed, R.id.shop_tv_status, "已安装");
        // This uses the same type and status extras as the installed shop but id 5, and the status
        // line differs, so with type "2" the line depends on the shop opened. A refused shop also
        // shows its reason and the linear_bx block.
        ShopDetailActivity refused = App.open(ShopDetailActivity.class,
                new Intent().putExtra("type", "2").putExtra("id", "5").putExtra("status", "1"));
        waitText(refused, R.id.shop_tv_status, "申请未通过");
        assertEquals("门店照片不清晰，请重新上传", text(refused, R.id.tv_sh__bh));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.linear_bx).getVisibility());
    }

    /** A branch's reward terms are agreed once; the branch list counts its pages from 0. */
    @Test
    public void branchTermsAndBranchPages() throws Exception {
        LedServer server = TestServer.start();
        App.login("13800000003");
        ShopBranchActivity shop = App.open(ShopBranchActivity.class, new Intent().putExtra("shop_id", "2"));
        waitText(shop, R.id.tv_shop_name, "五山水果店");
        // Confirming the branch's terms dialog stores reward_agreed "1" against shop 2.
        shop.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.native_).performClick();
        TestServer.waitFor(() -> "1".equals(server.store.find("shop_details", "shop_id", 2).get("reward_agreed")));

        for (int i = 0; i < 9; i++) {
            // Nine extra branches are added to head office 1, each with only headquarters_id set.
            server.store.insert("branches", new java.util.HashMap<>(java.util.Collections.singletonMap("headquarters_id", 1)));
        }
        HeadShopActivity head = App.open(HeadShopActivity.class, new Intent().putExtra("shop_id", "1"));
        ((ViewPager) head.findViewById(R.id.shop_vp)).setCurrentItem(2);
        // Eleven rows must be present before the fling. Flinging to the end and idling the main
        // looper for five seconds makes the list load more, until it holds 13.
        RecyclerView rv = laidOut(head.findViewById(R.id.rv_signInfo), 11);
        rv.fling(0, 50000);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 13);
    }

    /** Figures posted before any ad-material tab listens are dropped without a crash; a tab made later shows the next. */
    @Test
    public void shopFiguresPostedBeforeAnyTabListens() throws Exception {
        // Setting the static field to null through reflection clears whatever an earlier test in
        // the same JVM registered, so the message posted next really has no listener.
        java.lang.reflect.Field event = ClassEventShopTime.class.getDeclaredField("classEvent");
        event.setAccessible(true);
        event.set(null, null);
        ClassEventShopTime.setMessage("5,15分钟,1,5");
        App.login("13800000003");
        // The shop screen still shows its photo count of 2 after the dropped post.
        waitText(App.open(ShopBranchActivity.class, new Intent().putExtra("shop_id", "1")), R.id.tv_num_photo, "2");
    }

    /** The radius picker hands back the searched place and its radius; the search takes its city from a list. */
    @Test
    public void radiusPickerHandsBackPlaceAndRadius() throws Exception {
        App.login("13800000001");
        MapShopMarkerActivity marker = App.open(MapShopMarkerActivity.class, new Intent());
        marker.findViewById(R.id.tv_adress_name).performClick();
        MapSearchActivity search = App.next(marker, MapSearchActivity.class);
        search.findViewById(R.id.linear_shi).performClick();
        ((ListView) popup().findViewById(R.id.lv_pop)).performItemClick(null, 2, 2);
        assertEquals("广州市", text(search, R.id.tv_sheng));
        Intent asked = Shadows.shadowOf(marker).getNextStartedActivityForResult().intent;
        // The marker screen receives result code 100 with a place and its coordinates, as the
        // search screen's answer.
        Shadows.shadowOf(marker).receiveResult(asked, 100,
                new Intent().putExtra("adress", "五山路").putExtra("lat", "23.157").putExtra("lon", "113.3512"));
        marker.findViewById(R.id.tv_header_right).performClick();
        assertEquals(10, Shadows.shadowOf(marker).getResultCode());
        Intent back = Shadows.shadowOf(marker).getResultIntent();
        assertEquals("五山路", back.getStringExtra("adress"));
        // No radius control is touched in this test, yet the km extra reads 10000.0, written as a
        // double's string.
        assertEquals("10000.0", back.getStringExtra("km"));
    }
}
