/*
 * Base screen for the app. onCreate prepares the toast helper and the server path builder, and the
 * setContentView override wires the title bar that every subclass layout must contain.
 */
package tsou.lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.config.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * 带标题栏（返回、标题、右侧按钮）的界面基类。
 * 标题取 "ExtraTitle"，没有时取界面自己的标题；"ExtraHasBack" 为 true 时显示返回按钮。
 */
public class TsouProtocolActivity extends Activity {
    /**
     * These mirror View's constants so subclasses can write VISIBLE or INVISIBLE without importing
     * View.
     */
    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;

    protected Context mContext;
    protected View mMainLeftView;
    protected TextView mMainTitleView;
    protected Button mMainRightView;
    protected ToastShow mToastShow;
    protected ServersPort mServersPort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mToastShow = new ToastShow(this);
        mServersPort = new ServersPort();
    }

    /**
     * Every layout passed here must include main_left_btn, main_title and main_right_btn, or the
     * listener setup below fails on a null view. The right button is always hidden here, so a
     * subclass that wants it must make it visible after calling this.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mMainLeftView = findViewById(R.id.main_left_btn);
        mMainTitleView = findViewById(R.id.main_title);
        mMainRightView = findViewById(R.id.main_right_btn);
        mMainLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back button is hidden by default, and only an intent with ExtraHasBack set to true
        // shows it. INVISIBLE keeps the button's space, so the title does not shift.
        mMainLeftView.setVisibility(getIntent().getBooleanExtra("ExtraHasBack", false) ? VISIBLE : INVISIBLE);
        String title = getIntent().getStringExtra("ExtraTitle");
        // When there is no ExtraTitle extra, the screen falls back to getTitle(), the activity's
        // own title. For example, Skip sends the channel title, so a channel titled 商城 shows 商城.
        mMainTitleView.setText(title != null ? title : getTitle());
        mMainRightView.setVisibility(INVISIBLE);
    }
}
