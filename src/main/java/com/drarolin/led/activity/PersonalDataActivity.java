/*
 * Shows the signed-in member's profile and lets the user edit it one field at a time. getData runs
 * on every onStart and fetches member/<munberid>. It keeps the single returned record in
 * list_data, fills the labels (masking the phone and id number), and caches school, education and
 * emergency-contact values in fields. Tapping a row either opens another screen (phone, identity,
 * address) or calls showNameDialog with a type code from 1 to 7 that decides which input the
 * shared dialog shows. Confirming the dialog sends a PUT through changUserInfo for name and sex,
 * or through changMyInfo for the rest; a reply with status "200" updates the matching label in
 * place without refetching.
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Code;
import com.drarolin.led.mode.MyCenterMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalDataActivity extends BaseActivity {
    /**
     * Holds at most one record, because getData clears it before adding the parsed data. Readers
     * use index 0, either after checking the size or inside the success callback that just filled
     * it.
     */
    private List<MyCenterMode.DataBean> list_data = new ArrayList<>();
    /**
     * Replaced on each showNameDialog call; the cancel and confirm listeners dismiss whichever
     * dialog this field points to when they are clicked.
     */
    private Dialog dialog;
    /**
     * et_name, rl_sex, tv_sex, rl_education and tv_education are re-bound to the views of the
     * newest dialog each time showNameDialog runs.
     */
    private EditText et_name;
    private RelativeLayout rl_sex;
    private TextView tv_sex;
    /**
     * One popup field serves both the sex list and the education list, so the isShowing check in
     * either click handler sees whichever popup was opened last.
     */
    private PopupWindow popupWindow_sex;
    private RelativeLayout rl_woman;
    /**
     * isChange and status are set back to false and "0" whenever either update call gets a
     * non-null response.
     */
    private boolean isChange;
    private String status = "0";
    /**
     * Profile labels on the main layout, bound once in findView and written by getData and the two
     * update callbacks.
     */
    private TextView tv_name, tv_sex_personal, tv_school, tv_phone, tv_jinji_name, tv_jinji_relative,
            tv_jinji_phone,tv_education1,tv_address;
    private static final String TAG = "PersonalDataActivity";
    private RelativeLayout rl_education;
    private TextView tv_education;
    /**
     * school, education and the three contact_* strings cache the current values so the matching
     * dialog opens prefilled. They start empty and are set from the fetched record or from a
     * confirmed edit.
     */
    private String school = "";
    private String education = "";
    private TextView tv_identity;
    private String contact_name = "";
    private String contact_relation = "";
    private String contact_mobile = "";

    /**
     * The layout is inflated before findView, because every findViewById there needs the content
     * view to be set.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_personal_data);
        findView();
    }

    /**
     * Binds the labels and makes each editable row report clicks to this activity's onClick, where
     * one switch routes them all.
     */
    private void findView() {
        ImageView iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(this);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText(getString(R.string.personal_data));
        findViewById(R.id.rl_personal_name).setOnClickListener(this);
        findViewById(R.id.rl_personal_sex).setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_personal_name);
        tv_sex_personal = (TextView) findViewById(R.id.tv_personal_sex);
        tv_school = (TextView) findViewById(R.id.tv_personal_school);
        tv_education1 = (TextView) findViewById(R.id.tv_personal_education);
        tv_jinji_name = (TextView) findViewById(R.id.tv_jinji_name);
        tv_jinji_relative = (TextView) findViewById(R.id.tv_jinji_relative);
        tv_jinji_phone = (TextView) findViewById(R.id.tv_jinji_phone);
        tv_identity = (TextView) findViewById(R.id.tv_personal_identity);
        tv_phone = (TextView) findViewById(R.id.tv_personal_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);

        findViewById(R.id.rl_personal_phone).setOnClickListener(this);
        findViewById(R.id.rl_personal_identity).setOnClickListener(this);
        findViewById(R.id.rl_personal_address).setOnClickListener(this);
        findViewById(R.id.rl_personal_school).setOnClickListener(this);
        findViewById(R.id.rl_personal_education).setOnClickListener(this);
        findViewById(R.id.rl_jinji_name).setOnClickListener(this);
        findViewById(R.id.rl_jinji_relation).setOnClickListener(this);
        findViewById(R.id.rl_jinji_phone).setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Seven rows map to dialog types 1 to 7, the phone row goes straight to
     * ChangePhoneActivity, and the identity and address rows depend on the loaded record.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_personal_name:
                showNameDialog(1);
                break;
            case R.id.rl_personal_sex:
                showNameDialog(2);
                break;
            case R.id.rl_personal_school:
                showNameDialog(3);
                break;
            case R.id.rl_personal_education:
                showNameDialog(4);
                break;
            case R.id.rl_jinji_name:
                showNameDialog(5);
                break;
            case R.id.rl_jinji_relation:
                showNameDialog(6);
                break;
            case R.id.rl_jinji_phone:
                showNameDialog(7);
                break;
            case R.id.rl_personal_phone:
                intent = new Intent(this, ChangePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_personal_identity:
                // The identity can only be entered while none is on record
                if (list_data.size()==0){
                    // Before getData has delivered a record, a tap on the identity row does
                    // nothing.
                    break;
                }
                // Both null and the empty string count as no id on record.
                if (list_data.get(0).getId_number()==null||list_data.get(0).getId_number().equals("")){
                    intent = new Intent(this, IdentityActivity.class);
                    startActivity(intent);
                }else{
                    ToastMgr.builder.display("暂时不能修改");
                }

                break;
            case R.id.rl_personal_address:
                // Without a loaded record, AddressActivity starts with no extras; otherwise it
                // gets the current area, area_name and address so it can prefill them.
                if (list_data.size()==0){
                    intent = new Intent(this, AddressActivity.class);
                }else{
                    intent = new Intent(this, AddressActivity.class)
                            .putExtra("area",list_data.get(0).getArea())
                            .putExtra("area_name",list_data.get(0).getArea_name())
                            .putExtra("address",list_data.get(0).getAddress());

                }

                startActivity(intent);
                break;
            case R.id.iv_header_back:
                finish();
                break;
        }

    }

    /**
     * Refetching on every onStart also refreshes the labels after the user returns from
     * ChangePhoneActivity, IdentityActivity or AddressActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getData();
    }

    /**
     * Sends a GET to member/<munberid> with the saved token. onFail has no body, so a failed
     * request leaves the labels as they were.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The token is read from shared preferences under "token" and the member id under
        // "munberid"; each defaults to an empty string when absent.
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        new BaseTask(this, "member/" + SPUtils.get(PersonalDataActivity.this, "munberid", "").toString(),
                map, "get")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "onSuccess:dddddddd " + response);
                        if (response != null) {
                            MyCenterMode parseJSON = JSONUtils.parseJSON(response, MyCenterMode.class);
                            // A reply whose data is null changes nothing, leaving the earlier
                            // record in list_data and the labels unchanged.
                            if (parseJSON.getData() != null) {
                                list_data.clear();
                                list_data.add(parseJSON.getData());
                                // A missing name shows the personal_name_no placeholder string.
                                tv_name.setText(list_data.get(0).getName() != null ? list_data.get(0).getName().toString() : getString(R.string.personal_name_no));
                                if (list_data.get(0).getSex() != null) {
                                    // The sex code is parsed as an int. 0 shows the
                                    // personal_name_no placeholder, 1 shows man, and any other
                                    // number shows woman; for example, "2" gives woman.
                                    tv_sex_personal.setText(Integer.parseInt(list_data.get(0).getSex().toString()) == 0 ? getString(R.string.personal_name_no) :
                                            Integer.parseInt(list_data.get(0).getSex().toString()) == 1 ? getString(R.string.sex_man) : getString(R.string.sex_woman));

                                }
                                // Mask digits 4-7 of the phone number
                                if (list_data.get(0).getMobile() != null && !TextUtils.isEmpty(list_data.get(0).getMobile().toString())) {
                                    // Only numbers longer than six characters are masked and
                                    // shown, with indices 3 to 6 turned into stars, so 13812345678
                                    // is shown as 138****5678. A shorter or empty number leaves
                                    // the label as it was.
                                    if (list_data.get(0).getMobile().toString().length() > 6) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        for (int i = 0; i < list_data.get(0).getMobile().toString().length(); i++) {
                                            char c = list_data.get(0).getMobile().toString().charAt(i);
                                            if (i >= 3 && i <= 6) {
                                                stringBuilder.append('*');
                                            } else {
                                                stringBuilder.append(c);
                                            }
                                        }
                                        tv_phone.setText(stringBuilder.toString());
                                    }
                                }
                                // Show the first four and last four characters of the id number
                                if (list_data.get(0).getId_number() != null) {
                                    if (!TextUtils.isEmpty(list_data.get(0).getId_number().toString())) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        for (int i = 0; i < list_data.get(0).getId_number().toString().length(); i++) {
                                            char c = list_data.get(0).getId_number().toString().charAt(i);
                                            // Every character from index 4 up to length-5 is
                                            // starred, and then only the first eight and last four
                                            // builder characters are kept. For an 18-character id
                                            // that gives four real characters, four stars and the
                                            // last four characters, 12 characters in all.
                                            if (i >= 4 && i <= list_data.get(0).getId_number().toString().length()-5) {
                                                stringBuilder.append('*');
                                            } else {
                                                stringBuilder.append(c);
                                            }
                                        }
                                        String substring = stringBuilder.substring(0, 8);

                                        tv_identity.setText(substring+stringBuilder.substring(stringBuilder.length()-4,stringBuilder.length()));
                                    }
                                    }else{
                                        // Only a null id number shows the placeholder; an empty
                                        // string leaves the label as it was.
                                        tv_identity.setText(getString(R.string.personal_name_no));
                                }
                                // A null or empty area shows the placeholder; any other area shows
                                // the district text rather than the area code itself.
                                if (list_data.get(0).getArea()!=null){
                                    if (list_data.get(0).getArea().equals("")){
                                        tv_address.setText(getString(R.string.personal_name_no));
                                        Log.d(TAG, "onSuccess: 6666666666"+list_data.get(0).getArea());
                                    }else {
                                        Log.d(TAG, "onSuccess: 555555555555"+list_data.get(0).getArea());
                                        tv_address.setText(list_data.get(0).getDistrict().toString());
                                    }
                                }else {
                                    tv_address.setText(getString(R.string.personal_name_no));
                                    Log.d(TAG, "onSuccess: 6666666666"+list_data.get(0).getArea());
                                }
                                // A null school or education leaves both the label and the cached
                                // field as they were.
                                if (list_data.get(0).getSchool()!=null){
                                    tv_school.setText(list_data.get(0).getSchool().toString());
                                    school = list_data.get(0).getSchool();
                                }
                                if (list_data.get(0).getEducation()!=null){
                                    tv_education1.setText(list_data.get(0).getEducation().toString());
                                    education = list_data.get(0).getEducation().toString();
                                }
                                // Each emergency-contact label is hidden when its value is null
                                // and shown with the value otherwise. The value also fills the
                                // cache used to prefill dialog types 5 to 7.
                                if (list_data.get(0).getEmergency_contact_name()!=null){
                                    tv_jinji_name.setVisibility(View.VISIBLE);
                                    tv_jinji_name.setText(list_data.get(0).getEmergency_contact_name().toString());
                                    contact_name = list_data.get(0).getEmergency_contact_name().toString();
                                }else{
                                    tv_jinji_name.setVisibility(View.GONE);
                                }
                                if (list_data.get(0).getEmergency_contact_relation()!=null){
                                    tv_jinji_relative.setVisibility(View.VISIBLE);
                                    tv_jinji_relative.setText(list_data.get(0).getEmergency_contact_relation().toString());
                                    contact_relation = list_data.get(0).getEmergency_contact_relation();
                                }else{
                                    tv_jinji_relative.setVisibility(View.GONE);
                                }
                                if (list_data.get(0).getEmergency_contact_mobile()!=null){
                                    tv_jinji_phone.setVisibility(View.VISIBLE);
                                    tv_jinji_phone.setText(list_data.get(0).getEmergency_contact_mobile().toString());
                                    contact_mobile = list_data.get(0).getEmergency_contact_mobile();
                                }else{
                                    tv_jinji_phone.setVisibility(View.GONE);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

//基本资料
    public void showNameDialog(int type) {
        // A new dialog is built on every call, so the type passed in fixes which input is visible
        // and what the confirm button sends.
        dialog = new Dialog(PersonalDataActivity.this, R.style.MyDialogStyles);
        dialog.setContentView(R.layout.layout_dialog);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.show();
        TextView tv_dialog_title;
        RelativeLayout rl_dialog_cancle, rl_dialog_sure;
        tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        et_name = (EditText) dialog.findViewById(R.id.et_dialog_name);
        rl_dialog_cancle = (RelativeLayout) dialog.findViewById(R.id.rl_dialog_cancle);
        rl_dialog_sure = (RelativeLayout) dialog.findViewById(R.id.rl_dialog_sure);
        rl_sex = (RelativeLayout) dialog.findViewById(R.id.rl_dialog_sex);
        tv_sex = (TextView) dialog.findViewById(R.id.tv_dialog_sex);
        rl_education = (RelativeLayout) dialog.findViewById(R.id.rl_education);
        LogUtils.d(TAG, "11111111111rl_education"+rl_education);
        tv_education = (TextView) dialog.findViewById(R.id.tv_dialog_edution);
        // Type codes: 1 name, 2 sex, 3 school, 4 education, 5 contact name, 6 contact relation, 7
        // contact mobile. The text types use et_name, sex uses the rl_sex picker and education
        // uses the rl_education picker. Type 1 opens empty and has no length filter.
        if (type == 1) {
            et_name.setVisibility(View.VISIBLE);
            rl_sex.setVisibility(View.GONE);
            rl_education.setVisibility(View.GONE);
            tv_dialog_title.setText(getString(R.string.personal_real_name));
        } else if (type == 2) {
            et_name.setVisibility(View.GONE);
            rl_sex.setVisibility(View.VISIBLE);
            rl_education.setVisibility(View.GONE);
            tv_dialog_title.setText(getString(R.string.sex_choice));
        } else if (type==3){
            et_name.setVisibility(View.VISIBLE);
            et_name.setText(school);
            // School input is prefilled from the cached value and capped at 15 characters.
            et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            rl_sex.setVisibility(View.GONE);
            rl_education.setVisibility(View.GONE);
            tv_dialog_title.setText(getString(R.string.personal_real_school));
        }else if (type==4){
            et_name.setVisibility(View.GONE);
            rl_sex.setVisibility(View.GONE);
            rl_education.setVisibility(View.VISIBLE);
            tv_education.setText(education);
            tv_dialog_title.setText(getString(R.string.personal_choise_education));
        }else if (type==5){
            et_name.setVisibility(View.VISIBLE);
            et_name.setText(contact_name);
            rl_sex.setVisibility(View.GONE);
            rl_education.setVisibility(View.GONE);
            // Contact name and relation are each capped at 4 characters.
            et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            tv_dialog_title.setText(getString(R.string.personal_jinji_name));
        }else if (type==6){
            et_name.setVisibility(View.VISIBLE);
            et_name.setText(contact_relation);
            et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            rl_sex.setVisibility(View.GONE);
            rl_education.setVisibility(View.GONE);
            tv_dialog_title.setText(getString(R.string.personal_jinji_relative));
        }else if (type==7){
            et_name.setVisibility(View.VISIBLE);
            et_name.setText(contact_mobile);
            // The contact mobile is capped at 11 characters and typed on the phone keypad.
            et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            et_name.setInputType(InputType.TYPE_CLASS_PHONE);
            rl_sex.setVisibility(View.GONE);
            rl_education.setVisibility(View.GONE);
            tv_dialog_title.setText(getString(R.string.personal_jinji_phone));
        }
        // Cancel only dismisses the dialog; nothing is sent and the cached values stay as they
        // were.
        rl_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The confirm handler reads the type captured from this call, so each dialog saves to the
        // field it was opened for.
        rl_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "1111onClick: "+et_name.getText().length());
                // An empty name keeps the dialog open and shows a toast; otherwise the dialog
                // closes before the request is sent.
                if (type == 1) {
                    if (et_name.getText().length() != 0) {
                        dialog.dismiss();
                        changUserInfo("name", et_name.getText().toString());
                    } else {
                        ToastMgr.builder.display(getString(R.string.name_null));
                    }
                } else if (type == 2) {
                    // The picker label must read 男 or 女 to send sex 1 or 2. Any other text closes
                    // the dialog without sending a request.
                    dialog.dismiss();
                    if (tv_sex.getText().toString().equals("男")){
                        changUserInfo("sex", "1");
                    }
                    if (tv_sex.getText().toString().equals("女")){
                        changUserInfo("sex", "2");
                    }

                } else if (type==3){
                    // school is cached before the request returns, so reopening the dialog shows
                    // the typed value.
                    if (et_name.getText().length()!=0){
                        school = et_name.getText().toString();
                        changMyInfo("school",et_name.getText().toString());
                        dialog.dismiss();
                    }else {
                        ToastMgr.builder.display(getString(R.string.school_nulll));
                    }
                }else if (type==4){
                    // The prompt text 请选择 means no level was picked, so a toast asks for one and
                    // the dialog stays open.
                    if (!tv_education.getText().toString().equals("请选择")){
                        education = tv_education.getText().toString();
                        changMyInfo("education",tv_education.getText().toString());
                        dialog.dismiss();
                    }else {
                        ToastMgr.builder.display("请选择您的学历");
                    }

                }else if (type==5){
                    // For types 5 to 7, an empty field just closes the dialog and sends nothing; a
                    // non-empty value is sent and cached.
                    if (et_name.getText().length()!=0){
                        changMyInfo("emergency_contact_name",et_name.getText().toString());
                        contact_name = et_name.getText().toString();
                    }
                    dialog.dismiss();
                }else if (type==6){
                    if (et_name.getText().length()!=0){
                        changMyInfo("emergency_contact_relation",et_name.getText().toString());
                        contact_relation = et_name.getText().toString();
                    }
                    dialog.dismiss();
                }else if (type==7){
                    if (et_name.getText().length()!=0){
                        changMyInfo("emergency_contact_mobile",et_name.getText().toString());
                        contact_mobile = et_name.getText().toString();
                    }
                    dialog.dismiss();
                }
            }
        });
        // Tapping the sex row while the popup is showing does nothing. Otherwise a new popup, as
        // wide as the row, drops one pixel below it.
        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow_sex != null && popupWindow_sex.isShowing()) {

                } else {
                    // The popup content is inflated fresh on each open, so its item listeners
                    // always write to the current dialog's tv_sex.
                    View view = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.spinner_tv, null);
                    RelativeLayout rl_sex_man = (RelativeLayout) view.findViewById(R.id.rl_sex_man);
                    rl_woman = (RelativeLayout) view.findViewById(R.id.rl_sex_woman);
                    TextView tv_sex_man = (TextView) view.findViewById(R.id.tv_sex_man);
                    TextView tv_sex_woman = (TextView) view.findViewById(R.id.tv_sex_woman);

                    Log.d(TAG, "onClick: ddddddddd" + tv_sex_man.getMeasuredHeight());
                    // The true focusable argument is replaced by setFocusable(false) just after,
                    // and outside touches are off, so in this code the popup closes when an item
                    // is picked.
                    popupWindow_sex = new PopupWindow(view, rl_sex.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT,true);
                    popupWindow_sex.setOutsideTouchable(false);
                    popupWindow_sex.setFocusable(false);
                    popupWindow_sex.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#555555")));
                    popupWindow_sex.showAsDropDown(rl_sex, 0, 1);
                    rl_sex_man.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picking an item copies its label into tv_sex, which the confirm
                            // handler later compares against 男 and 女.
                            tv_sex.setText(tv_sex_man.getText().toString());
                            popupWindow_sex.dismiss();
                            ToastMgr.builder.display("选中了男");
                        }
                    });
                    rl_woman.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_sex.setText(tv_sex_woman.getText().toString());
                            popupWindow_sex.dismiss();
                        }
                    });
                }

            }
        });


        //选择学历
        rl_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the sex row, a second tap here closes the open popup, so the row works as
                // a toggle.
                if (popupWindow_sex != null && popupWindow_sex.isShowing()) {
                    popupWindow_sex.dismiss();
                } else {
                    View view = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.layout_popup_education, null);
                    popupWindow_sex = new PopupWindow(view, rl_education.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT,true);
                    ListView lv_education = (ListView) view.findViewById(R.id.lv_education);

                    // The entries come, in order, from the education string array resource. The
                    // text of the picked entry is what is later sent as the education value.
                    String[] className = getResources().getStringArray(R.array.education);

                    List<String> addressList = new ArrayList<>();
                    for (int i = 0; i < className.length; i++) {
                        addressList.add(className[i].toString());
                    }
                    // The adapter binds each string into tv_item_popup_area of the area item
                    // layout.
                    Baseadapter baseadapter = new Baseadapter<String>(addressList, PersonalDataActivity.this, R.layout.item_lv_popup_area) {
                        @Override
                        public void convert(ViewHolder helper, final String item) {
                            helper.setText(R.id.tv_item_popup_area, item.toString());

                        }
                    };
                    lv_education.setAdapter(baseadapter);

                    // As with the sex popup, focus and outside touches are off, so this popup
                    // closes on an item pick or on a second tap of the row.
                    popupWindow_sex.setOutsideTouchable(false);
                    popupWindow_sex.setFocusable(false);
                    popupWindow_sex.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#555555")));
                    popupWindow_sex.showAsDropDown(rl_education, 0, 1);
                    lv_education.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes addressList directly because the adapter was built
                            // from that same list.
                            tv_education.setText(addressList.get(position).toString());
                            popupWindow_sex.dismiss();
                        }
                    });
                }

            }
        });

    }

    //修改名字和性别
    public void changUserInfo(final String key, String value) {
        // Sends a PUT to member/<munberid>/basic with the token and one key/value pair. Callers in
        // this class pass only name or sex, and onFail has no body, so a failed request changes
        // nothing.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        map.put(key, value);
        new BaseTask(PersonalDataActivity.this, "member/" +
                SPUtils.get(PersonalDataActivity.this, "munberid", "").toString() + "/basic",
                map, "put")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d(TAG, "1111111111111onSuccess: " + response);
                        if (response != null) {
                            isChange = false;
                            status = "0";
                            Code code = JSONUtils.parseJSON(response, Code.class);
                            // The status is compared as a string, so it must be exactly "200"; any
                            // other value shows a failure toast and leaves the labels unchanged.
                            if (code.getStatus().toString().equals("200")) {
                                if (key.equals("name")) {
                                    // Both labels are filled from the value that was sent; the sex
                                    // code "1" shows as man, "2" as woman.
                                    tv_name.setText(value);
                                }
                                if (key.equals("sex")) {
                                    tv_sex_personal.setText(value.equals("1") ? getString(R.string.sex_man) : getString(R.string.sex_woman));
                                }
                            } else {
                                ToastMgr.builder.display("修改失败");
                            }

                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Follows the same flow as changUserInfo but targets member/<munberid> without /basic. It is
     * used for school, education and the three emergency-contact keys, and the key decides which
     * label is updated.
     */
    private void changMyInfo(final String key,String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        map.put(key,value);
        new BaseTask(PersonalDataActivity.this, "member/" +
                SPUtils.get(PersonalDataActivity.this, "munberid", "").toString(),
                map, "put")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d(TAG, "1111111111111onSuccess: " + response);
                        if (response != null) {
                            isChange = false;
                            status = "0";
                            Code code = JSONUtils.parseJSON(response, Code.class);
                            // Status "200" updates only the label that matches the key, using the
                            // value that was sent rather than a refetched one.
                            if (code.getStatus().toString().equals("200")) {
                                if (key.equals("school")) {
                                    tv_school.setVisibility(View.VISIBLE);
                                    tv_school.setText(value);
                                }
                                if (key.equals("education")) {
                                    tv_education1.setVisibility(View.VISIBLE);
                                    tv_education1.setText(value);
                                }
                                Log.d(TAG, "onSuccess: " +key);
                                if (key.equals("emergency_contact_name")){
                                    // Making these labels visible undoes the GONE that getData
                                    // sets when a contact value is null.
                                    tv_jinji_name.setVisibility(View.VISIBLE);
                                    tv_jinji_name.setText(value);
                                }
                                if (key.equals("emergency_contact_relation")){
                                    tv_jinji_relative.setVisibility(View.VISIBLE);
                                    tv_jinji_relative.setText(value);
                                }
                                if (key.equals("emergency_contact_mobile")){
                                    tv_jinji_phone.setVisibility(View.VISIBLE);
                                    tv_jinji_phone.setText(value);
                                }
                            } else {
                                ToastMgr.builder.display("修改失败");
                            }

                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

}
