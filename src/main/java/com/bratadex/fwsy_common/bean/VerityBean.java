package com.bratadex.fwsy_common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Nested reply of a verification request. The outer code reports on the request itself. verityInfo
 * carries a second code for the verdict, the result text, the tid and the details. The details are
 * the page content, a security number, the customer and product names, the product's video and
 * picture paths, and a list of named parameters. Every level has getters only, and any level may
 * be null if the reply omits it.
 */
public class VerityBean {
    /**
     * This is not the same field as verityInfo.code, whose values are listed there.
     */
    private int code;
    private verityInfo data;

    public int getCode() {
        return code;
    }

    public verityInfo getData() {
        return data;
    }

    /**
     * Gson 转成字符串传给详情页
     */
    public static class verityInfo {
        /**
         * 100/101 非官方标签, 102/108 验伪失败, 200 成功
         */
        private int code;
        /**
         * result is free text kept beside the numeric code.
         */
        private String result;
        private String tid;
        private verityInfoData data;

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }

        public String getTid() {
            return tid;
        }

        public verityInfoData getData() {
            return data;
        }

        public static class verityInfoData {
            /**
             * 网址或 HTML
             */
            private String modelStr;
            /**
             * securityNum is an int, so an absent value reads as 0, not null.
             */
            private int securityNum;
            private Customer customer;
            private Product product;
            /**
             * Each APram is a name/value pair of strings, and the list keeps the reply's order.
             */
            private ArrayList<APram> attachPram;

            public String getModelStr() {
                return modelStr;
            }

            public int getSecurityNum() {
                return securityNum;
            }

            public Customer getCustomer() {
                return customer;
            }

            public Product getProduct() {
                return product;
            }

            public ArrayList<APram> getAttachPram() {
                return attachPram;
            }

            public static class Customer {
                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class APram {
                private String parameterName;
                private String parameterValue;

                public String getParameterName() {
                    return parameterName;
                }

                public String getParameterValue() {
                    return parameterValue;
                }
            }

            public static class Product {
                private String name;
                /**
                 * The attachment lists are declared as List while attachPram is an ArrayList; each
                 * item holds only a path.
                 */
                private List<TvideoAttachment> tvideoAttachmentList;
                private List<TpictureAttachment> tpictureAttachmentList;

                public String getName() {
                    return name;
                }

                public List<TvideoAttachment> getTvideoAttachmentList() {
                    return tvideoAttachmentList;
                }

                public List<TpictureAttachment> getTpictureAttachmentList() {
                    return tpictureAttachmentList;
                }

                /**
                 * TvideoAttachment and TpictureAttachment have the same shape: one path string
                 * each.
                 */
                public static class TvideoAttachment {
                    private String path;

                    public String getPath() {
                        return path;
                    }
                }

                public static class TpictureAttachment {
                    private String path;

                    public String getPath() {
                        return path;
                    }
                }
            }
        }
    }
}
