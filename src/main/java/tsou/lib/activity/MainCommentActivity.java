/*
 * Shows only the shared title bar. The base class takes its title and back button from the intent
 * that starts it.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 我的评论
 */
public class MainCommentActivity extends TsouProtocolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_title_bar);
    }
}
