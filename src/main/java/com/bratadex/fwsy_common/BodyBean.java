package com.bratadex.fwsy_common;

/**
 * getRandom / getJMRandom: data is the random in hex.
 */
public class BodyBean {
    private String data;

    public String getData() {
        return data;
    }
}
