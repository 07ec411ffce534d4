/*
 * Keeps one WeChat API handle that initWx creates and registers, so initWx must run before longWx.
 * longWx then sends an authorization request with WxData's scope and state, or shows a toast when
 * WeChat is not installed.
 */
package com.bratadex.fwsy_common.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */
public class WxLogin {
    private static IWXAPI mWxApi;

    public static void initWx(Context context) {
        mWxApi = WXAPIFactory.createWXAPI(context, WxData.WEIXIN_APP_ID, true);
        mWxApi.registerApp(WxData.WEIXIN_APP_ID);
        // Also hands the context to UIUtils, which longWx's not-installed toast goes through.
        UIUtils.initContext(context);
    }

    public static void longWx() {
        if (!mWxApi.isWXAppInstalled()) {
            UIUtils.runOnUIToast("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WxData.SCOPE;
        req.state = WxData.STATE;
        mWxApi.sendReq(req);
    }
}
