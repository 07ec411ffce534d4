package com.bratadex.fwsy_common.bean;

import java.util.ArrayList;

/**
 * Response holder for a list of records: code, msg, a total count and the rows. Each row has a
 * creation time, an address, a product name and a source type string.
 */
public class RecordBean {
    private int code;
    private String msg;
    /**
     * total is a separate field from rows; nothing here ties it to rows.size().
     */
    private int total;
    private ArrayList<RecordInfoBean> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<RecordInfoBean> getRows() {
        return rows;
    }

    public static class RecordInfoBean {
        private String createTime;
        private String address;
        private String productName;
        /**
         * "0" app, "1" 小程序
         */
        private String type;

        public String getCreateTime() {
            return createTime;
        }

        public String getAddress() {
            return address;
        }

        public String getProductName() {
            return productName;
        }

        public String getType() {
            return type;
        }
    }
}
