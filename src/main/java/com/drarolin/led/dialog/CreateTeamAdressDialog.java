/*
 * Shows a full-screen popup where the user picks an address one level at a time. Each level comes
 * from the "area" endpoint, sent with the saved token. The list's click handler uses tag to decide
 * which level a tapped row belongs to. Each fetch callback refills that level's list, swaps in a
 * new adapter and raises tag, so the next tap acts on the new level. The header rows let the user
 * go back and refetch a level, using the parents picked earlier. The finished pick leaves only
 * through endPick, as an EventBus post. Callers construct the object and then call showAsDropDown.
 */
package com.drarolin.led.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.PopupWindowAdapter;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.ProvinceMode;
import com.drarolin.led.mode.SureOrder;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.CreateTeamAddressMessageEvent;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A full-screen popup for choosing a four-level address: province, city, area, street. Each chosen
 * level fetches its children by parent id, and the street pick, or a city or area pick that has no
 * children, posts a CreateTeamAddressMessageEvent.
 */
public class CreateTeamAdressDialog implements View.OnClickListener {
    /**
     * Built once in initDialog; endPick and the cancel icon dismiss it, and showAsDropDown shows
     * it again.
     */
    PopupWindow popupWindow;
    private final static String TAG = "AdressDialog";
    private PopupWindowAdapter pAdapter;
    private Context context;
    private ListView lv_address;
    private TextView tv_address_area, tv_area1, tv_area2, tv_area3, tv_area4, tv_area;
    private RelativeLayout rl_province, rl_city, rl_street, rl_area, rl_address;
    private ImageView iv_area1, iv_area2, iv_area3, iv_area4;
    private EditText et_street;

    private String areaName;
    private TextView tv_spec, tv_format, tv_size, tv_startTime, tv_tianshu, tv_unit_price, tv_deration, tv_rate, tv_order_price;
    private String start_at, end_at, total_day, time;

    /**
     * Holds the id of the last finished pick; endPick sets it just before it is posted in the
     * event.
     */
    private String company_area_id = "";
    /**
     * Indexes of the picked rows in list_pro, list_city and list_area, or -1 before a pick. They
     * are passed to setSelectItem to highlight a row, and the header handlers and fetch callbacks
     * use them to read back the parent entries.
     */
    private int position_province = -1, position_city = -1, position_area = -1;
    // list level shown: 1 province, 2 city, 3 area, 4 street; 0 means start over; -1 ignores
    // clicks until a header refetch arrives
    private int tag = 0;
    /**
     * Each list backs the ListView while its level is shown. Only its own fetch callback clears
     * and refills it, so it always holds the last successful fetch for that level.
     */
    private List<ProvinceMode.DataBean> list_pro = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_city = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_area = new ArrayList<>();
    private List<ProvinceMode.DataBean> list_street = new ArrayList<>();
    private TextWatcher textWatcher;
    /**
     * The constructor calls getProvinceData before initDialog creates pAdapter, so the first call
     * must skip setSelectItem; later calls come from the province header.
     */
    private boolean isFirstCom = true;
    private List<SureOrder.DataBean> list_data = new ArrayList<>();
    private SelctLoading mLoadingDialog;
    private TextView tev_adress;
    /**
     * Only 1 or 2 leads to a post in endPick, and the value is sent as the event's second field;
     * any other value still dismisses the popup without posting.
     */
    private int dialogtype;

    /**
     * getProvinceData starts its request before initDialog builds the views. Its callback sets the
     * adapter on lv_address, which initDialog creates.
     */
    public CreateTeamAdressDialog(Context context, int dialogtype) {
        this.context = context;
        this.dialogtype = dialogtype;
        getProvinceData();
        initDialog();
    }

