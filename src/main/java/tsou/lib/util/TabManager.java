/*
 * A process-wide registry of tab intents keyed by position, all aimed at the application context
 * set at startup. getTabSpac builds a spec, setTabSpac stores it, and startTabActivity records the
 * position and then launches a copy of the stored intent.
 */
package tsou.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

/**
 * 主界面的标签页：每个位置一个 TabSpac，宿主为应用的 Context
 */
public class TabManager {
    private static final TabManager sInstance = new TabManager();

    private Context mTabHost;
    private final SparseArray<TabSpac> mTabs = new SparseArray<>();
    private int mCurPosition;

    public static TabManager instance() {
        return sInstance;
    }

    /** 应用启动时调用 */
    public void setTabHost(Context host) {
        mTabHost = host;
    }

    public Context getTabHost() {
        return mTabHost;
    }

    public int getCurPosition() {
        return mCurPosition;
    }

    /**
     * This uses mTabHost, so setTabHost must have run first. The returned spec is not stored until
     * it is passed to setTabSpac.
     */
    public TabSpac getTabSpac(String tag, Class<? extends Activity> clazz) {
        return new TabSpac(tag, new Intent(mTabHost, clazz));
    }

    public void setTabSpac(int position, TabSpac tab) {
        mTabs.put(position, tab);
    }

    /**
     * NEW_TASK is needed because the host is an application context, not an activity. The stored
     * intent is copied so that the flag is not added to it. A position that was never set makes
     * get return null and this call throw.
     */
    public void startTabActivity(int position) {
        mCurPosition = position;
        mTabHost.startActivity(new Intent(mTabs.get(position).intent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public class TabSpac {
        public final String tag;
        public final Intent intent;

        public TabSpac(String tag, Intent intent) {
            this.tag = tag;
            this.intent = intent;
        }
    }
}
