package com.bratadex.fwsy_common.bean;

/**
 * Update-check response: code, msg, and data with a boolean result, a version string, a path, a
 * version name and a remark.
 */
public class VersionBean {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * true: 已是最新版本
         */
        private boolean result;
        /**
         * version is a string, but AboutActivity parses it with Integer.valueOf, so it must hold a
         * whole number whenever result is false.
         */
        private String version;
        private String path;
        private String versionName;
        private String remark;

        public boolean getResult() {
            return result;
        }

        public String getVersion() {
            return version;
        }

        public String getPath() {
            return path;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getRemark() {
            return remark;
        }
    }
}
