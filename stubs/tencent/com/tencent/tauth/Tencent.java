// Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves: see README.
// A plain sign-in: no QQ account and no authorisation screen. login() completes at once with
// this installation's openid and a new access token; the session stays valid until logout().
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final String openId;
    private String accessToken;

    private Tencent(String appId) {
        // Random for each instance, with appId ignored, unlike QQ, whose openid stays fixed for
        // one account and app.
        openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        // This stub checks no expiry, unlike QQ.
        return accessToken != null;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        accessToken = UUID.randomUUID().toString().replace("-", "");
        try {
            listener.onComplete(new JSONObject()
                    .put("ret", 0)
                    .put("openid", openId)
                    .put("access_token", accessToken)
                    .put("expires_in", 7776000));
        } catch (JSONException e) {
            accessToken = null;
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }

    public void logout(Context context) {
        accessToken = null;
    }

    /** The stand-in opens no screen, so no result comes back to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
