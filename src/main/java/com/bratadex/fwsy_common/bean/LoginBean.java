package com.bratadex.fwsy_common.bean;

/**
 * Three-level login response: the outer code and msg, then a User with its own result flag, type
 * and msg, then an innermost Data with id and avatar.
 */
public class LoginBean {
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
        private boolean result;
        /**
         * 99 无此账号, 100 密码错误, 101 未设置密码, 102 验证码错误
         */
        private int type;
        private String msg;
        /**
         * Reach this through getData().getData(); either level stays null if the reply lacks it.
         */
        private Data data;

        public boolean isResult() {
            return result;
        }

        public int getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public Data getData() {
            return data;
        }

        public static class Data {
            private String id;
            private String avatar;

            public String getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
