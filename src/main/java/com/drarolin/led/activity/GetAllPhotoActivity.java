/*
 * Lists the device's JPEG and PNG images, newest first, as selectable grid cells for upload.
 * getAllLocalPhotos queries the media store and appends a Material for each image of suitable size
 * to the shared list, and the adapter renders that list. initView reads the intent extras that
 * choose the adapter, then builds the adapter before loading photos, because the loading loop
 * notifies it after each added item. Tapping a cell opens a zoomed view for that position.
 */
package com.drarolin.led.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.AllPhotoViewAdapter;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.mode.Material;
import com.drarolin.led.mode.Upload;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取所有图片
 */
public class GetAllPhotoActivity extends BaseActivity {


    private static final String TAG = "GetAllPhotoActivity";
    /**
     * This list object is passed to the adapter constructor while still empty and is filled
     * afterwards by getAllLocalPhotos.
     */
    List<Material> list = new ArrayList<>();
    private AllPhotoViewAdapter allPhotoViewAdapter;
    /**
     * Raw "size" intent extra, parsed with Integer.valueOf wherever it is used; it stays null when
     * the extra is absent.
     */
    private String  size;
    private TextView tv_header_right;

    private void initHeader() {

        ImageView iv_header_back=findViewById(R.id.iv_header_back);
        TextView tv_header=findViewById(R.id.tv_header);
        tv_header_right=findViewById(R.id.tv_header_right);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             finish();
            }
        });
        tv_header.setText("上传素材");

        // The right-hand header label shows a count against a fixed limit of 30.
        if (size != null ){
            tv_header_right.setText("完成(0"+Integer.valueOf(size)+"/30)");
        }else {
            tv_header_right.setText("完成(0/30)");
        }


    }


    /**
     * 获取本地所有图片
     */
    public   void  getAllLocalPhotos(){
        final  String[] mprojection=new String[]{
                MediaStore.Images.ImageColumns.DATA,//绝对路径
                MediaStore.Images.ImageColumns.DISPLAY_NAME,//名字
                MediaStore.Images.ImageColumns.SIZE
        };
        String []mfileFormat=new String[]{
                "image/jpeg",
                "image/png",
                "image/jpg"
        };
        ContentResolver contentResolver=getContentResolver();
        // The three "=?" placeholders take the three MIME types in order, so a row matches any one
        // of them; "date_modified desc" puts the newest images first.
        Cursor query=contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,mprojection,MediaStore.Images.Media.MIME_TYPE+"=? or "
                +MediaStore.Images.Media.MIME_TYPE+"=? or "
                +MediaStore.Images.Media.MIME_TYPE+"=?",
                mfileFormat,"date_modified desc ");
        // A null cursor leaves the list empty and the grid blank.
        if (query==null){
           return;
        }
        while (query.moveToNext()){
            Material material =new Material();
            String name=query.getString(query.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
             material.setTitle(name);
            long size=query.getLong(query.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
            // The path is read as raw bytes and decoded without its final byte.
            byte[] path = query.getBlob(query.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            String path2=new String(path,0,path.length-1);
            File file_path=new File(path2);
            //限制大小在50K到8M之间 0.05M;8M
             if (size>50000&&size<8*1024*1024){
                 // The shown time comes from the file's own last-modified stamp, formatted to the
                 // minute.
                 long date = file_path.lastModified();
                 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                 material.setTime(simpleDateFormat.format(date));
                 material.setFilePath(path2);
                 material.setFileSize(size);
                 // Every new entry starts unchecked with nothing uploaded; the timestamp records
                 // load time, not file time.
                 material.setChecked(false);
                 material.setFileType(6);
                 material.setUploadedSize(0);
                 material.setTimeStamps(System.currentTimeMillis()+"");
                 list.add(material);
                 // The adapter is refreshed after each accepted image, so it must exist before
                 // this method runs.
                 allPhotoViewAdapter.notifyDataSetChanged();
             }
        }
        if (query!=null){
            query.close();
        }
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_get_all_photo);
        initHeader();
        GridView mgird=(GridView)findViewById(R.id.all_gird);
        size = getIntent().getStringExtra("size");
        // Picks one of three adapter constructors: with a count and an Upload list "l", with only
        // the count, or with neither.
        if (size!= null) {
            List<Upload> ad = (List<Upload>) getIntent().getSerializableExtra("l");
            if (ad!=null){
                allPhotoViewAdapter = new AllPhotoViewAdapter(this, list,tv_header_right,this,Integer.valueOf(size),ad);
            }else {
                allPhotoViewAdapter = new AllPhotoViewAdapter(this, list,tv_header_right,this,Integer.valueOf(size));
            }
        }else {
            allPhotoViewAdapter = new AllPhotoViewAdapter(this, list,tv_header_right,this);
        }

        // The list is filled before the adapter is attached to the grid.
        getAllLocalPhotos();
        mgird.setAdapter(allPhotoViewAdapter);
        //点击放大查看
        mgird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                try {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent=new Intent(GetAllPhotoActivity.this,PhotoZoomActivity02.class);
                            intent.putExtra("p",i+"");
                            startActivity(intent);
                        }
                    });
                }catch (Exception e){
                    Log.d(TAG, "onItemClick: "+e.getMessage());
                }
            }
        });
    }
}
