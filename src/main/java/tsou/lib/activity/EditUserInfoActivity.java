/*
 * Shows only the shared title bar, whose title and back button the base class sets from the
 * launching intent.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 我的资料
 */
public class EditUserInfoActivity extends TsouProtocolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_title_bar);
    }
}
