package com.drarolin.led.shops;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.*;
import com.drarolin.led.mode.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LedServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchJ16Test {
    static MainActivity home(String phone) throws Exception {
        MainActivity main = App.login(phone);
        main.rb2.performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.home_my_gird) != null && ((GridView) main.findViewById(R.id.home_my_gird)).getAdapter() != null);
        return main;
    }

    static void tap(MainActivity main, String target) throws Exception {
        GridView g = main.findViewById(R.id.home_my_gird);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            if (((Home.DataEntity.FunctionEntity) g.getAdapter().getItem(i)).getTarget().equals(target)) {
                g.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + target);
    }

    /** The screen the activity started, laid out once before the first server answer is handled, as on a device. */
    static <T extends Activity> T laidOut(Activity from, Class<T> cls) throws Exception {
        Intent[] in = new Intent[1];
        TestServer.waitFor(() -> (in[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        org.junit.Assert.assertEquals(cls.getName(), in[0].getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(cls, in[0]).create();
        View d = c.get().getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        return c.start().resume().visible().get();
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void myShop() throws Exception {

        LedServer srv = TestServer.start();
        MainActivity main = home("13800000003");
        tap(main, "my_shop");
        MyShopActivity ms = App.next(main, MyShopActivity.class);
        settle();
        System.out.println("MYSHOP " + texts(ms.getWindow().getDecorView()));
        ms.findViewById(R.id.linear_shop_numben).performClick();
        settle();
        tap(main, "shop_list");
        ShopListActivity sl = App.next(main, ShopListActivity.class);
        settle();
        RecyclerView rv = sl.findViewById(R.id.rv_shopList);
        rv.measure(0, 0); rv.layout(0, 0, 1000, 3000);
        System.out.println("SHOPLIST " + rv.getAdapter().getItemCount() + " " + texts(rv));
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println("ROW " + i + " " + texts(rv.getChildAt(i)));
        rv.getChildAt(0).performClick();
        ShopBranchActivity sb = App.next(sl, ShopBranchActivity.class);
        settle();
        System.out.println("BRANCH " + texts(sb.getWindow().getDecorView()));
        View up = sb.findViewById(R.id.tv_shop_ad_up_image);
        up.performClick();
        ScMangerActivity sc = App.next(sb, ScMangerActivity.class);
        settle();
        System.out.println("SC1 " + texts(sc.getWindow().getDecorView()));
        GridView grid = sc.findViewById(R.id.swipGrid);
        System.out.println("SC1 grid " + grid.getAdapter().getCount());
        sc.findViewById(R.id.tv_header_right).performClick();
        View cell = grid.getAdapter().getView(2, null, grid);
        cell.findViewById(R.id.iv_close).performClick();
        sc.findViewById(R.id.tv_header_right).performClick();
        settle();
        System.out.println("SC1 after sort " + grid.getAdapter().getCount() + " srv " + srv.store.where("shop_images", "shop_id", 1));
        sc.findViewById(R.id.tv_tf_led).performClick();
        settle();
        System.out.println("SC1 release " + texts(sc.getWindow().getDecorView()) + " dlg " + (ShadowDialog.getLatestDialog() == null ? null : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())) + " srv " + srv.store.where("shop_images", "shop_id", 1));
        sc.onBackPressed();
        settle();
        System.out.println("BRANCH after " + texts(sb.findViewById(R.id.shop_vp)));
        rv.getChildAt(2).performClick();
        HeadShopActivity hs;
        synchronized (srv.store) { hs = App.next(sl, HeadShopActivity.class); }
        System.out.println("FR0 " + hs.getSupportFragmentManager().getFragments() + " clock " + android.os.SystemClock.uptimeMillis());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("FR1 " + hs.getSupportFragmentManager().getFragments()+ " " + ((TextView) hs.findViewById(R.id.tv_shopName)).getText());
        settle();
        System.out.println("HEAD " + texts(hs.getWindow().getDecorView()));
        System.out.println("OBS " + com.drarolin.led.utils.ClassEventShopTime.getClassEvent().countObservers() + " frags " + hs.getSupportFragmentManager().getFragments());
        System.out.println("NUM " + ((TextView) hs.findViewById(R.id.tv_num_photo)).getText());
        hs.findViewById(R.id.tv_shop_ad_up_image).performClick();
        ScMangerActivity sc2 = App.next(hs, ScMangerActivity.class);
        settle();
        System.out.println("SC2 " + texts(sc2.getWindow().getDecorView()) + " toast " + ShadowToast.getTextOfLatestToast());
        ShopDetailActivity sd = App.open(ShopDetailActivity.class, new Intent().putExtra("type", "1").putExtra("id", "1").putExtra("status", "3"));
        settle();
        System.out.println("DETAIL " + texts(sd.getWindow().getDecorView()));
    }

    static RecyclerView laid(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        return rv;
    }

    static void pick(ListView lv, int row) throws Exception {
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > row);
        System.out.println("  PICK from " + lv.getAdapter().getCount() + " " + texts(lv.getAdapter().getView(row, null, lv)));
        lv.performItemClick(null, row, row);
        settle();
    }

    @Test
    public void branches() throws Exception {
        LedServer srv = TestServer.start();
        MainActivity main = home("13800000003");
        tap(main, "shop_list");
        ShopListActivity sl = App.next(main, ShopListActivity.class);
        settle();
        RecyclerView rv = laid(sl.findViewById(R.id.rv_shopList));
        rv.getChildAt(2).performClick();
        HeadShopActivity hs;
        synchronized (srv.store) { hs = App.next(sl, HeadShopActivity.class); }
        settle();
        ((ViewPager) hs.findViewById(R.id.shop_vp)).setCurrentItem(2);
        settle();
        RecyclerView br = laid(hs.findViewById(R.id.rv_signInfo));
        System.out.println("BRANCHES " + br.getAdapter().getItemCount() + " " + texts(br));
        hs.findViewById(R.id.tv_add_branchList).performClick();
        AddBranchShopActivity add = App.next(hs, AddBranchShopActivity.class);
        System.out.println("ADD extra " + add.getIntent().getExtras());
        add.findViewById(R.id.tv_save).performClick();
        System.out.println("ADD empty toast " + ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_shopName_addBranch)).setText("岗顶分店");
        add.findViewById(R.id.tv_save).performClick();
        System.out.println("ADD noaddr toast " + ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_shopAddress_addBranch).performClick();
        settle();
        android.widget.PopupWindow pw = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = pw.getContentView().findViewById(R.id.lv_popup_address);
        pick(lv, 0); pick(lv, 0); pick(lv, 0); pick(lv, 0);
        System.out.println("ADD addr " + ((TextView) add.findViewById(R.id.tv_shopAddress_addBranch)).getText() + " showing " + pw.isShowing());
        ((TextView) add.findViewById(R.id.et_addressDetail_addBranch)).setText("天河路500号");
        add.findViewById(R.id.tv_save).performClick();
        settle();
        System.out.println("ADD saved toast " + ShadowToast.getTextOfLatestToast() + " finishing " + add.isFinishing() + " srv " + srv.store.table("branches"));
        // reward terms
        hs.findViewById(R.id.iv_coder).performClick();
        settle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("REWARD dlg " + d + " " + (d == null ? "" : texts(d.getWindow().getDecorView())));
        d.findViewById(R.id.native_).performClick();
        settle();
        System.out.println("REWARD next " + Shadows.shadowOf(hs).getNextStartedActivity() + " srv " + srv.store.table("head_shops").get(0).get("reward_agreed"));
    }

    static View shown(MainActivity main, int id) throws Exception {
        TestServer.waitFor(() -> main.findViewById(id) != null);
        return main.findViewById(id);
    }

    @Test
    public void partners() throws Exception {
        LedServer srv = TestServer.start();
        MainActivity main = home("13800000002");
        tap(main, "friends");
        FriendsActivity fr = App.next(main, FriendsActivity.class);
        settle();
        ListView down = fr.findViewById(R.id.down_list);
        System.out.println("FRIENDS " + texts(fr.getWindow().getDecorView()) + " rows " + (down.getAdapter() == null ? 0 : down.getAdapter().getCount()));
        ((TextView) fr.findViewById(R.id.edit_friends)).setText("王");
        settle();
        System.out.println("FRIENDS search " + down.getAdapter().getCount() + " " + texts(down.getAdapter().getView(0, null, down)));
        ((TextView) fr.findViewById(R.id.edit_friends)).setText("不存在的人");
        settle();
        System.out.println("FRIENDS none " + texts(fr.findViewById(R.id.tv_no_friends)) + " vis " + fr.findViewById(R.id.tv_no_friends).getVisibility());
        fr.findViewById(R.id.iv_close).performClick();
        settle();
        down.performItemClick(null, 0, 0);
        FriendsDetailActivity fd = App.next(fr, FriendsDetailActivity.class);
        settle();
        System.out.println("FDETAIL " + texts(fd.getWindow().getDecorView()));
        down.performItemClick(null, 1, 1);
        FriendsDetailActivity fd2 = App.next(fr, FriendsDetailActivity.class);
        settle();
        System.out.println("FDETAIL2 " + texts(fd2.getWindow().getDecorView()));
        tap(main, "my_partner");
        com.drarolin.led.V2Activity.MyPartnerActivity mp = App.next(main, com.drarolin.led.V2Activity.MyPartnerActivity.class);
        settle();
        System.out.println("MYPARTNER " + texts(mp.getWindow().getDecorView()));
        ((ListView) mp.findViewById(R.id.down_list)).performItemClick(null, 1, 1);
        com.drarolin.led.V2Activity.PartnerDetailActivity pd = App.next(mp, com.drarolin.led.V2Activity.PartnerDetailActivity.class);
        settle();
        System.out.println("PDETAIL " + texts(pd.getWindow().getDecorView()));
        // parent side: member 3 whose inviter is 2
        MainActivity m3 = App.login("13800000003");
        FriendsActivity fr3 = App.open(FriendsActivity.class, new Intent());
        settle();
        System.out.println("FRIENDS3 " + texts(fr3.getWindow().getDecorView()));
        fr3.findViewById(R.id.friend_p_linar).performClick();
        FriendsDetailActivity fp = App.next(fr3, FriendsDetailActivity.class);
        settle();
        System.out.println("FPARENT " + texts(fp.getWindow().getDecorView()));
    }

    @Test
    public void inviter() throws Exception {
        LedServer srv = TestServer.start();
        MainActivity main = App.login("13800000003");
        main.rb5.performClick();
        settle();
        shown(main, R.id.rl_my_cooperation).performClick();
        CooperationPeopleTwoActivity two = App.next(main, CooperationPeopleTwoActivity.class);
        settle();
        System.out.println("TWO " + texts(two.getWindow().getDecorView()));
        two.findViewById(R.id.iv_edit).performClick();
        android.widget.PopupWindow pw = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView code = pw.getContentView().findViewById(R.id.et_invoiceCode);
        code.setText("13800000003");
        settle();
        System.out.println("TWO self name " + texts(pw.getContentView()));
        pw.getContentView().findViewById(R.id.tv_sure).performClick();
        settle();
        System.out.println("TWO self toast " + ShadowToast.getTextOfLatestToast() + " showing " + pw.isShowing());
        code.setText("13900000000");
        settle();
        System.out.println("TWO none name " + texts(pw.getContentView()));
        pw.getContentView().findViewById(R.id.tv_sure).performClick();
        settle();
        System.out.println("TWO none toast " + ShadowToast.getTextOfLatestToast());
        code.setText("13800000004");
        settle();
        System.out.println("TWO ok name " + texts(pw.getContentView()));
        pw.getContentView().findViewById(R.id.tv_sure).performClick();
        settle();
        System.out.println("TWO ok toast " + ShadowToast.getTextOfLatestToast() + " showing " + pw.isShowing() + " " + texts(two.getWindow().getDecorView()));
        // member 4 has no inviter
        MainActivity m4 = App.login("13800000004");
        m4.rb5.performClick();
        settle();
        shown(m4, R.id.rl_my_cooperation).performClick();
        CooperationPeopleActivity one = App.next(m4, CooperationPeopleActivity.class);
        one.findViewById(R.id.tv_sure).performClick();
        System.out.println("ONE empty toast " + ShadowToast.getTextOfLatestToast());
        ((TextView) one.findViewById(R.id.et_invoiceCode)).setText("13800000002");
        settle();
        System.out.println("ONE name " + texts(one.getWindow().getDecorView()));
        one.findViewById(R.id.tv_sure).performClick();
        settle();
        System.out.println("ONE ok " + ShadowToast.getTextOfLatestToast() + " finishing " + one.isFinishing() + " next " + Shadows.shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void areas() throws Exception {
        LedServer srv = TestServer.start();
        MainActivity main = App.login("13800000002");
        main.rb5.performClick();
        settle();
        shown(main, R.id.rl_my_area).performClick();
        MyAreaActivity ma = App.next(main, MyAreaActivity.class);
        settle();
        System.out.println("AREA " + texts(ma.getWindow().getDecorView()));
        ma.findViewById(R.id.bn_sure).performClick();
        System.out.println("AREA none " + ShadowToast.getTextOfLatestToast());
        ListView lv = ma.findViewById(R.id.area_listView);
        lv.performItemClick(null, 1, 1);
        ma.findViewById(R.id.bn_sure).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("AREA dlg " + texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.native_).performClick();
        settle();
        System.out.println("AREA put " + ShadowToast.getTextOfLatestToast() + " fin " + ma.isFinishing() + " admin " + srv.store.find("members", "id", 2).get("admin_area"));
        shown(main, R.id.rl_my_area).performClick();
        MyAreaActivity ma2 = App.next(main, MyAreaActivity.class);
        settle();
        System.out.println("AREA again " + texts(ma2.getWindow().getDecorView()));
        MainActivity m1 = App.login("13800000001");
        m1.rb5.performClick();
        settle();
        shown(m1, R.id.rl_my_area).performClick();
        MyAreaActivity ma1 = App.next(m1, MyAreaActivity.class);
        settle();
        System.out.println("AREA m1 " + texts(ma1.getWindow().getDecorView()));
    }

    @Test
    public void maps() throws Exception {
        LedServer srv = TestServer.start();
        MainActivity main = App.login("13800000001");
        try {
            MapLoctionActivity ml = App.open(MapLoctionActivity.class, new Intent());
            settle();
            System.out.println("MAPLOC " + texts(ml.getWindow().getDecorView()));
        } catch (Throwable t) { t.printStackTrace(System.out); }
        try {
            MapSearchActivity ms = App.open(MapSearchActivity.class, new Intent());
            ((TextView) ms.findViewById(R.id.tv_adress_name)).setText("天河");
            settle();
            System.out.println("MAPSEARCH " + texts(ms.getWindow().getDecorView()));
        } catch (Throwable t) { t.printStackTrace(System.out); }
        try {
            MapShopMarkerActivity mk = App.open(MapShopMarkerActivity.class, new Intent());
            settle();
            System.out.println("MARKER " + texts(mk.getWindow().getDecorView()));
        } catch (Throwable t) { t.printStackTrace(System.out); }
        try {
            SelectorMapActivity sm = App.open(SelectorMapActivity.class, new Intent().putExtra("advert_id", "1").putExtra("advert_time", "15").putExtra("rate", "10").putExtra("start_at", "2027-01-01").putExtra("end_at", "2027-01-05").putExtra("area_id", "440106").putExtra("city", "广州市"));
            settle();
            System.out.println("SELMAP " + texts(sm.getWindow().getDecorView()));
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
