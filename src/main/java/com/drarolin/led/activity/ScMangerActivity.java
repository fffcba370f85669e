/*
 * Shows the shop's uploaded materials in a drag-sortable grid, where the user can reorder, delete
 * or add them and then release them to the screen. onStart reloads the list from my-shop/show
 * unless the user is returning from the zoom view. The header button toggles between browse and
 * edit mode. Leaving edit mode uploads the order to my-shop/sort, and a successful upload re-reads
 * the server in mode 1 to refresh the button state. The release button posts to my-shop/release
 * and then reloads. The shared list feeds the grid adapter and the zoom screen, and from it comes
 * num, the count of status "1" items reported to ClassEventShopTime on exit.
 */
package com.drarolin.led.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarolin.led.R;
import com.drarolin.led.adapter.GridViewAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.MessageDialog;
import com.drarolin.led.mode.UpSeverPhoto;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEventShopTime;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.RuntimeRationale;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.view.DragGridView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  素材管理
 */
public class ScMangerActivity extends BaseActivity {

    private static final String TAG = "ScMangerActivity";
    private DragGridView dragGridView;
    private GridViewAdapter adapter;
    private TextView tv_header_right;
    private TextView tv_empty;
    private ImageView iv_image;
    private ImageView iv_photo;
    private LinearLayout linear;
    private LinearLayout no_linear;
    /**
     * Passed to adapter.setIsVisibility on each header toggle and then inverted, so the first
     * toggle passes true, the second false, and so on.
     */
    boolean flag = true;
    /**
     * Grid contents, cleared and refilled by getMySever(0) and serialized as the sort order that
     * saveImage sends.
     */
    List<UpSeverPhoto.DataBean> list = new ArrayList<>();
    private TextView tv_tf_led;
    /**
     * Count of items whose status is "1", recomputed on each successful load that has data; with 3
     * such items the exit message is "3张,15分钟,1".
     */
    private int num=0;
    /**
     * Set when the zoom screen opens so that the next onStart keeps the current list instead of
     * reloading; only a granted permission request clears it.
     */
    private boolean fromZoom=false;

