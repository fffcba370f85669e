// Stand-in for the UpdateAppManager library: asks the app's HttpManager for the update URL, lets the callback parse the answer, and shows a plain dialog with the new version and its log; the APK is only downloaded, installing it is the device's part.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Builder builder;
    private UpdateAppBean bean;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                try {
                    bean = callback.parseJson(result);
                } catch (Exception e) {
                    bean = null;
                    if (builder.exceptionHandler != null) {
                        builder.exceptionHandler.onException(e);
                    }
                }
                if (bean != null && bean.isUpdate()) {
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (builder.post) {
            builder.httpManager.asyncPost(builder.updateUrl, builder.params, answer);
        } else {
            builder.httpManager.asyncGet(builder.updateUrl, builder.params, answer);
        }
    }

    public void showDialogFragment() {
        if (bean == null || builder.activity == null || builder.activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.activity)
                .setTitle("是否升级到" + bean.getNewVersion() + "版本？")
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (!bean.isConstraint()) {
            dialog.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.dialogListener != null) {
                        builder.dialogListener.onUpdateNotifyDialogCancel(bean);
                    }
                }
            });
        }
        dialog.show();
    }

    private void download() {
        final Activity activity = builder.activity;
        String url = bean.getApkFileUrl();
        if (url == null || url.equals("")) {
            return;
        }
        // In this stub the APK is only saved into the app's cache folder and a toast is shown. The
        // UpdateAppManager library's own flow goes on to install the downloaded APK.
        builder.httpManager.download(url, activity.getCacheDir().getAbsolutePath(),
                url.substring(url.lastIndexOf('/') + 1), new HttpManager.FileCallback() {
                    @Override
                    public void onResponse(File file) {
                        Toast.makeText(activity, "下载完成", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private boolean post;
        private Map<String, String> params = new HashMap<>();
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        // The dialog is the platform one: the top picture and theme colour are accepted and not used.
        public Builder setTopPic(int topPic) {
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
