/*
 * Checks what follows a successful login against the shared test server. The personal centre is
 * refreshed with the user's avatar and name, or with defaults, and no request runs on the UI
 * thread. Each login task opens its screen with the expected title and back button, and
 * TASK_FINISH only closes the login screen. The find-password and privacy links open their
 * screens. A repeated QQ login maps back to the same user id, and web login keeps exactly one
 * session cookie.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.SPHelper;

/** What follows a login, the screens it opens, QQ login and web login. */
public class AfterLoginTest extends AppTest {

    /**
     * Pops the next intent the application recorded as started, or null when there is none. Each
     * call consumes one intent.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loginFillsAvatarAndNicknameOfPersonalCenter() throws Exception {
        // A 5 by 7 bitmap is sent as a Base64 PNG in obj.logo, so its size can be checked once the
        // app has decoded it onto the screen.
        Bitmap logo = Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        String name = newName();
        registerOnServer(name, "secret1", "&obj.realname=" + URLEncoder.encode("小明", "UTF-8")
                + "&obj.logo=" + URLEncoder.encode(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), "UTF-8"));
        String plain = newName();
        // A second user with no real name and no logo checks the fallbacks.
        registerOnServer(plain, "secret1", "");
        // The personal centre is started before login so its views are published in StaticConstant
        // for the login to update.
        PersonalCenterActivity center = start(PersonalCenterActivity.class, new Intent());

        List<String> uiThreadRequests = new ArrayList<>();
        ProxySelector direct = ProxySelector.getDefault();
        // This temporary proxy selector records the path of any connection opened on the main
        // looper's thread. It always answers NO_PROXY, so requests still go out directly.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (Looper.getMainLooper().isCurrentThread()) {
                    uiThreadRequests.add(uri.getPath());
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            login(startLogin(new Intent()), name, "secret1");
        } finally {
            // The default selector is restored in finally, so later tests are unaffected even if
            // login throws.
            ProxySelector.setDefault(direct);
        }
        assertEquals("no request on the UI thread", Collections.emptyList(), uiThreadRequests);
        Bitmap avatar = ((BitmapDrawable) ((ImageView) center.findViewById(R.id.personal_logo)).getDrawable()).getBitmap();
        assertEquals(5, avatar.getWidth());
        assertEquals(7, avatar.getHeight());
        assertEquals("小明", text(center, R.id.personal_name));

        login(startLogin(new Intent()), plain, "secret1");
        avatar = ((BitmapDrawable) ((ImageView) center.findViewById(R.id.personal_logo)).getDrawable()).getBitmap();
        // With no logo, the test expects a default avatar 64 pixels wide and the default nickname.
        assertEquals(64, avatar.getWidth());
        assertEquals("昵称", text(center, R.id.personal_name));
    }

    @Test
    public void eachTaskOpensItsScreenAfterLogin() {
        String name = newName();
        registerOnServer(name, "secret1", "");
        ChannelBean channel = new Gson().fromJson("{id:'7',type:'" + TypeConstant.SHOPPING + "',title:'商城'}", ChannelBean.class);
        // Each row holds a task code, an intent with extras or null, the screen expected to start,
        // that screen's expected title, and whether its back button shows. For example,
        // TASK_TO_MCHANNELBEAN with a shopping channel must open the cart screen titled with the
        // channel title, with no back button. TASK_CHANGE_MAIN_BY_TYPE with the comment type must
        // open the comment screen.
        Object[][] cases = {
                {LoadOrRegister.TASK_TO_PERSONAL_CENTER, null, PersonalCenterActivity.class, "个人中心", false},
                {LoadOrRegister.TASK_SPECIAL_PERSONAL, null, PersonalCenterActivity.class, "个人中心", true},
                {LoadOrRegister.TASK_COMMENT, null, MainCommentActivity.class, "我的评论", true},
                {LoadOrRegister.TASK_COLLECT, null, MainCollectionActivity.class, "我的收藏", true},
                {LoadOrRegister.TASK_SHOPPING, null, MainShopcartActivity.class, "购物车", true},
                {LoadOrRegister.TASK_TO_EDITUSERINFO, null, EditUserInfoActivity.class, "我的资料", false},
                {LoadOrRegister.TASK_TO_MCHANNELBEAN, new Intent().putExtra("ExtraContentBean", channel),
                        MainShopcartActivity.class, "商城", false},
                {LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE, new Intent().putExtra("ExtraType", TypeConstant.COMMENT),
                        MainCommentActivity.class, "我的评论", false},
                {LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS, new Intent().putExtra("DATA", MainCollectionActivity.class),
                        MainCollectionActivity.class, "我的收藏", false},
                {LoadOrRegister.TASK_OTHER, null, TsouConfig.TAB_OTHER_CLASS, "个人中心", false},
        };
        for (Object[] c : cases) {
            Intent extras = c[1] == null ? new Intent() : (Intent) c[1];
            // Extra carries the task code, and the row's own extras ride on the same intent.
            LoadOrRegister screen = startLogin(extras.putExtra("Extra", (int) c[0]));
            login(screen, name, "secret1");

            // Robolectric only records the intent, so the screen is then started by hand with it
            // to check its title and back button.
            Intent opened = nextStarted();
            assertEquals("task " + c[0], ((Class<?>) c[2]).getName(), opened.getComponent().getClassName());
            Activity next = start(((Class<?>) c[2]).asSubclass(Activity.class), opened);
            assertEquals("task " + c[0], c[3], text(next, R.id.main_title));
            assertEquals("task " + c[0], (boolean) c[4] ? View.VISIBLE : View.INVISIBLE,
                    next.findViewById(R.id.main_left_btn).getVisibility());
        }

        // TASK_FINISH must just close the login screen without starting anything, so no intent is
        // left to pop.
        LoadOrRegister finishing = startLogin(new Intent().putExtra("Extra", LoadOrRegister.TASK_FINISH));
        login(finishing, name, "secret1");
        assertTrue(finishing.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void findPasswordAndPrivacyLinksOpenTheirScreens() {
        // No login is needed; each link click records an intent that is then started by hand.
        LoadOrRegister screen = startLogin(new Intent());

        click(screen, R.id.load_findPw);
        Activity findPassword = start(FindPassword.class, nextStarted());
        assertEquals("找回密码", text(findPassword, R.id.main_title));

        click(screen, R.id.load_privacy);
        Activity privacy = start(PrivacyActivity.class, nextStarted());
        assertEquals("使用条款和隐私政策", text(privacy, R.id.main_title));
    }

    @Test
    public void qqLoginRegistersOnceThenLogsIn() {
        // With this APP_CID the QQ entry is expected to be visible, whereas the launcher test
        // expects it hidden under the configured value.
        TsouConfig.APP_CID = "205";
        LoadOrRegister screen = startLogin(new Intent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_qqLogin).getVisibility());

        // A successful first QQ login is expected to store the openid, set a positive user id and
        // finish the screen.
        click(screen, R.id.layout_qqLogin);
        String openId = screen.getSharedPreferences(SPHelper.NAME, Context.MODE_PRIVATE).getString("openid", null);
        String firstId = AppShareData.userId;
        assertTrue(Integer.parseInt(firstId) > 0);
        assertTrue(screen.isFinishing());

        LoadOrRegister again = startLogin(new Intent());
        click(again, R.id.layout_qqLogin); // the session is still valid: this logs out
        assertFalse(again.isFinishing());
        // Clearing the user id makes the next click log in again. The same openid must then map
        // back to the first id instead of creating a new account.
        AppShareData.userId = "";
        click(again, R.id.layout_qqLogin);
        assertEquals(openId, again.getSharedPreferences(SPHelper.NAME, Context.MODE_PRIVATE).getString("openid", null));
        assertEquals(firstId, AppShareData.userId);
    }

    @Test
    public void webLoginKeepsTheSessionCookie() {
        String name = newName();
        registerOnServer(name, "secret1", "");
        // The flag is reset in finally because TsouConfig is static and shared with later tests.
        TsouConfig.LOGIN_ANDROID_AND_WEB = true;
        try {
            login(startLogin(new Intent()), name, "secret1");
        } finally {
            TsouConfig.LOGIN_ANDROID_AND_WEB = false;
        }
        // Exactly one cookie, JSESSIONID, is expected, with its domain equal to the test server's
        // host.
        assertEquals(1, AppShareData.cookies.size());
        Cookie session = AppShareData.cookies.get(0);
        assertEquals("JSESSIONID", session.getName());
        assertEquals("127.0.0.1", session.getDomain());
    }
}
