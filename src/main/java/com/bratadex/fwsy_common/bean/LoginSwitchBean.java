package com.bratadex.fwsy_common.bean;

/**
 * msg: "1" 无需登录即可验伪
 */
public class LoginSwitchBean {
    /**
     * Response holder with a status code and a msg string that is read as a flag.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
