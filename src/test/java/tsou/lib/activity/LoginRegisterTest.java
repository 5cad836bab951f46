/*
 * Exercises the login and register screen end to end. It covers launcher start-up and app
 * configuration, toggling between the two forms, a login that saves the user, the validation rules
 * of both forms, the remember-password option, sending a verification code, and refusals from the
 * server. Each message is checked where the screen shows it: alert dialogs for form rules, toasts
 * for network and server replies, and a field error for a wrong password.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.MyPreference;
import tsou.lib.util.TabManager;

/** Start, switch forms, log in, remember me, send a code, register; and their checked mistakes. */
public class LoginRegisterTest extends AppTest {

    @Test
    public void startShowsLoginFormFromLauncher() throws Exception {
        // Starts the activity the manifest marks as the launcher, which must be LoadOrRegister or
        // a subclass of it. The assertions that follow check what AppApplication.onCreate set up.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoadOrRegister screen = (LoadOrRegister) start(
                Class.forName(launch.getComponent().getClassName()).asSubclass(LoadOrRegister.class), launch);
        // This output is printed for a person reading the test log, and no assertion depends on
        // it.
        System.out.println("First screen:" + describe(screen.getWindow().getDecorView()));

        // These are values the app's AppConfig and AppResource are expected to assign.
        assertEquals("2334", TsouConfig.APP_CID);
        assertEquals(tsou.activity.zaidongyang.R.drawable.fb_radiobutton_bg, TsouRescourse.drawable.NEEDS_RADIO_BUTTON_BG);
        assertNotNull(StaticConstant.mTencent);
        assertSame(app, TabManager.instance().getTabHost());
        assertEquals("登录", text(screen, R.id.main_title));
        assertEquals("注册", text(screen, R.id.main_right_btn));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.main_left_btn).getVisibility());
        // QQ login stays hidden under the configured APP_CID.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_qqLogin).getVisibility());
        // Child 0 of the switcher is the login form and child 1 is the register form.
        assertEquals(0, ((ViewSwitcher) screen.findViewById(R.id.viewSwitcher)).getDisplayedChild());
    }

    /** The texts that a person sees on the screen, in order. */
    private static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return "\n  " + view.getClass().getSimpleName() + ": " + text.getText();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!(group instanceof ViewSwitcher) || i == ((ViewSwitcher) group).getDisplayedChild()) {
                    out.append(describe(group.getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    @Test
    public void rightButtonSwitchesBetweenLoginAndRegister() {
        LoadOrRegister screen = startLogin(new Intent());
        ViewSwitcher switcher = screen.findViewById(R.id.viewSwitcher);

        // The right button toggles the forms, and its label swaps with the title.
        click(screen, R.id.main_right_btn);
        assertEquals(1, switcher.getDisplayedChild());
        assertEquals("注册", text(screen, R.id.main_title));
        assertEquals("登录", text(screen, R.id.main_right_btn));

        click(screen, R.id.main_right_btn);
        assertEquals(0, switcher.getDisplayedChild());
        assertEquals("登录", text(screen, R.id.main_title));
    }

    @Test
    public void loginSavesTheUserAndFinishes() {
        String name = newName();
        // The user is registered directly on the server so that only the login UI is exercised
        // here.
        int id = registerOnServer(name, "secret1", "");
        LoadOrRegister screen = startLogin(new Intent());

        login(screen, name, "secret1");

        // A successful login is expected to store the name, password and id in the "user"
        // preferences and in AppShareData, then close the screen.
        SharedPreferences prefs = screen.getSharedPreferences(MyPreference.NAME, Context.MODE_PRIVATE);
        assertEquals(name, prefs.getString("userName", null));
        assertEquals("secret1", prefs.getString("passWord", null));
        assertEquals(String.valueOf(id), prefs.getString("userId", null));
        assertEquals(String.valueOf(id), AppShareData.userId);
        assertEquals(name, AppShareData.userName);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginMistakesAreShown() {
        String name = newName();
        registerOnServer(name, "secret1", "");
        LoadOrRegister screen = startLogin(new Intent());

        // Empty fields are caught on the device and shown in an alert dialog before any request is
        // made.
        login(screen, "", "secret1");
        assertEquals("请输入用户名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        login(screen, name, "");
        assertEquals("请输入密码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // An unknown name comes back as a toast, while a wrong password shows as an error on the
        // password field.
        login(screen, newName(), "secret1");
        assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());

        login(screen, name, "wrong12");
        assertEquals("密码错误", ((EditText) screen.findViewById(R.id.load_userPw_edit)).getError().toString());

        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login is expected to fail with the no-network toast and keep the
        // screen open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login(screen, name, "secret1");
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void rememberedPasswordFillsTheNextStart() {
        String name = newName();
        registerOnServer(name, "secret1", "");
        // The first login runs with the remember option in its initial state, and the next start
        // is expected to show both fields filled.
        login(startLogin(new Intent()), name, "secret1");

        LoadOrRegister again = startLogin(new Intent());
        assertEquals(name, text(again, R.id.load_userName_edit));
        assertEquals("secret1", text(again, R.id.load_userPw_edit));
        // A start with changePassword set to true is expected to leave the remembered password
        // out.
        assertEquals("", text(startLogin(new Intent().putExtra("changePassword", true)), R.id.load_userPw_edit));

        // Clicking the remember box toggles it off, so after this login the next start is expected
        // to fill only the name.
        again.findViewById(R.id.auto_save_password).performClick();
        login(again, name, "secret1");
        LoadOrRegister notRemembered = startLogin(new Intent());
        assertEquals(name, text(notRemembered, R.id.load_userName_edit));
        assertEquals("", text(notRemembered, R.id.load_userPw_edit));
    }

    @Test
    public void sendRegCodeChecksNameAndPhone() {
        LoadOrRegister screen = startLogin(new Intent());
        String name = newName();

        // The checks run in order: the name first, then an empty phone, then the phone's format.
        // None of these failed attempts may reach the server, which is confirmed because sentCode
        // stays null for the name.
        type(screen, R.id.register_userTel_edit, "13800000000");
        click(screen, R.id.sendregcode_btn);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.register_userName_edit, name);
        type(screen, R.id.register_userTel_edit, "");
        click(screen, R.id.sendregcode_btn);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // A seven-digit number is rejected as a malformed phone number.
        type(screen, R.id.register_userTel_edit, "1380000");
        click(screen, R.id.sendregcode_btn);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.sentCode(name));

        // A valid name and phone finally make the server record a code for this name.
        type(screen, R.id.register_userTel_edit, "13800000000");
        click(screen, R.id.sendregcode_btn);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.sentCode(name));
    }

    /**
     * The phone is always filled in with a valid number, so callers vary only the other fields.
     */
    private void fillRegisterForm(LoadOrRegister screen, String name, String password, String again, String code) {
        type(screen, R.id.register_userName_edit, name);
        type(screen, R.id.register_userTel_edit, "13800000000");
        type(screen, R.id.register_pw_edit, password);
        type(screen, R.id.register_pwAgain_edit, again);
        type(screen, R.id.register_send_edit, code);
    }

    @Test
    public void registerFlipsBackToFilledLoginForm() {
        LoadOrRegister screen = startLogin(new Intent());
        // The test switches to the register form before filling it, as a person would.
        click(screen, R.id.main_right_btn);
        String name = newName();
        type(screen, R.id.register_userName_edit, name);
        type(screen, R.id.register_userTel_edit, "13800000000");
        click(screen, R.id.sendregcode_btn);

        fillRegisterForm(screen, name, "secret1", "secret1", server.sentCode(name));
        // Ticking the terms box is required; without it the last register rule fires.
        screen.findViewById(R.id.auto_agree).performClick();
        click(screen, R.id.register_btn);

        // A successful registration returns to the login form with the new credentials filled in,
        // ready to log in with one click.
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewSwitcher) screen.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        assertEquals("登录", text(screen, R.id.main_title));
        assertEquals(name, text(screen, R.id.load_userName_edit));
        assertEquals("secret1", text(screen, R.id.load_userPw_edit));
        click(screen, R.id.userload_login);
        assertTrue(Integer.parseInt(AppShareData.userId) > 0);
    }

    @Test
    public void registerRulesStopBadForms() {
        LoadOrRegister screen = startLogin(new Intent());
        // Each row holds a name, a password, the repeat and the expected alert. The rules seen
        // here are a name of 3 to 20 characters (2 and 21 fail), a password of 6 to 12 characters
        // (5 and 13 fail), matching repeats, and a ticked terms box. Each row is valid up to its
        // failing rule, so the order of the checks matters; for example, abc with secret1 twice
        // passes every length rule, and only the unticked box stops it.
        String[][] cases = {
                {"", "secret1", "secret1", "请输入用户名"},
                {"ab", "secret1", "secret1", "用户名长度不得少于3位"},
                {"abcdefghijklmnopqrstu", "secret1", "secret1", "用户名长度不得多于20位"},
                {"abc", "12345", "12345", "密码长度不得少于6位"},
                {"abc", "1234567890123", "1234567890123", "密码长度不得多于12位"},
                {"abc", "secret1", "secret2", "两次输入的密码不一致"},
                {"abc", "secret1", "secret1", "请勾选使用条款和隐私政策"},
        };
        for (String[] c : cases) {
            fillRegisterForm(screen, c[0], c[1], c[2], "123456");
            click(screen, R.id.register_btn);
            assertEquals(c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        // With the terms now ticked and every other field valid, the short phone number is the
        // only fault left, and it gives the length message.
        type(screen, R.id.register_userTel_edit, "1380000");
        screen.findViewById(R.id.auto_agree).performClick();
        click(screen, R.id.register_btn);
        assertEquals("手机号码长度不正确", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void registerShowsTheServersRefusal() {
        String taken = newName();
        registerOnServer(taken, "secret1", "");
        LoadOrRegister screen = startLogin(new Intent());
        // The terms box is ticked up front so that only the server's answers are tested.
        screen.findViewById(R.id.auto_agree).performClick();

        // The code 123456 was never sent for this name, and the name-taken refusal is expected to
        // come back instead.
        fillRegisterForm(screen, taken, "secret1", "secret1", "123456");
        click(screen, R.id.register_btn);
        assertEquals("用户名已存在！", ShadowToast.getTextOfLatestToast());

        String name = newName();
        type(screen, R.id.register_userName_edit, name);
        click(screen, R.id.sendregcode_btn);
        // Picks a six-digit code that is guaranteed to differ from the one actually sent.
        String wrong = server.sentCode(name).equals("000000") ? "000001" : "000000";
        type(screen, R.id.register_send_edit, wrong);
        click(screen, R.id.register_btn);
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        // An empty code gets its own message from the screen.
        type(screen, R.id.register_send_edit, "");
        click(screen, R.id.register_btn);
        assertEquals("未输入验证码", ShadowToast.getTextOfLatestToast());
    }
}
