/*
 * Shows the personal centre layout and publishes its avatar and name views through StaticConstant,
 * so code elsewhere can update them after a login. The most recently created instance replaces any
 * earlier one.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.StaticConstant;

/**
 * 个人中心：头像与昵称，登录后由 LoadOrRegister 刷新
 */
public class PersonalCenterActivity extends TsouProtocolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center);
        StaticConstant.currentImageLogo = findViewById(R.id.personal_logo);
        StaticConstant.currentUser = findViewById(R.id.personal_name);
    }
}
