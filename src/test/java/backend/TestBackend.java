/*
 * JUnit rule that starts a BackendServer before each test, points the app config's API base URL at
 * it, and stops it afterward. login registers a user on that server and stores it as the current
 * user. await drives the main looper while replies arrive on other threads.
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chat.base.config.WKConfig;
import com.chat.base.entity.UserInfoEntity;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test rule: the backend stand-in on a free port for each test, logged-in users, and waiting for replies. */
public final class TestBackend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl then reports the real one.
        server = BackendServer.start(0);
        WKConfig.getInstance().setApiBaseUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Adds the user to the stand-in (password "oldpass1") and saves it as the logged-in user. */
    public void login(String uid, String name, double balance) {
        UserInfoEntity user = new UserInfoEntity();
        user.uid = uid;
        user.name = name;
        user.zone = "0086";
        // The phone is built from the uid, so uid u1 gives 138u1 and each user gets a distinct
        // phone.
        user.phone = "138" + uid;
        // The token the server returns is saved with the user, so later requests authenticate as
        // this user.
        user.token = server.addUser(uid, name, user.zone, user.phone, "oldpass1", balance);
        WKConfig.getInstance().saveUserInfo(user);
    }

    /** Runs the main looper until the condition holds (replies come from other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Main-looper work posted by callbacks runs only when the looper is idled, so each
            // pass advances it by 50 ms before checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            // Fails with an AssertionError after 10 s so that a lost reply ends the test instead
            // of hanging it.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
