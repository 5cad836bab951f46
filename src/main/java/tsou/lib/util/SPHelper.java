/*
 * Stores the QQ openid and access token in the "qq_login" preferences. init must run first, as
 * AppApplication does, or the setters fail on a null preferences object. Each setter commits
 * synchronously.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 第三方（QQ）登录的 openid 与 access token
 */
public class SPHelper {
    public static final String NAME = "qq_login";
    private static SharedPreferences sPreferences;

    /** 应用启动时调用 */
    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setOpenId(String openId) {
        sPreferences.edit().putString("openid", openId).commit();
    }

    public static void setAccessToken(String accessToken) {
        sPreferences.edit().putString("access_token", accessToken).commit();
    }
}
