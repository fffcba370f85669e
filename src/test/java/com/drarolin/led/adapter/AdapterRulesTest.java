/*
 * Robolectric tests that drive three of the app's list adapters through real screens and check
 * what a selection produces. The first test checks that rows picked in the two area pickers become
 * the text of the ad tab's area field. The second checks that a child area unchecked in the query
 * screen's popup drops out of the query list. The third checks that the removal adapter shows or
 * hides each member's check box according to the viewer's type. The helpers read items straight
 * from a list's adapter, and `TestServer.waitFor` holds each step until the asynchronous loads
 * have filled the views.
 */
package com.drarolin.led.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.QueryActivity;
import com.drarolin.led.activity.SelectorCityActivity;
import com.drarolin.led.dialog.SelectorCityDialog;
import com.drarolin.led.mode.DelteMode;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.mode.QueryModel2;
import com.drarolin.led.signin.adapter.DeleteMemberAdapter;
import com.drarolin.led.utils.JSONUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LedServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the app's adapters that decide what a job sends or shows. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * Casts the adapter's item, so it throws `ClassCastException` on a list whose items are not
     * `ProvinceMode.DataBean`.
     */
    private static String id(ListView lv, int position) {
        return ((ProvinceMode.DataBean) lv.getAdapter().getItem(position)).getId();
    }

    private static String name(ListView lv, int position) {
        return ((ProvinceMode.DataBean) lv.getAdapter().getItem(position)).getName();
    }

    /** The rows checked in the ad tab's area pickers are the areas sent: the country scope's
     *  SelectorCityActivity (TouFangCityAdapter.map) and the city scope's dialog
     *  (SelectorCityDialogAdapter.map, where a row tapped twice is left out). */
    @Test
    public void checkedRowsAreTheSubmittedAreas() throws Exception {
        MainActivity main = App.login("13800000001");
        // Idling the main looper runs the work the tab switch posted, so the ad tab's views exist
        // before `tv_ad_area` is looked up.
        main.rb3.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        TextView area = main.findViewById(R.id.tv_ad_area);

        // In the default scope the area field opens `SelectorCityActivity` rather than a dialog.
        area.performClick();
        SelectorCityActivity picker = App.next(main, SelectorCityActivity.class);
        ListView cities = picker.findViewById(R.id.lv_touFang_city);
        // At least two rows must be loaded, because rows 0 and 1 are clicked below.
        TestServer.waitFor(() -> cities.getAdapter().getCount() > 1);
        // The names are read before the clicks, so the expected text does not depend on what the
        // picker does to its rows.
        String first = name(cities, 0), second = name(cities, 1);
        cities.performItemClick(null, 0, 0);
        cities.performItemClick(null, 1, 1);
        picker.findViewById(R.id.tv_touFang_sure).performClick();
        TestServer.waitFor(() -> picker.isFinishing());
        // Picked areas are joined with "、" in row order, e.g. rows 0 and 1 give "first、second".
        assertEquals(first + "、" + second, area.getText().toString());

        // After `ll_ad_city` switches to the city scope, the same area field opens
        // `SelectorCityDialog` instead.
        main.findViewById(R.id.ll_ad_city).performClick();
        area.performClick();
        // `get()` throws `NoSuchElementException` if no `SelectorCityDialog` was shown.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SelectorCityDialog).findFirst().get();
        ListView rows = dialog.findViewById(R.id.lv_selectorCity_dialog);
        TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        // Row 0 is tapped once, row 1 twice so it toggles back off, and row 2 once, so only rows 0
        // and 2 should remain.
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 1, 1);
        rows.performItemClick(null, 1, 1);
        rows.performItemClick(null, 2, 2);
        dialog.findViewById(R.id.tv_sure_dialog).performClick();
        TestServer.waitFor(() -> !dialog.isShowing());
        // The adapter is still readable after the dialog closes, so names are taken from it here.
        assertEquals(name(rows, 0) + "、" + name(rows, 2), area.getText().toString());
    }

    /**
     * Collects the area id of each `QueryModel2.DataBean` row, skipping any other kind of adapter
     * item.
     */
    private static List<String> shownAreas(QueryActivity query) {
        ListAdapter rows = ((PullToRefreshListView) query.findViewById(R.id.lv_query)).getRefreshableView().getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof QueryModel2.DataBean) {
                out.add(((QueryModel2.DataBean) rows.getItem(i)).getArea_id());
            }
        }
        return out;
    }

    /** A child area unchecked in the area popup (QuYuRightAdapter.map) leaves the query's list. */
    @Test
    public void uncheckedAreasAreLeftOutOfTheQuery() throws Exception {
        // The server handle gives the test its store, which it edits before the query screen
        // loads.
        LedServer server = TestServer.start();
        App.login("13800000001");
        // the scope an earlier pick in the ad tab leaves: Guangdong, whose two cities sell screens
        server.store.find("members", "mobile", "13800000001").put("query_areas", new ArrayList<Object>(Arrays.asList(44)));
        // The query screen is opened directly with the booking values in its intent, so no trip
        // through the ad tab is needed.
        QueryActivity query = App.open(QueryActivity.class, new Intent().putExtra("status", "2").putExtra("type", "2")
                .putExtra("advert_id", "1").putExtra("time", "15秒").putExtra("rate", "10")
                .putExtra("start_at", "2030-01-01").putExtra("end_at", "2030-01-10"));
        // Two rows are expected, one for each city of the stored scope.
        TestServer.waitFor(() -> shownAreas(query).size() == 2);

        query.findViewById(R.id.rl_quYu_selector).performClick();
        // The popup is found as the latest popup window the application showed.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView children = popup.findViewById(R.id.lv_quYu_right);
        TestServer.waitFor(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        // The id of row 1 is read before row 0 is tapped; row 1 is the child expected to stay.
        String kept = id(children, 1);
        // Tapping row 0 unchecks it, leaving only row 1 checked.
        children.performItemClick(null, 0, 0);
        popup.findViewById(R.id.tv_quYu_sure).performClick();
        // The list must equal the kept id exactly, so a leftover row of the unchecked child fails
        // the wait.
        TestServer.waitFor(() -> shownAreas(query).equals(Arrays.asList(kept)));
    }

    /** Which members the viewer may pick for removal: type "1" none, "2" not leaders ("2") or
     *  admins ("3"), others everyone (a row that can't be picked shows no check box). */
    @Test
    public void pickableMembersFollowTheViewersType() {
        // Each case pairs a viewer type with the expected check-box visibility of three members
        // whose types are "1", "2" and "3".
        String[][] cases = {{"1", "INVISIBLE INVISIBLE INVISIBLE"}, {"2", "VISIBLE INVISIBLE INVISIBLE"},
                {"3", "VISIBLE VISIBLE VISIBLE"}};
        for (String[] c : cases) {
            DelteMode mode = JSONUtils.parseJSON("{\"status\":200,\"data\":{\"member_type\":\"" + c[0] + "\",\"items\":["
                    + "{\"member_id\":\"7\",\"member_name\":\"张三\",\"member_type\":\"1\"},"
                    + "{\"member_id\":\"8\",\"member_name\":\"李四\",\"member_type\":\"2\"},"
                    + "{\"member_id\":\"9\",\"member_name\":\"王五\",\"member_type\":\"3\"}]}}", DelteMode.class);
            // The adapter gets the member list together with the viewer's own `member_type`, which
            // decides the visibility of every row.
            DeleteMemberAdapter adapter = new DeleteMemberAdapter(RuntimeEnvironment.getApplication(),
                    mode.getData().getItems(), mode.getData().getMember_type());
            FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convert view makes each call inflate a fresh row into the bare
                // `FrameLayout` parent.
                int v = adapter.getView(i, null, parent).findViewById(R.id.iv_member_check).getVisibility();
                // Builds space-separated words; viewer "2" gives "VISIBLE INVISIBLE INVISIBLE",
                // because only the type "1" member can be picked.
                shown.append(i > 0 ? " " : "").append(v == View.VISIBLE ? "VISIBLE" : "INVISIBLE");
            }
            // The message names the viewer type, so a failure shows which case broke.
            assertEquals("viewer type " + c[0], c[1], shown.toString());
        }
    }
}