    /**
     * Requests the areas whose parent is the given city id. A non-empty reply becomes level 3,
     * with position_area highlighted. A null or empty data list ends the pick at the city; for
     * example, province "A" and city "B" post "AB" with the city's id.
     */
    private void getAreaData(String pid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtils.get(context, "token", "").toString());
        params.put("parent_id", pid);
        BaseTask task = new BaseTask(context, "area", params, "get", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String responseString) {
                LogUtils.d(TAG, "111111onSuccess:city " + responseString);
                if (responseString != null) {
                    ProvinceMode pModel = JSONUtils.parseJSON(responseString, ProvinceMode.class);
                    if (pModel.getData() != null && !pModel.getData().isEmpty()) {
                        list_area.clear();
                        list_area.addAll(pModel.getData());
                        tag = 3;
                        pAdapter = new PopupWindowAdapter(list_area, MyApplication.context);
                        lv_address.setAdapter(pAdapter);
                        pAdapter.setSelectItem(position_area);
                        pAdapter.notifyDataSetChanged();
                    } else {
                        // A city without areas ends the pick at the city.
                        endPick(list_pro.get(position_province).getName() + list_city.get(position_city).getName(), list_city.get(position_city).getId().toString());
                    }

                }

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Requests the cities whose parent is the given province id, and always shows the reply, even
     * an empty one. Unlike the area and street fetches, an empty reply never ends the pick.
     */
    private void getCityData(String pid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtils.get(context, "token", "").toString());
        params.put("parent_id", pid);
        BaseTask task = new BaseTask(context, "area", params, "get", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String responseString) {
                LogUtils.d(TAG, "111111onSuccess:city " + responseString);
                if (responseString != null) {
                    ProvinceMode pModel = JSONUtils.parseJSON(responseString, ProvinceMode.class);
                    if (pModel.getData() != null) {
                        list_city.clear();
                        list_city.addAll(pModel.getData());
                        // tag rises to 2 only when cities arrived. After a city header click it
                        // stays at -1, so taps on an empty list do nothing.
                        if (list_city.size() > 0) {
                            tag = 2;
                        }
                        LogUtils.d(TAG, "1111111111: list_city" + list_city.size());
                        pAdapter = new PopupWindowAdapter(list_city, MyApplication.context);
                        lv_address.setAdapter(pAdapter);
                        pAdapter.setSelectItem(position_city);
                        pAdapter.notifyDataSetChanged();

                    }

                }

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Requests the top level with status "0" rather than a parent_id.
     */
    private void getProvinceData() {
        Log.d("AdressDialog", "getProvinceData: gggggggggggggggggggg");
        if (isFirstCom) {
            isFirstCom = false;
        } else {
            pAdapter.setSelectItem(position_province);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtils.get(context, "token", "").toString());
        params.put("status", "0");
        BaseTask task = new BaseTask(context, "area", params, "get", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String responseString) {
                LogUtils.d(TAG, "111111onSuccess:getProvinceData " + responseString);
                if (responseString != null) {
                    ProvinceMode pModel = JSONUtils.parseJSON(responseString, ProvinceMode.class);
                    if (pModel.getData() != null) {
                        // The adapter is attached before list_pro is refilled, and the
                        // notifyDataSetChanged call after the refill redraws the rows.
                        pAdapter = new PopupWindowAdapter(list_pro, context);
                        lv_address.setAdapter(pAdapter);
                        pAdapter.setSelectItem(position_province);
                        list_pro.clear();
                        list_pro.addAll(pModel.getData());
                        if (pAdapter != null) {
                            pAdapter.notifyDataSetChanged();
                        }
                    }


                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    /**
     * Requests the streets under the given area id. Since no street is stored as picked, the
     * highlight is -1. An empty reply ends the pick at the area, posting the province, city and
     * area names joined together.
     */
    private void getStreetData(String pid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtils.get(context, "token", "").toString());
        params.put("parent_id", pid);
        BaseTask task = new BaseTask(context, "area", params, "get", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String responseString) {
                LogUtils.d(TAG, "111111onSuccess:city " + responseString);
                if (responseString != null) {
                    ProvinceMode pModel = JSONUtils.parseJSON(responseString, ProvinceMode.class);
                    if (pModel.getData() != null && !pModel.getData().isEmpty()) {
                        list_street.clear();
                        list_street.addAll(pModel.getData());
                        tag = 4;
                        pAdapter = new PopupWindowAdapter(list_street, MyApplication.context);
                        lv_address.setAdapter(pAdapter);
                        pAdapter.setSelectItem(-1);
                        pAdapter.notifyDataSetChanged();
                    } else {
                        // An area without streets ends the pick at the area.
                        endPick(list_pro.get(position_province).getName() + list_city.get(position_city).getName() + list_area.get(position_area).getName(), list_area.get(position_area).getId().toString());
                    }

                }

            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * Posts the picked address and id (a street, or a city or area with nothing below it) and
     * closes the popup.
     */
    private void endPick(String area, String id) {
        // The id is stored first, because it is read back as the event's third field.
        company_area_id = id;
        if (dialogtype == 1) {
            EventBus.getDefault().post(new CreateTeamAddressMessageEvent(area, "1", company_area_id));
        }
        if (dialogtype == 2) {
            EventBus.getDefault().post(new CreateTeamAddressMessageEvent(area, "2", company_area_id));
        }
        // tag returns to 0, so after reopening, the next tap is treated as a province pick by the
        // click handler.
        popupWindow.dismiss();
        tag = 0;
    }

    /**
     * Inflates the popup layout and wires the header rows, the cancel icon and the list. Only the
     * province header starts visible; showSelector reveals each deeper header as picks advance.
     */
    public void initDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popup_address, null);
        // -1 is MATCH_PARENT for both width and height, so the popup fills its window; true makes
        // it focusable.
        popupWindow = new PopupWindow(view, -1, -1,
                true);
        lv_address = (ListView) view.findViewById(R.id.lv_popup_address);
        rl_province = (RelativeLayout) view.findViewById(R.id.rl_area_province);
        rl_city = (RelativeLayout) view.findViewById(R.id.rl_area_city);
        rl_area = (RelativeLayout) view.findViewById(R.id.rl_area_area);
        rl_street = (RelativeLayout) view.findViewById(R.id.rl_area_street);
        rl_city.setVisibility(View.GONE);
        rl_area.setVisibility(View.GONE);
        rl_street.setVisibility(View.GONE);

        iv_area1 = (ImageView) view.findViewById(R.id.iv_area_province);
        tv_area1 = (TextView) view.findViewById(R.id.tv_area_province);
        iv_area2 = (ImageView) view.findViewById(R.id.iv_area_city);
        tv_area2 = (TextView) view.findViewById(R.id.tv_area_city);
        iv_area3 = (ImageView) view.findViewById(R.id.iv_area_area);
        tv_area3 = (TextView) view.findViewById(R.id.tv_area_area);
        iv_area4 = (ImageView) view.findViewById(R.id.iv_area_street);
        tv_area4 = (TextView) view.findViewById(R.id.tv_area_street);
        ImageView iv_address_cancle = (ImageView) view.findViewById(R.id.iv_address_cancle);
        iv_address_cancle.setOnClickListener(this);
        rl_province.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        rl_street.setOnClickListener(this);


        // The province header starts with the selector prompt in the highlight colour, and its
        // underline sized to the text.
        tv_area1.setText(context.getString(R.string.instal_selector));
        tv_area1.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tv_area1, iv_area1);
        iv_area1.setImageResource(R.drawable.selectthebar);
        // Provinces usually arrive later through the callback, which attaches its own adapter;
        // this only covers a list that is already filled.
        if (list_pro.size() > 0) {
            pAdapter = new PopupWindowAdapter(list_pro, context);
            lv_address.setAdapter(pAdapter);
        }
        // Each tap runs at most one branch, chosen by tag; the tag values are listed at the field.
        // The next level's fetch callback raises tag, so the following tap is read as a pick at
        // that level.
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // A fresh start, after the province header, cancel or endPick, treats the tap as a
                // province pick.
                if (tag == 0) {
                    tag = 1;
                }
                // Values above 4 are clamped to the street level. A tag of -1 matches no branch,
                // so the tap is ignored.
                if (tag >= 4) {
                    tag = 4;
                }


                // Stores the province, requests its cities and shows the city header with the
                // prompt. The area and street headers are hidden because an earlier deeper pick no
                // longer applies.
                if (tag == 1) {
                    position_province = position;
                    getCityData(list_pro.get(position).getId().toString());
                    showSelector(position, rl_city, iv_area1, iv_area2, tv_area1, tv_area2, 1);
                    rl_area.setVisibility(View.GONE);
                    rl_street.setVisibility(View.GONE);
                }
                if (tag == 2) {
                    position_city = position;
                    showSelector(position, rl_area, iv_area2, iv_area3, tv_area2, tv_area3, 2);
                    rl_street.setVisibility(View.GONE);
                    // The area request runs only when the tapped row exists in list_city.
                    if (list_city.size() > position) {
                        getAreaData(list_city.get(position).getId().toString());
                    }
                }
                if (tag == 3) {
                    position_area = position;
                    // The street header is revealed before the street fetch. If the area has no
                    // streets, the fetch callback ends the pick.
                    showSelector(position, rl_street, iv_area3, iv_area4, tv_area3, tv_area4, 3);
                    if (list_area.size() > position) {
                        getStreetData(list_area.get(position).getId().toString());
                    }
                }
                if (tag == 4) {
                    // The name is built from each level's stored index. For example, picks at rows
                    // 2, 0, 1 and a tapped street 3 join list_pro[2], list_city[0], list_area[1]
                    // and list_street[3], and that street's id is posted.
                    if (list_street.size() > position) {
                        // The full names of the picked entries make up the posted address.
                        String area = list_pro.get(position_province).getName().toString() + list_city.get(position_city).getName().toString() + list_area.get(position_area).getName().toString() + list_street.get(position).getName().toString();
                        endPick(area, list_street.get(position).getId().toString());
                    }
                }
            }
        });
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));//设置popupwindow外颜色为透明

    }


    /**
     * Measures the current text in pixels with the TextView's own paint. It passes that width and
     * a factor of 1.0 to ImageUtils.ViewWidth with the underline image, then makes the image
     * visible.
     */
    public void mesureTextWidth(TextView tev_adress1, ImageView imageView) {


        TextPaint paint = tev_adress1.getPaint();
        float textwidth = paint.measureText(tev_adress1.getText().toString());
        float t_width = paint.measureText(tev_adress1.getText().toString());
        ImageUtils.ViewWidth(imageView, t_width, 1.0);
        imageView.setVisibility(View.VISIBLE);


    }

    /**
     * Each header click highlights its own header and underline, greys the other three headers,
     * hides their underlines, and refetches that level's list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_area_province:
                // tag 0 makes the next tap a province pick. The cached provinces are shown at
                // once, and getProvinceData then refreshes them.
                tag = 0;
                tv_area1.setTextColor(Color.parseColor("#ea9061"));

                mesureTextWidth(tv_area1, iv_area1);

                iv_area1.setImageResource(R.drawable.selectthebar);
                iv_area2.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);

                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                showProvinceList();
                getProvinceData();
                break;
            case R.id.rl_area_city:
                // tag is -1 before the refetch. The city callback raises it to 2 once a
                // non-empty list arrives, so clicks on the old list before then are ignored.
                tag = -1;
                tv_area2.setTextColor(Color.parseColor("#ea9061"));

                mesureTextWidth(tv_area2, iv_area2);
                iv_area2.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);

                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                // Uses the stored province; this header only becomes visible after showSelector
                // runs for a province pick, which also sets position_province.
                getCityData(list_pro.get(position_province).getId().toString());
                break;
            case R.id.rl_area_area:
                tag = -1;
                tv_area3.setTextColor(Color.parseColor("#ea9061"));
                mesureTextWidth(tv_area3, iv_area3);
                iv_area3.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                iv_area4.setVisibility(View.GONE);

                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area4.setTextColor(Color.parseColor("#4e4e4e"));
                // Refetches the areas of the stored city. An empty reply here ends the pick, just
                // as during a forward pick.
                getAreaData(list_city.get(position_city).getId().toString());
                break;
            case R.id.rl_area_street:
                tag = -1;
                tv_area4.setTextColor(Color.parseColor("#ea9061"));

                mesureTextWidth(tv_area4, iv_area4);
                iv_area4.setImageResource(R.drawable.selectthebar);
                iv_area1.setVisibility(View.GONE);
                iv_area2.setVisibility(View.GONE);
                iv_area3.setVisibility(View.GONE);

                tv_area1.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area2.setTextColor(Color.parseColor("#4e4e4e"));
                tv_area3.setTextColor(Color.parseColor("#4e4e4e"));
                // Refetches the streets of the stored area. The callback sets tag 4, or ends the
                // pick at the area if none come back.
                getStreetData(list_area.get(position_area).getId().toString());
                break;
            case R.id.iv_address_cancle:
                // Cancel resets tag but keeps the picked positions and the lists.
                tag = 0;
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the cached provinces at once, with the stored pick highlighted, while getProvinceData
     * fetches fresh ones.
     */
    private void showProvinceList() {
        pAdapter = new PopupWindowAdapter(list_pro, context);
        lv_address.setAdapter(pAdapter);
        pAdapter.setSelectItem(position_province);
        pAdapter.notifyDataSetChanged();
    }

    /**
     * Places the popup at the bottom of the window that holds v, with no offset. Since the popup
     * is MATCH_PARENT in both directions, it covers that window.
     */
    public void showAsDropDown(View v) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Reveals the next header v1 and its underline iv1, with the prompt in the highlight colour.
     * It writes the picked name into tev_0, greys it and hides that header's underline iv. num
     * chooses the list the name is read from: 1 province, 2 city, 3 area.
     */
    public void showSelector(int position, View v1, ImageView iv, ImageView iv1, TextView tev_0, TextView tev_1, int num) {
        v1.setVisibility(View.VISIBLE);
        iv1.setVisibility(View.VISIBLE);

        tev_1.setText(context.getString(R.string.instal_selector));

        tev_1.setTextColor(Color.parseColor("#ea9061"));
        mesureTextWidth(tev_1, iv1);
        iv1.setImageResource(R.drawable.selectthebar);
        if (num == 1) {

            String sub_name;
            // Names of 8 or more characters are cut to 7 plus "...", so "ABCDEFGHI" shows as
            // "ABCDEFG...". Names of up to 7 characters are shown whole. The text is set again at
            // the end, so the final value is the suffixed one.
            if (list_pro.get(position).getName().length() >= 8) {

                sub_name = list_pro.get(position).getName().toString().substring(0, 7);
                tev_0.setText(sub_name);
                sub_name += "...";
            } else {
                sub_name = list_pro.get(position).getName().toString();
            }
            tev_0.setText(sub_name);
            tev_0.setTextColor(Color.parseColor("#4e4e4e"));
            iv.setVisibility(View.GONE);

        }
        if (num == 2) {
            // The name is written only when position is within the list, but the colour and
            // underline changes happen either way.
            if (list_city.size() > position) {

                String sub_name;
                if (list_city.get(position).getName().length() >= 8) {

                    sub_name = list_city.get(position).getName().toString().substring(0, 7);
                    tev_0.setText(sub_name);
                    sub_name += "...";
                } else {
                    sub_name = list_city.get(position).getName().toString();
                }
                tev_0.setText(sub_name);
            }

            tev_0.setTextColor(Color.parseColor("#4e4e4e"));
            iv.setVisibility(View.GONE);
        }

        if (num == 3) {
            if (list_area.size() > position) {

                String sub_name;
                if (list_area.get(position).getName().length() >= 8) {

                    sub_name = list_area.get(position).getName().toString().substring(0, 7);
                    tev_0.setText(sub_name);
                    sub_name += "...";
                } else {
                    sub_name = list_area.get(position).getName().toString();
                }
                tev_0.setText(sub_name);
            }

            tev_0.setTextColor(Color.parseColor("#4e4e4e"));
            iv.setVisibility(View.GONE);
        }
    }


}
