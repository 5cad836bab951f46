/*
 * Opens the screen for a channel. The channel's type chooses the screen class, and its title
 * travels as ExtraTitle for the base activity's title bar.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.Intent;

import tsou.lib.activity.MainCommentActivity;
import tsou.lib.activity.MainShopcartActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TypeConstant;

/**
 * 按栏目类型跳转到列表页
 */
public class Skip {
    private final Context mContext;

    public Skip(Context context) {
        mContext = context;
    }

    /**
     * SHOPPING opens the cart screen, and any other type, including null, opens the comment
     * screen. No ExtraHasBack is sent, so the back button stays hidden; for example, a shopping
     * channel titled 商城 opens MainShopcartActivity titled 商城 with no back button.
     */
    public Intent getListIntent(String type, String id, String keyword, String title) {
        Class<?> clazz = TypeConstant.SHOPPING.equals(type)
                ? MainShopcartActivity.class : MainCommentActivity.class;
        return new Intent(mContext, clazz).putExtra("ExtraTitle", title);
    }

    public void skipToListActivity(ChannelBean bean) {
        mContext.startActivity(getListIntent(bean.getType(), bean.getId(), "", bean.getTitle()));
    }
}
