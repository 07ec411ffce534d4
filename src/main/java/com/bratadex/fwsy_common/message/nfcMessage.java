/*
 * Carries a tag's random, tid and token as values that can only be read: the class has getters but
 * no setters or constructor.
 */
package com.bratadex.fwsy_common.message;

/**
 * EventBus 消息：验伪参数
 */
public class nfcMessage {
    private String random;
    private String tid;
    private String token;

    public String getRandom() {
        return random;
    }

    public String getTid() {
        return tid;
    }

    public String getToken() {
        return token;
    }
}
