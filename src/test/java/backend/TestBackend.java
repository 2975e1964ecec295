package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chat.base.config.WKConfig;
import com.chat.base.entity.UserInfoEntity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: the backend stand-in on a free port, logged-in users, and waiting for replies. */
public final class TestBackend {
    private TestBackend() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start(0);
        WKConfig.getInstance().setApiBaseUrl(server.baseUrl());
        return server;
    }

    /** Adds the user to the stand-in (password "oldpass1") and saves it as the logged-in user. */
    public static void login(BackendServer server, String uid, String name, double balance) {
        UserInfoEntity user = new UserInfoEntity();
        user.uid = uid;
        user.name = name;
        user.zone = "0086";
        user.phone = "138" + uid;
        user.token = server.addUser(uid, name, user.zone, user.phone, "oldpass1", balance);
        WKConfig.getInstance().saveUserInfo(user);
    }

    /** Runs the main looper until the condition holds (replies come from other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
