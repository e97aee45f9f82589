package com.ixvevio.dzxc;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.BaseActivity;

/**
 * Sign-in: asks WeChat to sign the user in. Without WeChat it says so; either way the screen
 * closes cancelled, as the user is not signed in yet.
 */
public class UserLogin extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            api.sendReq(req);
        } else {
            ((pubapplication) getApplication()).showToast(getString(R.string.wx_not_installed));
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
