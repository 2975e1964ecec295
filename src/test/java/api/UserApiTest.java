/*
 * Runs the user account flow against the local test server: request an SMS code, register, then
 * log in with the right and the wrong password. It also fetches a third-party auth code and its
 * status, then resets the password with a fresh code and logs in with the new one. Each call
 * blocks for its result, so the steps run strictly in order.
 */
package api;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.entity.UserInfoEntity;
import com.chat.base.net.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    /**
     * Builds a body from alternating key and value arguments and expects an even count.
     */
    private static JSONObject body(String... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o;
    }

    @Test
    public void registersLogsInAndResetsPassword() throws Exception {
        UserApi api = ApiClient.create(UserApi.class);
        Observable<?> code = api.requestRegisterCode(body("zone", "0086", "phone", "13800000001"));
        // No code exists yet, which shows that creating the Observable sends nothing; the request
        // goes out only when blockingFirst subscribes.
        assertNull(backend.server.smsCode("0086", "13800000001"));
        code.blockingFirst();
        UserInfoEntity u = api.register(body("zone", "0086", "phone", "13800000001", "password", "pw1",
                "name", "Bob", "code", backend.server.smsCode("0086", "13800000001"))).blockingFirst();
        assertEquals("Bob", u.name);
        assertFalse(u.uid.isEmpty() || u.token.isEmpty());
        assertEquals(u.uid, api.login(body("username", "13800000001", "password", "pw1")).blockingFirst().uid);
        HttpException e = assertThrows(HttpException.class,
                () -> api.login(body("username", "13800000001", "password", "bad")).blockingFirst());
        // A wrong password surfaces as an HttpException whose error body carries the server's
        // message text.
        assertTrue(e.response().errorBody().string().contains("用户名或密码错误"));

        String auth = api.getThirdAuthCode().blockingFirst().authcode;
        // A fresh auth code reports status 0 before any third-party login happens.
        assertEquals(0, api.getThirdLoginStatus(auth).blockingFirst().status);

        api.sendForgetPwdCode(body("zone", "0086", "phone", "13800000001")).blockingFirst();
        // The reset takes the new password under the key pwd, not password, and reads the code
        // that was just sent.
        api.forgetPassword(body("zone", "0086", "phone", "13800000001", "pwd", "pw2",
                "code", backend.server.smsCode("0086", "13800000001"))).blockingFirst();
        assertEquals(u.uid, api.login(body("username", "13800000001", "password", "pw2")).blockingFirst().uid);
    }
}