    /**
     * Mode 0 appends the server data to list. Any other mode (1 from saveImage) leaves list
     * untouched and only recomputes num, the stored size and the release button from what is
     * already there.
     */
    private void getMySever(final int mode) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("shop_type", SPUtils.get(this, "shop_type", "").toString());
        Log.d(TAG, "getMySever: " + SPUtils.get(this, "shop_type", "").toString());
        // shop_id comes from saved preferences, so shop_id 12 requests my-shop/show/12.
        BaseTask baseTask = new BaseTask(this, "my-shop/show/" + SPUtils.get(this, "shop_id", "").toString(), map, "get", "no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccessttttt: " + result);
                if (null != result) {
                    iv_image.setVisibility(View.VISIBLE);
                    UpSeverPhoto upSeverPhoto = JSONUtils.parseJSON(result, UpSeverPhoto.class);
                    tv_empty.setVisibility(View.GONE);
                    // A null data array is treated as having no materials: the empty layout is
                    // shown and the edit button hidden.
                    if (upSeverPhoto.getData() != null) {
                        if (mode == 0) {
                            list.addAll(upSeverPhoto.getData());
                            adapter.notifyDataSetChanged();
                        }
                        // Stored here too because the status loop below may return early, which
                        // skips the second store after the else branch.
                        SPUtils.put(ScMangerActivity.this, "mumber", "" + (list.size()+0));
                        linear.setVisibility(View.VISIBLE);
                        tv_header_right.setVisibility(View.VISIBLE);
                        num=0;
                        // Example: statuses 1, 0, 1 give num = 2.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getStatus().equals("1")){
                                num++;
                            }
                        }
                        // Enables the release button at the first status "0" item and returns.
                        // Only when no item has status "0" does the last iteration leave the
                        // button grey and disabled. With an empty list the loop does nothing and
                        // the button keeps its previous state.
                        for (int i = 0; i < list.size(); i++) {
                            // 有状态为 0 的素材时允许投放
                            if (list.get(i).getStatus().equals("0")) {
                                tv_tf_led.setBackgroundResource(R.drawable.tv_bg_jianbian);
                                tv_tf_led.setEnabled(true);
                                tv_tf_led.setText("投放到屏幕");
                                return;
                            }else {
                                tv_tf_led.setBackgroundColor(Color.GRAY);
                                tv_tf_led.setEnabled(false);
                                tv_tf_led.setText("已投放");
                            }

                        }

                    } else {
                        no_linear.setVisibility(View.VISIBLE);
                        tv_header_right.setVisibility(View.GONE);
                    }
                    SPUtils.put(ScMangerActivity.this, "mumber", "" + (list.size()+0));
                    Log.d(TAG, "onSuccess:listsize " + SPUtils.get(ScMangerActivity.this, "mumber", "").toString());
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Back arrow: in edit mode (label reads 保存) it asks whether to save; otherwise it reports num
     * and closes.
     */
    private void initHeader() {
        ImageView iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);
        tv_header_right.setText("编辑");
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tv_header_right.getText().toString().equals("保存")) {
                    // 保存退出
                    initdiaog();
                } else {
                    // 保存数量
                    ClassEventShopTime.setMessage(num+"张,15分钟,1");
                    finish();
                }

            }
        });
        tv_header.setText("素材管理");

    }

    /**
     * Confirmation for leaving edit mode. One button discards the new order and closes; the other
     * uploads list as JSON through saveImage. Both report num, and finish() is called right after
     * the upload is started.
     */
    private void initdiaog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.setContentView(R.layout.dialog_bank);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.show();
        TextView tv_content_1 = (TextView) dialog.findViewById(R.id.tv_content_1);
        tv_content_1.setText("是否保存对素材更改");
        dialog.findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from posting the message are swallowed so the dialog still closes and
                // the screen finishes.
                try {
                    ClassEventShopTime.setMessage(num + "张,15分钟,1");
                } catch (Exception e) {

                }
                dialog.cancel();
                finish();
            }
        });
        dialog.findViewById(R.id.native_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存按钮
                tv_header_right.setText("编辑");
                dialog.cancel();
                Gson gson = new Gson();
                // 上传素材排序
                saveImage(gson.toJson(list));
                try {
                    ClassEventShopTime.setMessage(num + "张,15分钟,1");
                } catch (Exception e) {

                }
                finish();
            }
        });

    }

    /**
     * The adapter is built after initHeader so that it receives the tv_header_right that
     * initHeader has already looked up.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_sc_manger);
        initHeader();
        linear = (LinearLayout) findViewById(R.id.linear_01);
        no_linear = (LinearLayout) findViewById(R.id.no_line_content);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_tf_led = (TextView) findViewById(R.id.tv_tf_led);
        iv_image = (ImageView) findViewById(R.id.iv_add_image);
        // Both add buttons go to onClick below, which asks for storage permission first.
        iv_image.setOnClickListener(this);
        iv_photo = (ImageView) findViewById(R.id.iv_add_photo);
        iv_photo.setOnClickListener(this);
        dragGridView = (DragGridView) findViewById(R.id.swipGrid);
        adapter = new GridViewAdapter(this, list, tv_header_right);
        dragGridView.setAdapter(adapter);
        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the whole list as a Serializable extra and the position as a string, e.g.
                // "4"; fromZoom then stops onStart from discarding the current order on return.
                Intent intent = new Intent(ScMangerActivity.this, Sc_Photo_ZoomActivity.class);
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("p", "" + position);
                startActivity(intent);
                fromZoom=true;
            }
        });
        adapter.setOnItemClickLitener(new GridViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // Removal is local only; the shortened list is what saveImage later uploads.
                list.remove(position);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }

            }
        });
        tv_header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In edit mode the grid allows removal (remove = true), the add image is hidden
                // and the release button is made invisible. Switching back uploads the order and
                // clears remove.
                adapter.setIsVisibility(flag);
                adapter.notifyDataSetChanged();
                flag = !flag;
                if (tv_header_right.getText().toString().equals("保存")) {
                    tv_header_right.setText("编辑");
                    Gson gson = new Gson();
                    // 上传素材排序
                    saveImage(gson.toJson(list));
                    dragGridView.remove = false;


                } else {
                    tv_header_right.setText("保存");
                    iv_image.setVisibility(View.GONE);
                    tv_tf_led.setVisibility(View.INVISIBLE);
                    dragGridView.remove = true;

                }
                dragGridView.initView();//刷新
                // The release button is re-enabled in both directions; after a save, getMySever(1)
                // in the upload's success handler sets its real state again.
                tv_tf_led.setText("投放到屏幕");
                tv_tf_led.setEnabled(true);
            }
        });
        tv_tf_led.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tfSvers();
                // Disabled at once so that repeated taps send no further release requests while
                // one is pending; tfSvers re-enables it on failure.
                tv_tf_led.setBackgroundColor(Color.GRAY);
                tv_tf_led.setText("投放中");
                tv_tf_led.setEnabled(false);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Mirrors the back arrow handler so that the hardware back key also offers to save pending
        // edits.
        if (tv_header_right.getText().toString().equals("保存")) {
            // 保存退出
            initdiaog();
        } else {
            try {
                ClassEventShopTime.setMessage(num + "张,15分钟,1");
            } catch (Exception e) {

            }
            finish();
        }
    }

    /**
     * Asks for the given runtime permission through AndPermission and opens the photo picker only
     * when it is granted. Type 1 also passes the current list size as a string, e.g. "5". A denial
     * does nothing.
     */
    private void requestPermission(final int type, String... permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        iv_image.setVisibility(View.GONE);
                        // Cleared so that the list is reloaded on return and picks up newly added
                        // materials.
                        fromZoom=false;
                        if (type == 1) {
                            startActivity(new Intent(ScMangerActivity.this, GetAllPhotoActivity.class)
                                    .putExtra("size", "" + list.size()));
                        } else {
                            startActivity(new Intent(ScMangerActivity.this, GetAllPhotoActivity.class));
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                    }
                })
                .start();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_add_image:
                requestPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_add_photo:
                requestPermission(2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back from the zoom view keeps the list as it is, including unsaved reordering.
        if (fromZoom == true) {
            return;
        }
        SPUtils.remove(ScMangerActivity.this, "mumber");
        // Cleared first because mode 0 appends; without this, every reload would duplicate each
        // item.
        list.clear();
        getMySever(0);
        SPUtils.remove(this, "NO");
    }

    /**
     * Releases the current materials with a POST to my-shop/release/{shop_id}. On success it shows
     * a dialog and reloads, which sets the button from the new statuses; on failure it restores
     * the enabled button.
     */
    private void tfSvers() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("shop_type", SPUtils.get(this, "shop_type", "").toString());
        BaseTask baseTask = new BaseTask(this, "my-shop/release/" + SPUtils.get(this, "shop_id", "").toString(), map, "post", "no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                tv_tf_led.setBackgroundResource(R.drawable.tv_bg_jianbian);
                tv_tf_led.setText("投放完成");
                new MessageDialog(ScMangerActivity.this).showDialog("投放成功,\n素材将在24小时内同步到屏幕");
                // Cleared before getMySever(0) because that mode appends.
                list.clear();
                getMySever(0);

            }

            @Override
            public void onFail() {
                tv_tf_led.setBackgroundResource(R.drawable.tv_bg_jianbian);
                tv_tf_led.setEnabled(true);
                tv_tf_led.setText("投放到屏幕");
            }
        });

    }

    /**
     * Uploads the order with a PUT to my-shop/sort/{shop_id}, sending list as sort_json. On
     * success it restores the add image and the release button and recomputes state through
     * getMySever(1) without touching list.
     */
    public void saveImage(String json) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("shop_type", SPUtils.get(this, "shop_type", "").toString());
        map.put("sort_json", json);
        Log.d(TAG, "saveImageccccc: " + json);
        BaseTask baseTask = new BaseTask(this, "my-shop/sort/" + SPUtils.get(this, "shop_id", "").toString(), map, "put", "no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "saveImageccccc: " + result);
                SPUtils.put(ScMangerActivity.this, "mumber", "" + list.size());
                iv_image.setVisibility(View.VISIBLE);
                tv_tf_led.setVisibility(View.VISIBLE);
                getMySever(1);
                // Chosen from the local list, since mode 1 does not replace it; after every item
                // is deleted, the empty layout shows.
                if (list.size() > 0) {
                    linear.setVisibility(View.VISIBLE);
                    no_linear.setVisibility(View.GONE);
                    tv_header_right.setVisibility(View.VISIBLE);

                } else {
                    no_linear.setVisibility(View.VISIBLE);
                    linear.setVisibility(View.GONE);
                    tv_header_right.setVisibility(View.GONE);
                }

            }

            // A failed upload leaves the add image hidden and the release button invisible, as set
            // on entering edit mode.
            @Override
            public void onFail() {
            }
        });

    }
}
