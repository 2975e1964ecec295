/*
 * Singleton that builds JSON request bodies for user calls and sends them through ApiClient to the
 * api.UserApi service, with results going to the caller's callback.
 */
package user;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.net.ApiClient;

import callback.ApiCallback;

/** The user requests that screens call with a callback, over the api.UserApi service. */
public class UserApi {
    private static final UserApi INSTANCE = new UserApi();

    public static UserApi getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the uid, zone and phone along with both passwords. The new password goes under the key
     * password, and the old one under old_password.
     */
    public void updatePassword(String uid, String zone, String phone, String oldPwd, String newPwd, ApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("zone", zone);
        jsonObject.put("phone", phone);
        jsonObject.put("old_password", oldPwd);
        jsonObject.put("password", newPwd);
        ApiClient.send(ApiClient.create(api.UserApi.class).updatePassword(jsonObject), callback);
    }
}
