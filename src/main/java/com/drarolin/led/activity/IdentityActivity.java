/*
 * Collects a real-name identity entry (ID number, sex and name) and passes it on to
 * IndentityPhotoActivity. Intent extras prefill the fields, and the "type" extra controls where
 * back navigation goes. getData asks "shop/get-names" for names. Its reply sets nameType, which
 * picks between a name picker (tv_identity_name plus showNameDialog) and free-text entry
 * (et_name). The next button then checks the name source that nameType selects and forwards the
 * chosen values along with type.
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.SelectorNameDialogAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.IdentityModel;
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

public class IdentityActivity extends BaseActivity {

    private static final String TAG = "IdentityActivity";
    private EditText et_identity;
    /**
     * Set in initView to the "type" extra, or to "2" when the extra is absent. "1" makes back just
     * finish; any other value reopens IdentityValidateActivity first.
     */
    private String type = "";
    private TextView tv_sex;
    private EditText et_name;
    private String id_number, sex, name;
    /**
     * Stays 0 until getData gets a successful reply, then becomes 1 (picker) or 2 (free text).
     * Validation and the forwarded name treat every value except 1 as free text.
     */
    private int nameType;
    private RelativeLayout rl_name;
    private ImageView iv_04;
    private TextView tv_identity_name;
    /**
     * Holds the server's names. showNameDialog's adapter indexes its selection map by positions in
     * this list, so the list must not change while the dialog is open.
     */
    private List<String> list = new ArrayList<>();
    private ImageView iv_wenhao;

    private void findView() {
        id_number = getIntent().getStringExtra("id_number");
        sex = getIntent().getStringExtra("sex");
        name = getIntent().getStringExtra("name");
        ImageView imageView = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("身份证号码");
        imageView.setOnClickListener(this);
        imageView.setVisibility(View.VISIBLE);

        findViewById(R.id.rl_identity_next).setOnClickListener(this);
        findViewById(R.id.rl_identity_sex).setOnClickListener(this);
        tv_sex = (TextView) findViewById(R.id.et_identity_sex);
        et_identity = (EditText) findViewById(R.id.et_identity);
        et_name = (EditText) findViewById(R.id.et_identity_name);

        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        iv_04 = (ImageView) findViewById(R.id.iv_04);

        iv_wenhao = (ImageView) findViewById(R.id.iv_wenhao);
        iv_wenhao.setOnClickListener(this);
        tv_identity_name = (TextView) findViewById(R.id.tv_identity_name);
        Log.d("Indentityactivity", "1111111111id_number " + id_number);
        if (id_number != null && sex != null && name != null && !id_number.equals("") && !sex.equals("") && !name.equals("")) {
            Log.d(TAG, "11111111111sex" + sex);
            tv_sex.setText(sex);
            et_identity.setText(id_number);
            et_name.setText(name);
        }
    }

    private void getData() {
        final Map<String, String> map = new HashMap<>();
        // The stored token, or an empty string if none is saved, is the only request parameter.
        map.put("token", SPUtils.get(this, "token", "").toString());
        final BaseTask getNamesTask = new BaseTask(this, "shop/get-names", map, "get", "nod");
        // Only the name UI reacts to the reply. onFail does nothing, so nameType stays 0 and the
        // next button checks et_name.
        getNamesTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String t) {
                LogUtils.d(TAG, "onSuccess: t" + t);
                IdentityModel identityModel = JSONUtils.parseJSON(t, IdentityModel.class);
                // Non-empty data switches the name field to picker mode (nameType 1), shows the
                // first name and makes rl_name open the selection dialog. Null or empty data
                // switches to free-text entry (nameType 2).
                if (identityModel.getData() != null && !identityModel.getData().isEmpty()) {
                    list.clear();
                    list.addAll(identityModel.getData());
                    // Showing the first name counts as a default choice, so picker mode passes
                    // validation even if the dialog is never opened.
                    tv_identity_name.setText(list.get(0));
                    et_name.setVisibility(View.GONE);
                    tv_identity_name.setVisibility(View.VISIBLE);
                    rl_name.setOnClickListener(IdentityActivity.this);
                    iv_04.setVisibility(View.VISIBLE);
                    nameType = 1;
                    iv_wenhao.setVisibility(View.VISIBLE);

                } else {
                    et_name.setVisibility(View.VISIBLE);
                    tv_identity_name.setVisibility(View.GONE);
                    iv_04.setVisibility(View.GONE);
                    nameType = 2;
                    iv_wenhao.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail() {

            }
        });
    }

    // 选择姓名的dialog
    private void showNameDialog() {
        final Dialog dialog;
        dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(R.layout.layout_selector_name);
        dialog.setCanceledOnTouchOutside(true);
        ListView listView = (ListView) dialog.findViewById(R.id.lv_selectorName_dialog);
        dialog.findViewById(R.id.ll_dialog_nocontent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The adapter shares the activity's list. Its public map holds the selected flag for each
        // position, and the confirm handler and the item listener below both read it.
        final SelectorNameDialogAdapter adapter = new SelectorNameDialogAdapter(list, this);
        listView.setAdapter(adapter);

        dialog.findViewById(R.id.tv_sureNmae_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < list.size(); i++) {
                    // Sets the text to every position flagged true, so the last flagged one wins.
                    // After a tap the item listener leaves exactly one flag true.
                    if (adapter.map.get(i)) {
                        tv_identity_name.setText(list.get(i));
                    }
                }
                dialog.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears every position first, which keeps the choice to a single item. For
                // example, tapping 2 after 0 leaves only map[2] true; notifyDataSetChanged then
                // redraws the rows.
                for (int i1 = 0; i1 < list.size(); i1++) {
                    adapter.map.put(i1, false);
                }
                adapter.map.put(i, true);
                adapter.notifyDataSetChanged();
            }
        });

        dialog.show();
    }

    private void showdialog() {
        final Dialog dialog;
        dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(R.layout.layout_dialog_identity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.ll_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice closes the dialog and writes a fixed sex label that the next step
                // forwards unchanged. Closing through iv_close or an outside touch keeps the
                // previous text.
                dialog.cancel();
                tv_sex.setText("男");
            }
        });
        dialog.findViewById(R.id.ll_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                tv_sex.setText("女");
            }
        });
        dialog.show();
    }

    @Override
    public void initView() {
        super.initView();

        setContentView(R.layout.activity_identity);
        // setContentView must come before findView, because findView looks up views in this
        // layout. getData comes after it, because its callback changes views that findView stored.
        type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
        findView();
        getData();

    }

    @Override
    public void onBackPressed() {
        // Does the same as the header back button, so both exits lead to the same place for each
        // type.
        if (!type.equals("1")) {
            Intent intent = new Intent(IdentityActivity.this, IdentityValidateActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_header_back:
                if (type.equals("1")) {
                    finish();
                    break;
                }
                intent = new Intent(IdentityActivity.this, IdentityValidateActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_identity_next:
                // Only nameType 1 validates the picked name. Any other value, including 0
                // before the response arrives, validates the free-text field.
                if (nameType != 1) {
                    if (et_name.getText().toString().length() == 0) {
                        ToastMgr.builder.display("姓名不能为空");
                        return;
                    }
                } else {
                    if (tv_identity_name.getText().length() == 0) {
                        ToastMgr.builder.display("请选择姓名");
                        return;
                    }
                }

                // The ID number is checked only for being non-empty, with no format check. An
                // empty sex shows the combined name-or-sex message, even though the name was
                // already checked above.
                if (et_identity.getText().length() != 0) {
                    if (tv_sex.getText().toString().equals("")) {
                        ToastMgr.builder.display("姓名或性别不能为空");
                        return;
                    }
                    intent = new Intent(IdentityActivity.this, IndentityPhotoActivity.class);
                    intent.putExtra("identity", et_identity.getText().toString());
                    // The name comes from the field that nameType selects. With nameType 0 or 2 it
                    // sends et_name's text; with 1 it sends the picked name.
                    intent.putExtra("name", nameType == 1 ? tv_identity_name.getText().toString() : et_name.getText().toString());
                    intent.putExtra("sex", tv_sex.getText().toString());
                    intent.putExtra("type", type);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so back from the photo
                    // screen does not return here.
                    finish();
                } else {
                    ToastMgr.builder.display("请输入身份证");
                }
                break;
            case R.id.rl_identity_sex:
                showdialog();
                break;
            case R.id.rl_name:
                // rl_name gets its click listener only in getData's picker branch, so this case is
                // reached only after a non-empty name list has arrived.
                Log.d(TAG, "onClick: dddsssssssssssssss");
                showNameDialog();
                break;
            case R.id.iv_wenhao:
                // The hint icon is visible only in picker mode, because getData hides it when no
                // names come back.
                ToastMgr.builder.display("请您选择一家店铺申请信息进行实名认证");
                break;
        }
    }
}
