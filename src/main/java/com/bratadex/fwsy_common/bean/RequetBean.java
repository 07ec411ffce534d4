package com.bratadex.fwsy_common.bean;

/**
 * 修改用户信息的请求体
 */
public class RequetBean {
    /**
     * The class has setters only, so serialization reads the fields; id is a boxed Long and may be
     * left null when unset.
     */
    private Long id;
    private String avatar;
    private String nickName;

    public void setId(Long id) {
        this.id = id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
