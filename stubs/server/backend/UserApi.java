package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement backend, user area (/ljh/api/user/...): the personal centre's figures of the token's
 * user, its query balance and how many users it referred.
 */
public class UserApi {

    public static void register(BackendServer server) {
        server.post("/ljh/api/user/personalCenter", UserApi::personalCenter);
    }

    /** BalanceBean: queryBalance and totalRecomend, the users whose referralsId is this user's id. */
    static Object personalCenter(BackendServer.Call call) throws BackendServer.Reply {
        Store.User user = call.user();
        long referred = call.store.users.stream().filter(other -> user.userId.equals(other.referralsId)).count();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("queryBalance", user.queryBalance);
        data.put("totalRecomend", String.valueOf(referred));
        return data;
    }
}
