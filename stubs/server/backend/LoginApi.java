package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement backend, sign-in area (/ljh/api/oauth/...): the temporary user of a device.
 */
public class LoginApi {

    public static void register(BackendServer server) {
        server.post("/ljh/api/oauth/getUserId", LoginApi::getUserId);
    }

    /** The temporary user kept for the request's device, made on its first request (TempSignBean). */
    static Object getUserId(BackendServer.Call call) throws BackendServer.Reply {
        String device = call.param("device");
        if (device == null || device.isEmpty()) throw new BackendServer.Reply("1", "缺少设备号");
        Store.User user = null;
        for (Store.User u : call.store.users) {
            if (u.temp && device.equals(u.device)) user = u;
        }
        if (user == null) {
            user = call.store.addUser(true);
            user.device = device;
        }
        return signReply(user);
    }

    /** {token, userId, userInfo}: the reply of every sign-in (SignBean / TempSignBean). */
    static Map<String, Object> signReply(Store.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", user.token);
        data.put("userId", user.userId);
        data.put("userInfo", user);
        return data;
    }
}
