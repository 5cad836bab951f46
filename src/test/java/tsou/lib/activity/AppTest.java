/*
 * Base for the app's Robolectric tests. Before each test it points the app at one shared local
 * server and routes AsyncTask work to a paused executor, so background work runs only when settle
 * drains it. Helpers start screens, type text, click and settle, and register users directly
 * through Protocol without the UI.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.AppServer;
import tsou.lib.R;
import tsou.lib.config.StaticConstant;
import tsou.lib.protocol.Protocol;

/** Runs the app under Robolectric against the server replacement in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The field is static so that one server serves every test in the JVM. It is created on first
     * use.
     */
    static AppServer server;
    /**
     * Background tasks queue here and run only when settle calls runAll, which keeps each test
     * deterministic.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void pointAppAtServer() throws IOException {
        if (server == null) {
            server = new AppServer(0);
        }
        System.setProperty("tsou.server", server.url());
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Clears the views a previous test's personal centre left in StaticConstant, so they do
        // not carry over into this test.
        StaticConstant.currentUser = null;
        StaticConstant.currentImageLogo = null;
    }

    static String newName() {
        // A base-36 suffix based on the current time gives a fresh name on each call, so
        // registrations on the shared server do not collide.
        return "u" + Long.toString(System.nanoTime(), 36);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static LoadOrRegister startLogin(Intent intent) {
        return start(LoadOrRegister.class, intent.setClass(RuntimeEnvironment.getApplication(), LoadOrRegister.class));
    }

    /** Runs the background tasks and what they post back, until none is left. */
    void settle() {
        // This loops because a finished background task may post to the main looper, and that may
        // start more background work. It stops after a pass that ran no tasks.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    void click(Activity screen, int id) {
        // Settling after the click means any network work the click started has finished and
        // posted back before the assertions run.
        screen.findViewById(id).performClick();
        settle();
    }

    void login(LoadOrRegister screen, String name, String password) {
        type(screen, R.id.load_userName_edit, name);
        type(screen, R.id.load_userPw_edit, password);
        click(screen, R.id.userload_login);
    }

    /** Registers a user on the server as the register form does, with the code it "sent"; its id. */
    static int registerOnServer(String name, String password, String extra) {
        Protocol protocol = Protocol.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1", protocol.getJsonData("User_SendRegCode?username=" + name + "&tel=13800000000&cid=2334"));
        return Integer.parseInt(protocol.getJsonData("User_Reg?obj.username=" + name + "&obj.password=" + password
                + "&regCode=" + server.sentCode(name) + "&obj.cid=2334" + extra));
    }
}
