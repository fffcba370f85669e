/*
 * Shows the device's gallery photos in a swipeable pager with a "current / total" counter.
 * onCreate binds the pager and the two counter labels, then initPager builds the adapter from
 * getAllLocalPhotos. That method queries MediaStore for JPEG and PNG images, newest modified
 * first, and keeps only files inside a size window. The "p" intent extra picks the starting page,
 * and a page listener keeps the current-number label in step as the user swipes.
 */
package com.drarolin.led.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.adapter.PhotoZoomAdapter;
import com.drarolin.led.mode.Material;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoZoomActivity02 extends AppCompatActivity {

    private ViewPager viewPager;
    private TextView tv_small;
    private TextView tv_big;


    private List<String> stringList = new ArrayList<>();

    /**
     * Page indices follow the order of the filtered list that getAllLocalPhotos returns, so a
     * caller passing "p" must count positions in that same list.
     */
    private void initPager() {
        PhotoZoomAdapter adapter = new PhotoZoomAdapter(PhotoZoomActivity02.this, getAllLocalPhotos(),PhotoZoomActivity02.this);
        viewPager.setAdapter(adapter);
        // The "p" extra is a decimal string. Null or non-numeric text opens the first page.
        int startIndex = 0;
        try {
            startIndex = Integer.parseInt(getIntent().getStringExtra("p"));
        } catch (NumberFormatException e) {
            startIndex = 0;
        }
        viewPager.setCurrentItem(startIndex);

        // Only onPageSelected acts; it rewrites the 1-based current number, so position 4 shows
        // "5".
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_small.setText(position + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener fires only on later page changes, so the labels are set here once for the
        // starting page.
        tv_small.setText((viewPager.getCurrentItem() + 1) + "");
        // The total comes from a fresh run of the query, so it is the size of the filtered list at
        // this moment.
        tv_big.setText(getAllLocalPhotos().size() + "");

    }


    /**
     * 获取本地 图库 指定格式的图片，按时间排序
     */


    public ArrayList<Material> getAllLocalPhotos() {
        // An empty list is returned when the provider gives no cursor; otherwise a row becomes a
        // Material only if it passes the size check below.
        ArrayList<Material> videoList = new ArrayList<>();
        //扫描文件
        String[] mProjection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        //指定格式
        String[] mTypes = new String[]{"image/jpeg", "image/png", "image/jpg"};
        //mCursor用于查询
        Cursor mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mProjection,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", mTypes, MediaStore.Images.Media.DATE_MODIFIED + " desc ");

        if (mCursor == null) {
            return videoList;
        }
        //遍历查询结果
        while (mCursor.moveToNext()) {
            Material video = new Material();
            int nameIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            video.setTitle(mCursor.getString(nameIndex));


            long imageSize = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
            // DATA is read as raw bytes, and the next line drops the last byte before decoding the
            // rest as the file path.
            byte[] data = mCursor.getBlob(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

            String path = new String(data, 0, data.length - 1);
            File f = new File(path);

            // Keeps files strictly between 50000 bytes and 8 MiB (8388608 bytes); a 40000-byte
            // thumbnail or a 9000000-byte photo is skipped.
            if (imageSize > 50000 && imageSize < 1024 * 1024 * 8) {
                //记录获取文件的时间
                long l = f.lastModified();
                // The shown time is the file's own last-modified value on disk, formatted down to
                // the minute.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                video.setTime(sdf.format(new Date(l)));
                video.setFilePath(path);
                video.setFileSize(imageSize);
                video.setChecked(false);
                // Fixed values mark a newly listed item that is unselected and not yet uploaded.
                video.setFileType(6);
                video.setUploadedSize(0);
                // This timestamp is the moment of listing, not the photo's time.
                long timestamp2 = System.currentTimeMillis();

                video.setTimeStamps(timestamp2 + "");
                videoList.add(video);
            }
        }

        // The cursor is closed only after every row has been read.
        mCursor.close();
        return videoList;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_zoom02);
        // Any exception from the view lookup or pager setup is caught and dropped, which leaves
        // the bare layout on screen.
        try {
            viewPager = findViewById(R.id.image_zoom_vp);
            tv_small = findViewById(R.id.zoom_tv_small);
            tv_big = findViewById(R.id.zoom_tv_big);
            initPager();
        } catch (Exception e) {

        }

    }


}
