/*
 * Mutable holder with plain getters and setters. Its values come only from setter calls, and any
 * field never set stays null.
 */
package com.drarolin.led.mode;

/**
 * Built by hand from VersionMode and handed to AppUpdateUtils.
 */
public class AppVersion {

    private String apkName;
    private String appName;
    /**
     * Each field is independent: setting one never changes another, and the url is stored as given
     * without checks.
     */
    private String url;
    private String content;
    private String versionName;

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
