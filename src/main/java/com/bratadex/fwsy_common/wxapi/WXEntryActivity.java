/*
 * Receives results that the WeChat SDK sends back to the app and closes itself once they are
 * handled. onCreate builds the API object with the app id from WxData and passes it the launching
 * intent, and onNewIntent does the same for intents delivered to a running instance. The SDK then
 * calls onReq or onResp on this activity, and a successful login response stores its code in
 * Constants.WeXCode.
 */
package com.bratadex.fwsy_common.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratadex.fwsy_common.Constants;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    /**
     * Compared with BaseResp.getType() in onResp to tell a login result from a share result.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    /**
     * Set in onCreate; onNewIntent can rely on it because Android delivers new intents only to an
     * instance that has already been created.
     */
    private IWXAPI mWeixinAPI;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so later getIntent calls return this one rather than the
        // launching intent.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The final true asks the SDK to check the app's signature.
        mWeixinAPI = WXAPIFactory.createWXAPI(this, WxData.WEIXIN_APP_ID, true);
        // Hands the intent to the SDK, which calls back onReq or onResp on this handler.
        mWeixinAPI.handleIntent(getIntent(), this);


    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("-----", "onReq: "+baseReq );
        // Requests from WeChat are only logged, and the activity closes right away.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("-----", "errStr: "+baseResp.errStr );
        Log.e("-----", "openId: "+baseResp.openId );
        Log.e("-----", "transaction: "+baseResp.transaction );
        Log.e("-----", "errCode: "+baseResp.errCode );
        Log.e("-----", "getType: "+baseResp.getType() );
        Log.e("-----", "checkArgs: "+baseResp.checkArgs() );

        switch (baseResp.errCode) {
            //授权成功
            case BaseResp.ErrCode.ERR_OK:

                switch (baseResp.getType()) {
                    //登录授权
                    case RETURN_MSG_TYPE_LOGIN:
                        // A type 1 response is cast to SendAuth.Resp to read the authorization
                        // code.
                        SendAuth.Resp loginResp = (SendAuth.Resp) baseResp;
                        // Kept in a static field, so the code outlives this activity after finish.
                        Constants.WeXCode=loginResp.code;
                        finish();
                        break;

                    //分享
                    case RETURN_MSG_TYPE_SHARE:
                        UIUtils.runOnUIToast("微信分享成功");
                        finish();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消授权
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                finish();
                break;

            case BaseResp.ErrCode.ERR_UNSUPPORT://不支持此功能
                break;
        }
    }
}
