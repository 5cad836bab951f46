/*
 * Reads the stored userName and passWord from the "user" preferences once, at construction. Later
 * changes go through editor and are persisted only when saveToPref commits them synchronously.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息：用户名、记住的密码、用户 id
 */
public class MyPreference {
    public static final String NAME = "user";

    public String userName;
    public String passWord;
    public final SharedPreferences.Editor editor;

    public MyPreference(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Both fields are null when nothing has been saved yet.
        userName = preferences.getString("userName", null);
        passWord = preferences.getString("passWord", null);
        editor = preferences.edit();
    }

    public void saveToPref() {
        editor.commit();
    }
}
