/*
 * Shows short toasts on the given context. Every overload ends in the String version, and the
 * no-argument form shows the no-network message.
 */
package tsou.lib.util;

import android.content.Context;
import android.widget.Toast;

import tsou.lib.R;

public class ToastShow {
    private final Context mContext;

    public ToastShow(Context context) {
        mContext = context;
    }

    /** 无网络提示 */
    public void show() {
        show(R.string.noNetwork);
    }

    public void show(int resId) {
        show(mContext.getString(resId));
    }

    public void show(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
