/*
 * Global slots for the QQ client set at startup and for the personal centre views, which are null
 * until that screen exists.
 */
package tsou.lib.config;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tauth.Tencent;

public class StaticConstant {
    public static Tencent mTencent;
    // 个人中心的昵称与头像，登录后刷新
    public static TextView currentUser;
    public static ImageView currentImageLogo;
}
