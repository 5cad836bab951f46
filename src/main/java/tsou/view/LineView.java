/*
 * A plain View with the constructor that layout inflation needs. It adds no drawing or behaviour.
 */
package tsou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 由 AppConfig 配置给首页使用的视图
 */
public class LineView extends View {

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
