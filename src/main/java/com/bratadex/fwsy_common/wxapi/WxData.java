/*
 * Holds the WeChat app id that WXEntryActivity passes to the SDK, plus the secret, scope and state
 * strings for login requests.
 */
package com.bratadex.fwsy_common.wxapi;

public class WxData {
    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";

    //==== 获取 code apiSecret =============
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String SCOPE = "snsapi_userinfo";
    public static final String STATE = "wechat_sdk_demo_test_neng";
}
