/*
 * SwichJump maps each known target string to one screen and starts it with the given context. It
 * adds only the extras that screen needs, taken from link_url or shop_id. A null or unknown target
 * returns without starting anything. link_url is read only by web, share, ad_web and pdf, and
 * shop_id only by shop_info.
 */
package com.drarolin.led.helper;

import android.content.Context;
import android.content.Intent;

import com.drarolin.led.V2Activity.AdQueryActivity;
import com.drarolin.led.V2Activity.MyPartnerActivity;
import com.drarolin.led.V2Activity.YwyOrderListActivity;
import com.drarolin.led.activity.AdWebActivity;
import com.drarolin.led.activity.BusinessQueryActivity;
import com.drarolin.led.activity.CheckOrderInfoActivity;
import com.drarolin.led.activity.Edit2Activity;
import com.drarolin.led.activity.FriendsActivity;
import com.drarolin.led.activity.ImageSwipGirdActivity;
import com.drarolin.led.activity.InstalBusinessActivity;
import com.drarolin.led.activity.InstalTeamActivity;
import com.drarolin.led.activity.InternalSetupActivity;
import com.drarolin.led.activity.LedMoreDetailActivity;
import com.drarolin.led.activity.ManageScreenActivity;
import com.drarolin.led.activity.MyMoneyYJActivity;
import com.drarolin.led.activity.MyOederActivity;
import com.drarolin.led.activity.MyShopActivity;
import com.drarolin.led.activity.PdfWebViewActivity;
import com.drarolin.led.activity.PhotoZoomActivity;
import com.drarolin.led.activity.SelectorCity2Activity;
import com.drarolin.led.activity.SelectorCountryActivity;
import com.drarolin.led.activity.ShareWebActivity;
import com.drarolin.led.activity.ShopListActivity;
import com.drarolin.led.activity.SqAzSreenActivity;
import com.drarolin.led.activity.StartVideoplayerActivity;
import com.drarolin.led.activity.TouFangAreaActivity;
import com.drarolin.led.activity.WebActivity;
import com.drarolin.led.activity.YeJiActivity;
import com.drarolin.led.signin.activity.TeamManageActivity;

/**
 * Opens the screen named by a target: the "target" of a home grid item or the "action" a web page
 * hands to HtmlcallJava. Targets it does not know (e.g. the web pages' own "closewebview") open
 * nothing.
 */
public class Jump {

    /**
     * Each matched case builds its intent and breaks out to the single startActivity call at the
     * end; no case starts a screen on its own.
     */
    public static void SwichJump(String target, Context context, String link_url, String shop_id) {
        // A switch on a null String throws NullPointerException, so a null target returns here
        // first.
        if (target == null) {
            return;
        }
        Intent intent;
        switch (target) {
            case "xiaozu":          //安装小组
                // Targets like this one open their screen with no extras, so link_url and shop_id
                // are ignored.
                intent = new Intent(context, InstalTeamActivity.class);
                break;
            case "web":
                // link_url is passed unchanged as the "url" extra, so a null link gives a null
                // extra.
                intent = new Intent(context, WebActivity.class).putExtra("url", link_url);
                break;
            case "share":
                // Same url extra as web, but it opens the sharing web screen.
                intent = new Intent(context, ShareWebActivity.class).putExtra("url", link_url);
                break;
            case "ad_web":          //返回键回到首页
                // The same url as web, plus type "1".
                intent = new Intent(context, AdWebActivity.class).putExtra("url", link_url).putExtra("type", "1");
                break;
            case "pdf":             //安装协议
                // The link goes to the PDF viewer as its "url" extra.
                intent = new Intent(context, PdfWebViewActivity.class).putExtra("url", link_url);
                break;
            case "training_video":  //业务培训
                intent = new Intent(context, StartVideoplayerActivity.class);
                break;
            case "business_query":  //业务查询
                intent = new Intent(context, BusinessQueryActivity.class);
                break;
            case "area_city":       //投放地区(省市)
                intent = new Intent(context, SelectorCity2Activity.class);
                break;
            case "area_county":     //投放地区(县)
                intent = new Intent(context, SelectorCountryActivity.class);
                break;
            case "area_select":     //投放地区(省市/县两页)
                intent = new Intent(context, TouFangAreaActivity.class);
                break;
            case "manage_screen":   //屏幕管理
                intent = new Intent(context, ManageScreenActivity.class);
                break;
            case "edit_function":   //编辑工作台
                intent = new Intent(context, Edit2Activity.class);
                break;
            case "friends":         //伙伴列表
                intent = new Intent(context, FriendsActivity.class);
                break;
            case "my_partner":      //我的伙伴
                intent = new Intent(context, MyPartnerActivity.class);
                break;
            case "install_business"://安装业务
                intent = new Intent(context, InstalBusinessActivity.class);
                break;
            case "apply_install":   //申请屏幕安装
                intent = new Intent(context, SqAzSreenActivity.class);
                break;
            case "photo_zoom":
                intent = new Intent(context, PhotoZoomActivity.class);
                break;
            case "shop_info":       //店铺信息
                // shop_id is passed as the "shop_id" extra; every other target ignores it.
                intent = new Intent(context, CheckOrderInfoActivity.class).putExtra("shop_id", shop_id);
                break;
            case "performance":     //业绩
                intent = new Intent(context, YeJiActivity.class);
                break;
            case "image_grid":
                intent = new Intent(context, ImageSwipGirdActivity.class);
                break;
            case "my_shop":         //我的店铺
                intent = new Intent(context, MyShopActivity.class);
                break;
            case "my_money":        //我的收益
                intent = new Intent(context, MyMoneyYJActivity.class);
                break;
            case "apply_or_install"://选择申请或安装
                intent = new Intent(context, InternalSetupActivity.class);
                break;
            case "shop_list":       //店铺列表
                intent = new Intent(context, ShopListActivity.class);
                break;
            case "stock_calendar":  //余量日历
                intent = new Intent(context, LedMoreDetailActivity.class);
                break;
            case "stock_query":     //广告余量查询
                intent = new Intent(context, AdQueryActivity.class);
                break;
            case "salesman_orders": //广告业务: the salesman's orders (order_list=1)
                // The "ad" extra set to "1" tells MyOederActivity which order list to show.
                intent = new Intent(context, MyOederActivity.class).putExtra("ad", "1");
                break;
            case "salesman_order_list": //业务订单
                intent = new Intent(context, YwyOrderListActivity.class);
                break;
            case "team_manage":     //团队管理
                intent = new Intent(context, TeamManageActivity.class);
                break;
            default:
                // Returns before startActivity, since no intent was built; for example,
                // "closewebview" from a web page ends here.
                return;
        }
        // Reached only from a matched case, with exactly one intent built.
        context.startActivity(intent);
    }
}
