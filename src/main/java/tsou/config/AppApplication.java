/*
 * Sets up process-wide state once at start: the static config and resources, the shared QQ client
 * in StaticConstant, and the application context that TabManager and SPHelper keep for their later
 * calls.
 */
package tsou.config;

import android.app.Application;

import com.tencent.tauth.Tencent;

import tsou.lib.config.StaticConstant;
import tsou.lib.util.SPHelper;
import tsou.lib.util.TabManager;

public class AppApplication extends Application {
    // QQ 互联的应用 id
    private static final String QQ_APP_ID = "100000000";

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.initConstants();
        AppResource.initResource();
        StaticConstant.mTencent = Tencent.createInstance(QQ_APP_ID, this);
        TabManager.instance().setTabHost(this);
        SPHelper.init(this);
    }
}
