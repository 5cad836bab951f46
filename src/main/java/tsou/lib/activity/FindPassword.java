/*
 * Shows only the shared title bar. The base class fills it from the launching intent, or from the
 * screen's own title.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 找回密码
 */
public class FindPassword extends TsouProtocolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_title_bar);
    }
}
