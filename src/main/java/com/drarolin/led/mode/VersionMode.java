/*
 * Holds one data object with the version, upgrade type, download url and description as Strings.
 * Comparing with the installed version, or choosing behaviour by upgrade_type, is left to callers.
 */
package com.drarolin.led.mode;

/**
 * The newest app version.
 */
public class VersionMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String version;
        private String upgrade_type;
        private String url;
        private String desc;

        public String getVersion() {
            return version;
        }

        public String getUpgrade_type() {
            return upgrade_type;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
