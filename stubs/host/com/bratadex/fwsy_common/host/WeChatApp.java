/**
 * Stand-in for the WeChat app on the phone (WeChat is a sign-in service and is not rebuilt). It is installed as
 * com.tencent.mm with the signature the real WeChat SDK checks (read from the SDK at run time), takes the intent the
 * SDK starts for WeChat's entry activity, and answers that sign-in request as WeChat does, through the SDK's own
 * send path: allow gives a SendAuth.Resp with a fresh code from WeChat's API stand-in and the request's state, deny
 * gives ERR_USER_CANCEL. The answer goes to the requesting app's .wxapi.WXEntryActivity.
 */
package com.bratadex.fwsy_common.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.bratadex.fwsy_common.server.WeChatApi;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeChatApp {
    public static final String PACKAGE = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
    private final Context wechat;
    private final WeChatApi api;
    private Intent request;

    /** Installs WeChat on the phone of that context. */
    public WeChatApp(Context phone, WeChatApi api) throws ReflectiveOperationException {
        this.api = api;
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[] {new Signature((String) sig.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(phone.getPackageManager()).installPackage(info);
        wechat = new ContextWrapper(phone.getApplicationContext()) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        };
    }

    /** Takes an intent started for WeChat as its pending request; false if the intent is not for WeChat. */
    public boolean receive(Intent intent) {
        if (intent.getComponent() == null || !PACKAGE.equals(intent.getComponent().getPackageName())) return false;
        request = intent;
        return true;
    }

    /** The user signs in as the WeChat user with that nickname; false if no request is pending. */
    public boolean allow(String nickname) {
        return request != null && answer(BaseResp.ErrCode.ERR_OK, api.issueCode(nickname));
    }

    /** The user cancels; false if no request is pending. */
    public boolean deny() {
        return request != null && answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    private boolean answer(int errCode, String code) {
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        args.content = request.getStringExtra(ConstantsAPI.CONTENT);
        args.bundle = bundle;
        request = null;
        return MMessageActV2.send(wechat, args);
    }
}
