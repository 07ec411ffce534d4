/*
 * Response holder with a status code, a message, and nested data holding a boolean result and a
 * src string; it has getters only, so reflection fills it.
 */
package com.bratadex.fwsy_common.bean;

public class BindBean {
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
        private boolean result;
        private String src;

        public boolean isResult() {
            return result;
        }

        public String getSrc() {
            return src;
        }
    }
}
