/*
 * Runs an in-app update check with the update library for the given activity. It sends a GET
 * request to the "version" endpoint with app_type=1. parseJson turns the reply into an
 * UpdateAppBean by comparing the server version with the loaded one, and hasNewApp opens the
 * library's update dialog. STORAGE lists the camera and external-storage permissions.
 */
package com.drarolin.led.utils;

import android.Manifest;
import android.app.Activity;

import com.drarolin.led.R;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.VersionMode;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.HashMap;
import java.util.Map;

public class CheckUpdate {
    public static void startCheckUpdate(final Activity activity)
    {
        Map<String, String> params = new HashMap<>();
        // Sent as a query parameter because setPost(false) selects GET.
        params.put("app_type", "1");
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(activity)
                //网络请求
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl("version")
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        // Request errors are only printed; no message reaches the user.
                        e.printStackTrace();
                    }
                })
                .setPost(false)
                .setParams(params)
                .setTopPic(R.mipmap.top_8)
                .setThemeColor(-21411)
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    // Cancelling the notify dialog triggers nothing further.
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateAppBean) {

                    }
                })
                .build()
                .checkNewApp(new UpdateCallback() {

                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // The bean is created before parsing so that a usable object is returned
                        // even if parsing throws.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        LogUtils.d("json",json);
                        VersionMode modes;
                        try {
                            // The parsed model must contain data with version, upgrade_type, url
                            // and desc; a missing field or data object throws and is caught below.
                            modes = JSONUtils.parseJSON(json,VersionMode.class);
                            String isUpdate;
                            // This is a string equality test, not an ordering: any server version
                            // that differs from MyApplication.loadversion, even a lower one,
                            // yields "Yes".
                            if(modes.getData().getVersion().equals(MyApplication.loadversion))
                            {
                                isUpdate = "NO";
                            }else{
                                isUpdate = "Yes";
                            }

                            // An upgrade_type of "1" marks the update as forced; any other value
                            // makes it optional.
                            boolean isType = modes.getData().getUpgrade_type().equals("1") ? true:false;
                            updateAppBean

                                    //是否更新Yes,No
                                    .setUpdate(isUpdate)
                                    //新版本号
                                    .setNewVersion(modes.getData().getVersion())
                                    //下载地址
                                    .setApkFileUrl(modes.getData().getUrl())
                                    //更新内容
                                    .setUpdateLog(modes.getData().getDesc())
                                    //是否强制更新
                                    .setConstraint(isType);
                        }catch(Exception e){
                            // On any exception the bean keeps its defaults, because none of the
                            // setters ran.
                            e.printStackTrace();
                        }

                        return updateAppBean;
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {
                    }

                    /**
                     * 没有新版本
                     */
                    @Override
                    public void noNewApp(String error) {
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateAppBean, UpdateAppManager
                            updateAppManager) {
                        // Shows the library's dialog built from the bean returned by parseJson.
                        updateAppManager
                                .showDialogFragment();
                    }

                });
    }

    /**
     * 需要的所有权限
     */
    public static final String[] STORAGE = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
