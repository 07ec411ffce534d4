package com.bratadex.fwsy_common.bean;

/**
 * Read-only response with code, msg and a User holding id, avatar, nickname, login name and
 * tappOtherUser.
 */
public class UserInfoBean {
    private int code;
    private String msg;
    private User data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getData() {
        return data;
    }

    public static class User {
        /**
         * id is a String here but a Long in RequetBean, so a caller passing it back must convert
         * it.
         */
        private String id;
        private String avatar;
        private String nickName;
        private String loginName;
        /**
         * 非空表示已绑定微信
         */
        private String tappOtherUser;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getTappOtherUser() {
            return tappOtherUser;
        }
    }
}
