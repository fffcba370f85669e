/*
 * Uploads the picked images in two stages and tracks each one's status in the grid. Each image is
 * watermarked by WaterMask.saveImage and sent to Tencent COS by uploadToTencent on a worker
 * thread, and upMySever then registers the returned URL with the shop server. The type argument
 * passed through both methods picks the flow: 0 walks the list in order using the shared
 * uploadIndex, 1 retries one tapped item, and 3 retries the first failed item and then chains to
 * the next. An Upload's status becomes "1" after a COS success and "2" after a failure, and the
 * bottom button's label decides whether a tap starts the batch or retries failures. Item counts
 * are kept in SharedPreferences under "mumber" and "NO".
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.Sample.PutObjectSample;
import com.drarolin.led.adapter.UpLoadScAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Upload;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.ResponseListener01;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.utils.WaterMask;
import com.tencent.cos.utils.FileUtils;
import com.tencent.cos.utils.SHA1Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UploadScActivity extends BaseActivity {

    private TextView tv_header_right;
    private TextView tv_upload;
    private UpLoadScAdapter adapter;
    private ArrayList<Upload> list;
    /**
     * Position of the current item in the type 0 pass; each COS result moves it forward, except a
     * failure on the last item.
     */
    int uploadIndex = 0;
    /**
     * Item of the latest retry (types 1 and 3); read when its server registration fails.
     */
    int uploadingIndex = -1;
    private static final String TAG = "UploadScActivity";
    /**
     * Count received in the "size" extra; added to list.size() when the photo picker is opened.
     */
    private String size;
    /**
     * Failures counted during the type 0 pass; a non-zero value keeps the screen open with the
     * retry label when the pass ends.
     */
    private int fail=0;
    private void initHeader() {
        ImageView iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalDialog();

            }
        });
        tv_header.setText("上传素材");
        tv_header_right.setText("添加");
        tv_header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens unless the stored "mumber" count reads exactly "30", and it
                // receives list.size() plus size together with the current list; for example 4
                // items here and size "5" pass "9".
                if(!SPUtils.get(UploadScActivity.this, "mumber","").toString().equals("30")){
                    startActivity(new Intent(UploadScActivity.this, GetAllPhotoActivity.class)
                            .putExtra("size",list.size()+Integer.valueOf(size)+""
                            ).putExtra("l",list));

                }else{
                    ToastMgr.builder.display("上传素材不能超过30张");
                }
                // Stores the current list size under "NO" even when the picker was refused, so
                // initView can compare it against the list it receives.
                SPUtils.put(UploadScActivity.this, "NO", list.size() + "");

            }
        });
    }

    /**
     * Only the native_ view finishes the activity; tapping the outer layout or cancle_no just
     * dismisses the dialog.
     */
    private void showNormalDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_web, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.setContentView(view);
        TextView tv_native = (TextView) view.findViewById(R.id.native_);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_text.setText("部分素材尚未上传完成\n" +
                "是否放弃上传？");
        tv_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });


        view.findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Posts the token, shop id and shop type from preferences, the COS URL, the local file's byte
     * length and its SHA-1 to the server. The size parameter is only logged, since image_size
     * comes from file.length(). The response then drives the next step for the given type.
     */
    private void upMySever(final String imgPath, String url, final int type, String size) {
        File file=new File(imgPath);
        LogUtils.d(TAG, "upMySeverccccc: "+size);
        Log.d(TAG, "upMySevercccc: "+file.length());
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("shop_id", SPUtils.get(this, "shop_id", "").toString());
        map.put("image_url", url);
        map.put("image_size", file.length()+"");
        map.put("image_sha", SHA1Utils.getFileSha1(imgPath));
        LogUtils.d(TAG, "upMySeverhehehpath: "+SHA1Utils.getFileSha1(imgPath));
        LogUtils.d(TAG, "upMySeverhehehurl: "+url);
        LogUtils.d(TAG, "upMySeverhehehsize: "+size);
        map.put("shop_type", SPUtils.get(this, "shop_type", "").toString());
        BaseTask baseTask = new BaseTask(UploadScActivity.this, "my-shop/save-shop-image", map, "post", "no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "bbbbbbbbbbbbbbbbb: " + result);
                // uploadIndex was already advanced in the COS success callback, so equality with
                // list.size() means the last item has just been registered.
                if(type==0){
                    if (uploadIndex == list.size()) {
                        adapter.notifyDataSetChanged();
                        tv_upload.setBackgroundResource(R.drawable.tv_bg_jianbian);
                        tv_upload.setText("上传完成");
                        tv_upload.setEnabled(false);
                        // With no failures the screen closes; otherwise the button is re-enabled
                        // with the failure label, so the next tap takes the retry branch in
                        // initView.
                        if(fail==0){
                            finish();
                        }else{
                            tv_upload.setBackgroundResource(R.drawable.tv_bg_jianbian);
                            tv_upload.setText("部分图片上传失败");
                            tv_upload.setEnabled(true);
                        }

                    } else {
                        // Items remain, so the next one is watermarked and uploaded, which keeps
                        // the chain sequential.
                        uploadToTencent(WaterMask.saveImage(UploadScActivity.this, BitmapFactory.decodeFile(list.get(uploadIndex).getPath())), 0, 0);
                    }

                }else if(type==3){
                    int failedCount = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).getStatus().equals("2")) {
                            failedCount++;
                            // An exception while decoding or watermarking is swallowed, and the
                            // loop moves on to the next failed item.
                            try {
                                tv_upload.setBackgroundColor(Color.GRAY);
                                tv_upload.setText("正在上传中");
                                tv_upload.setEnabled(false);
                                uploadingIndex =i;
                                Log.d(TAG, "uploadToTencentddddddddd: "+uploadingIndex);
                                uploadToTencent(WaterMask.saveImage(UploadScActivity.this, BitmapFactory.decodeFile(list.get(i).getPath())), 3, i);
                                break;
                            } catch (Exception e) {

                            }
                        }
                    }
                    if (failedCount == 0) {
                        tv_upload.setText("上传完成");
                        finish();
                    }

                }
                else{
                    // Type 1 closes the screen only when every item has status "1"; otherwise it
                    // leaves the screen as it is.
                    int pendingCount = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).getStatus().equals("1"))
                            pendingCount++;
                    }
                    if (pendingCount != 0) {
                        return;
                    }
                    ToastMgr.builder.display("素材上传完成");
                    finish();
                }

            }

            @Override
            public void onFail() {
                // For type 0, uploadIndex already points past the registered item, so uploadIndex
                // - 1 is the one that failed. If items remain, the chain continues; otherwise
                // control falls through to show the failure label.
                if (type == 0) {
                    fail++;
                    list.get(uploadIndex - 1).setStatus("2");
                    if (uploadIndex < list.size()) {
                        adapter.notifyDataSetChanged();
                        uploadToTencent(WaterMask.saveImage(UploadScActivity.this, BitmapFactory.decodeFile(list.get(uploadIndex).getPath())), 0, 0);
                        return;
                    }
                } else {
                    // Retries (types 1 and 3) mark the item recorded in uploadingIndex.
                    list.get(uploadingIndex).setStatus("2");
                }
                adapter.notifyDataSetChanged();
                tv_upload.setBackgroundResource(R.drawable.tv_bg_jianbian);
                tv_upload.setText("部分图片上传失败");
                tv_upload.setEnabled(true);
            }
        });
    }

    /**
     * 上传到腾讯云
     */
    private void uploadToTencent(final String path, final int type, final int index) {
        Log.d(TAG, "uploadToTencent: " + path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                double random = Math.random();
                FileUtils.getFileName(path);
                // The object key is member/<munberid>/<millis>L<random>.jpg; combining the current
                // time with Math.random makes two uploads unlikely to share a key.
                final String srcPath = "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/" + currentTime + "L" + random+ ".jpg";
                PutObjectSample.putObjectForSamllFile(MyApplication.bizService, srcPath, path, new ResponseListener01() {
                    @Override
                    public void onSuccess(final String result) {
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if(type==0){
                                    // Marks the item uploaded and advances uploadIndex before
                                    // registering, so upMySever sees the next position; the size
                                    // is read back through uploadIndex - 1.
                                    list.get(uploadIndex).setStatus("1");
                                    uploadIndex++;
                                    upMySever(path, result, type, list.get(uploadIndex-1).getSize());
                                }else{
                                    final int type1=type;
                                    list.get(index).setStatus("1");
                                    upMySever(path, result, type1, list.get(index).getSize());
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(final String value) {
                        Log.d(TAG, "uploadToTencentccccccc: "+index);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress string is parsed with Integer.valueOf and stored
                                // against the item's position: uploadIndex for type 0, index
                                // otherwise.
                                if(type==0){
                                    adapter.setproGress(Integer.valueOf(value), uploadIndex);

                                }else {
                                    adapter.setproGress(Integer.valueOf(value), index);

                                }
                                adapter.notifyDataSetChanged();
                            }


                        });

                    }

                    @Override
                    public void onFail(final String  msg) {

                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {

                                // On a type 0 failure the current item is marked and counted. If
                                // it was the last item, the retry label shows and uploadIndex
                                // stays put; otherwise the pass advances to the next item.
                                if(type==0){
                                    fail++;
                                    list.get(uploadIndex).setStatus("2");
                                    adapter.notifyDataSetChanged();

                                    if (uploadIndex ==list.size()-1) {
                                        tv_upload.setBackgroundResource(R.drawable.tv_bg_jianbian);
                                        tv_upload.setText("部分图片上传失败");
                                        tv_upload.setEnabled(true);
                                    } else {
                                        uploadIndex++;
                                        uploadToTencent(WaterMask.saveImage(UploadScActivity.this,
                                                BitmapFactory.decodeFile(list.get(uploadIndex).getPath())), 0, 0);
                                    }
                                }else{
                                    // The item has just been marked "2", so the loop always finds
                                    // at least this one and re-enables the button with the failure
                                    // label.
                                    list.get(index).setStatus("2");
                                    adapter.notifyDataSetChanged();
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getStatus().equals("2")) {
                                            tv_upload.setBackgroundResource(R.drawable.tv_bg_jianbian);
                                            tv_upload.setText("部分图片上传失败");
                                            tv_upload.setEnabled(true);
                                        }

                                    }

                                }
                                // A failure that carries a message raises a toast: the
                                // network-unavailable message is shown as given, and any other
                                // message becomes a generic partial-failure notice.
                                if(msg!=null){
                                    if(msg.equals("网络不可用")){
                                        ToastMgr.builder.display(msg);

                                    }else {
                                        ToastMgr.builder.display("部分素材上传失败");

                                    }
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        });

                    }
                });

            }
        }).start();
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_upload_sc);
        initHeader();
        tv_upload = (TextView) findViewById(R.id.tv_up_load);
        list = (ArrayList<Upload>) getIntent().getSerializableExtra("list");
        // With no "NO" key yet, the list size is recorded and added to "mumber"; later entries add
        // only the change in list size. Example: NO "3", mumber "5" and a list of 4 give mumber 4
        // - 3 + 5 = 6.
        if (!SPUtils.contains(UploadScActivity.this, "NO")) {
            SPUtils.put(UploadScActivity.this, "NO", list.size() + "");
            int mumber=list.size()+ Integer.valueOf(SPUtils.get(this, "mumber","0").toString());
            SPUtils.put(UploadScActivity.this, "mumber", mumber+"");
        } else if(!SPUtils.get(UploadScActivity.this, "NO", "").toString().equals(list.size() + "")) {
            int mumber=list.size()-Integer.valueOf(SPUtils.get(this, "NO","").toString())
                    +Integer. valueOf(SPUtils.get(this, "mumber","0").toString());
            SPUtils.put(UploadScActivity.this, "mumber", mumber+"");
        }
        size = getIntent().getStringExtra("size");
        GridView gridView = (GridView) findViewById(R.id.all_gird);
        adapter = new UpLoadScAdapter(this, list);
        gridView.setAdapter(adapter);


        // Tapping an item with status "2" retries just that item as type 1, and uploadingIndex is
        // set first so a server failure can mark it.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(list.get(position).getStatus().equals("2")){
                    uploadingIndex = position;
                    uploadToTencent(WaterMask.saveImage(UploadScActivity.this, BitmapFactory.decodeFile(list.get(position).getPath())), 1, position);

                }

            }
        });
        // Removing an item through the adapter also lowers the stored "mumber" count by one.
        adapter.setOnItemClickLitener(new UpLoadScAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int posistion) {

                int mumber = Integer.valueOf(SPUtils.get(UploadScActivity.this, "mumber","0").toString())-1;
                SPUtils.put(UploadScActivity.this, "mumber", mumber+"");

                list .remove(posistion);
                adapter.notifyDataSetChanged();

            }

        });

        // The button's label picks the action: any label other than the failure one starts the
        // type 0 pass at uploadIndex, and the failure label runs the retry-all scan.
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tv_upload.getText().toString().equals("部分图片上传失败")) {
                    // If decoding or watermarking the current item throws, that item is dropped
                    // from the list and the item now at the same index is attempted. The finally
                    // block locks and hides the header button and disables the upload button in
                    // every case.
                    try {
                        Log.d(TAG, "onClick: " + WaterMask.saveImage(UploadScActivity.this, BitmapFactory.decodeFile(list.get(uploadIndex).getPath())));
                        uploadToTencent(WaterMask.saveImage(UploadScActivity.this, BitmapFactory.decodeFile(list.get(uploadIndex).getPath())), 0, 0);
                        Log.d(TAG, "onClick: " + list.get(uploadIndex).getPath());
                    } catch (Exception e) {

                        list.remove(uploadIndex);
                        adapter.notifyDataSetChanged();
                        if (uploadIndex < list.size()) {
                            uploadToTencent(WaterMask.saveImage(UploadScActivity.this, BitmapFactory.decodeFile(list.get(uploadIndex).getPath())), 0, 0);
                        }
                    } finally {
                        tv_header_right.setEnabled(false);
                        tv_upload.setBackgroundColor(Color.GRAY);
                        tv_upload.setText("正在上传中");
                        tv_upload.setEnabled(false);
                        tv_header_right.setVisibility(View.GONE);
                    }
                } else {
                    // Runs the same scan as the type 3 success path: it starts one retry for the
                    // first failed item, or closes the screen when no item is marked "2".
                    int failedCount = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).getStatus().equals("2")) {
                            failedCount++;
                            try {
                                tv_upload.setBackgroundColor(Color.GRAY);
                                tv_upload.setText("正在上传中");
                                tv_upload.setEnabled(false);
                                uploadingIndex =i;
                                Log.d(TAG, "uploadToTencentddddddddd: "+uploadingIndex);
                                uploadToTencent(WaterMask.saveImage(UploadScActivity.this, BitmapFactory.decodeFile(list.get(i).getPath())), 3, i);
                                break;
                            } catch (Exception e) {

                            }
                        }
                    }
                    if (failedCount == 0) {
                        tv_upload.setText("上传完成");
                        finish();

                    }

                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        showNormalDialog();

    }

}
