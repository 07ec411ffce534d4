package com.bratadex.fwsy_common.bean;

/**
 * Response holder with a status code and nested data carrying one url string; it has no message
 * field and getters only.
 */
public class FileBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
