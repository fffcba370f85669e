package com.drarolin.led.booking;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.QueryActivity;
import com.drarolin.led.activity.SelectorCityActivity;
import com.drarolin.led.dialog.SelectTimeDiaog;
import com.drarolin.led.fragment.AdFragment;
import com.drarolin.led.utils.ClassEventQuery;
import com.drarolin.led.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Taps through the booking screens as an advertiser does. */
final class Book {

    private Book() {
    }

    /** As in a new process: no screen of an earlier test listens to the query's events. */
    static void fresh() {
        ClassEventQuery.getClassEvent().deleteObservers();
    }

    /** Logs in with the ad tab switched on and opens it. */
    static AdFragment adTab(String phone) throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "ad_open", "1");
        MainActivity main = App.login(phone);
        main.rb3.performClick();
        TestServer.waitFor(() -> fragment(main) != null && fragment(main).getView() != null);
        return fragment(main);
    }

    static AdFragment fragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AdFragment) {
                return (AdFragment) f;
            }
        }
        return null;
    }

    /** Picks the position, duration and frequency at the given places of their popups. */
    static void choose(View ad, int position, int duration, int rate) throws Exception {
        TestServer.waitFor(() -> {
            ad.findViewById(R.id.tv_ad_adPosition).performClick();
            PopupWindow p = popup();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.lv_popup_guangGaoWei) != null;
        });
        item(popup().getContentView().findViewById(R.id.lv_popup_guangGaoWei), position);
        ad.findViewById(R.id.tv_ad_selctorTime).performClick();
        item(popup().getContentView().findViewById(R.id.lv_popup_pinLv), duration);
        ad.findViewById(R.id.tv_ad_pinLv).performClick();
        item(popup().getContentView().findViewById(R.id.lv_popup_pinLv), rate);
    }

    /** Marks the days today+from and today+to in the open date dialog and confirms. */
    static void dates(int from, int to) {
        Dialog d = dialog(SelectTimeDiaog.class);
        day(d.getWindow().getDecorView(), from).performClick();
        day(d.getWindow().getDecorView(), to).performClick();
        d.findViewById(R.id.tv_native).performClick();
    }

    /** The country scope's picker: the cities at the given places of the first province. */
    static void counties(MainActivity main, View ad, int... places) throws Exception {
        ad.findViewById(R.id.tv_ad_area).performClick();
        SelectorCityActivity pick = App.next(main, SelectorCityActivity.class);
        ListView cities = pick.findViewById(R.id.lv_touFang_city);
        TestServer.waitFor(() -> cities.getAdapter().getCount() > 0);
        for (int i : places) {
            item(cities, i);
        }
        pick.findViewById(R.id.tv_touFang_sure).performClick();
        TestServer.waitFor(() -> text(ad, R.id.tv_ad_area).length() > 0);
    }

    /** Taps 确定 on the ad tab and waits for the query screen's first rows. */
    static QueryActivity query(MainActivity main, View ad) throws Exception {
        ad.findViewById(R.id.rl_suggestion_sure).performClick();
        QueryActivity q = App.next(main, QueryActivity.class);
        TestServer.waitFor(() -> rows(q).getAdapter().getCount() > 2);
        return q;
    }

    static ListView rows(QueryActivity q) {
        return ((PullToRefreshListView) q.findViewById(R.id.lv_query)).getRefreshableView();
    }

    /** Row i of the query list (the list's header comes first). */
    static View row(QueryActivity q, int i) {
        ListView lv = rows(q);
        return lv.getAdapter().getView(i + 1, null, lv);
    }

    /** The running price at the foot of the query screen. */
    static String price(QueryActivity q) {
        return text(q.findViewById(R.id.rl_bottom), R.id.tv_price);
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Dialog dialog(Class<?> type) {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            last = type.isInstance(d) ? d : last;
        }
        return last;
    }

    static void item(ListView lv, int i) {
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static Date plus(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    static String date(int days) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(plus(days));
    }

    /** The calendar's cell of today+days. */
    static TextView day(View root, int days) {
        if (root instanceof TextView && plus(days).equals(root.getTag())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = day(((ViewGroup) root).getChildAt(i), days);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** What the page's button sends to the app: HtmlcallJava({"action": action}). */
    static void webAction(WebView web, String action) throws Exception {
        Object js = Shadows.shadowOf(web).getJavascriptInterface("jsObj");
        Method m = js.getClass().getMethod("HtmlcallJava", String.class);
        m.setAccessible(true);
        m.invoke(js, "{\"action\":\"" + action + "\"}");
    }

    /** The page the web view was given, as the server answers it. */
    static String page(WebView web) throws Exception {
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
