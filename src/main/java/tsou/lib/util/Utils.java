/*
 * Checks network connectivity and manages one shared "please wait" progress dialog.
 */
package tsou.lib.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    /**
     * At most one dialog exists at a time. It holds the activity it was shown on until it is
     * dismissed.
     */
    private static ProgressDialog sDialog;

    /** 是否有网络连接 */
    public static boolean isConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which is reported as not connected.
        return info != null && info.isConnected();
    }

    /** 显示“请稍候”进度框 */
    public static void onCreateDialog(Activity activity) {
        // Any previous dialog is dismissed first, so a second call cannot leave one open with no
        // reference to it.
        onfinishDialog();
        sDialog = ProgressDialog.show(activity, null, "请稍候…");
    }

    public static void onfinishDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
