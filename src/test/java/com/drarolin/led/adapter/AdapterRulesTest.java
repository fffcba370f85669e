package com.drarolin.led.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.QueryActivity;
import com.drarolin.led.activity.TouFangAreaActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.LedServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the app's adapters that decide what a job sends or shows. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    private static String id(ListView lv, int position) {
        return ((ProvinceMode.DataBean) lv.getAdapter().getItem(position)).getId();
    }

    private static List<String> queryAreas(LedServer server) {
        List<String> out = new ArrayList<>();
        Object areas = server.store.find("members", "mobile", "13800000001").get("query_areas");
        for (Object a : areas == null ? new ArrayList<>() : (List<?>) areas) {
            out.add(Store.text(a));
        }
        return out;
    }

    /** The rows checked in the city dialog (SelectorCityDialogAdapter.map) and in the ad-area screen
     *  (TouFangCityAdapter.map) are the area ids sent; a row tapped twice is left out. */
    @Test
    public void checkedRowsAreTheSubmittedAreaIds() throws Exception {
        LedServer server = TestServer.start();
        MainActivity main = App.login("13800000001");

        SelectorCityDialog dialog = new SelectorCityDialog(main, R.style.dialog_style, "no");
        dialog.show();
        ListView cities = dialog.findViewById(R.id.lv_selectorCity_dialog);
        TestServer.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 2);
        cities.performItemClick(null, 0, 0);
        cities.performItemClick(null, 1, 1);
        cities.performItemClick(null, 1, 1);
        cities.performItemClick(null, 2, 2);
        dialog.findViewById(R.id.tv_sure_dialog).performClick();
        TestServer.waitFor(() -> !dialog.isShowing());
        assertEquals(Arrays.asList(id(cities, 0), id(cities, 2)), queryAreas(server));

        TouFangAreaActivity area = App.open(TouFangAreaActivity.class, new Intent());
        ListView left = area.findViewById(R.id.lv_touFang_province);
        ListView right = area.findViewById(R.id.lv_touFang_city);
        TestServer.waitFor(() -> left.getAdapter().getCount() > 1);
        left.performItemClick(null, 1, 1);
        TestServer.waitFor(() -> right.getAdapter().getCount() > 2);
        right.performItemClick(null, 2, 2);
        String picked = id(right, 2);
        area.findViewById(R.id.tv_touFang_sure).performClick();
        TestServer.waitFor(() -> queryAreas(server).equals(Arrays.asList(picked)));
        assertTrue(area.isFinishing());
    }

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
        LedServer server = TestServer.start();
        App.login("13800000001");
        server.store.find("members", "mobile", "13800000001").put("query_areas", new ArrayList<Object>(Arrays.asList(44)));
        QueryActivity query = App.open(QueryActivity.class, new Intent().putExtra("status", "2").putExtra("type", "2")
                .putExtra("advert_id", "1").putExtra("time", "15秒").putExtra("rate", "10")
                .putExtra("start_at", "2030-01-01").putExtra("end_at", "2030-01-10"));
        TestServer.waitFor(() -> shownAreas(query).size() == 2);

        query.findViewById(R.id.rl_quYu_selector).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView children = popup.findViewById(R.id.lv_quYu_right);
        TestServer.waitFor(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        String kept = id(children, 1);
        children.performItemClick(null, 0, 0);
        popup.findViewById(R.id.tv_quYu_sure).performClick();
        TestServer.waitFor(() -> shownAreas(query).equals(Arrays.asList(kept)));
    }

    /** Which members the viewer may pick for removal: type "1" none, "2" not leaders ("2") or
     *  admins ("3"), others everyone; a picked row shows its check. */
    @Test
    public void pickableMembersFollowTheViewersType() {
        String[][] cases = {{"1", "INVISIBLE INVISIBLE INVISIBLE"}, {"2", "VISIBLE INVISIBLE INVISIBLE"},
                {"3", "VISIBLE VISIBLE VISIBLE"}};
        for (String[] c : cases) {
            DelteMode mode = JSONUtils.parseJSON("{\"status\":200,\"data\":{\"member_type\":\"" + c[0] + "\",\"items\":["
                    + "{\"member_id\":\"7\",\"member_name\":\"张三\",\"member_type\":\"1\"},"
                    + "{\"member_id\":\"8\",\"member_name\":\"李四\",\"member_type\":\"2\"},"
                    + "{\"member_id\":\"9\",\"member_name\":\"王五\",\"member_type\":\"3\"}]}}", DelteMode.class);
            DeleteMemberAdapter adapter = new DeleteMemberAdapter(RuntimeEnvironment.getApplication(),
                    mode.getData().getItems(), mode.getData().getMember_type());
            FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < adapter.getCount(); i++) {
                int v = adapter.getView(i, null, parent).findViewById(R.id.iv_member_check).getVisibility();
                shown.append(i > 0 ? " " : "").append(v == View.VISIBLE ? "VISIBLE" : "INVISIBLE");
            }
            assertEquals("viewer type " + c[0], c[1], shown.toString());
        }
    }
}
