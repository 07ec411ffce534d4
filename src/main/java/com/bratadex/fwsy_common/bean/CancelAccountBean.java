package com.bratadex.fwsy_common.bean;

/**
 * Response holder with only a status code and a message, read-only.
 */
public class CancelAccountBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
