package backend;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Replacement backend, sign-in area (/ljh/api/oauth/...): the temporary user of a device, and
 * sign-in by SMS code or by WeChat. No SMS is sent: the server's console shows each code, and
 * tests read it from {@link Store#checkCodes}.
 */
public class LoginApi {

    /** How long an SMS code stays valid, in seconds. */
    static final long CHECK_CODE_SECONDS = 300;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(BackendServer server) {
        server.post("/ljh/api/oauth/getUserId", LoginApi::getUserId);
        server.post("/ljh/api/oauth/sendCheckCode", LoginApi::sendCheckCode);
        server.post("/ljh/api/oauth/register", LoginApi::signInByCode);
        server.post("/ljh/api/oauth/login_by_weixin", LoginApi::signInByWeixin);
    }

    /** The temporary user kept for the request's device, made on its first request (TempSignBean). */
    static Object getUserId(BackendServer.Call call) throws BackendServer.Reply {
        String device = call.param("device");
        if (device == null || device.isEmpty()) throw new BackendServer.Reply("1", "缺少设备号");
        return signReply(findOrAdd(call, true, u -> device.equals(u.device), u -> u.device = device));
    }

    /** Stores a new 6-digit code for the 11-digit mobileno (replacing an earlier one); no data. */
    static Object sendCheckCode(BackendServer.Call call) throws BackendServer.Reply {
        String mobile = call.param("mobileno");
        if (mobile == null || !mobile.matches("\\d{11}")) throw new BackendServer.Reply("1", "手机号格式不正确");
        Store.CheckCode sent = new Store.CheckCode();
        sent.code = String.format("%06d", RANDOM.nextInt(1000000));
        sent.expires = System.currentTimeMillis() + CHECK_CODE_SECONDS * 1000;
        call.store.checkCodes.put(mobile, sent);
        System.out.println("sendCheckCode " + mobile + ": " + sent.code);
        return null;
    }

    /** register: the mobile's unexpired code uses it up and signs in the user of that mobile, made when new. */
    static Object signInByCode(BackendServer.Call call) throws BackendServer.Reply {
        String mobile = call.param("mobileno");
        Store.CheckCode sent = mobile == null ? null : call.store.checkCodes.get(mobile);
        if (sent == null || sent.expires < System.currentTimeMillis()) throw new BackendServer.Reply("1", "验证码已失效，请重新获取");
        if (!sent.code.equals(call.param("checkcode"))) throw new BackendServer.Reply("1", "验证码错误");
        call.store.checkCodes.remove(mobile);
        return signIn(call, findOrAdd(call, false, u -> mobile.equals(u.mobile), u -> u.mobile = mobile));
    }

    /** login_by_weixin: WeChat's code stands for the openid derived from it; its user is made when new. */
    static Object signInByWeixin(BackendServer.Call call) throws BackendServer.Reply {
        String code = call.param("code");
        if (code == null || code.isEmpty()) throw new BackendServer.Reply("1", "微信授权失败");
        // WeChat issues each authorization code once and lets it lapse within minutes, and the
        // openid comes from exchanging the code with WeChat's server. This stub makes no such
        // call, so the same code always gives the same openid and never expires.
        String openid = "o" + BackendServer.md5("weixin " + code);
        return signIn(call, findOrAdd(call, false, u -> openid.equals(u.weixinOpenid), u -> u.weixinOpenid = openid));
    }

    /** The (temporary or signed-up) user that matches, else a new one that mark makes its own. */
    static Store.User findOrAdd(BackendServer.Call call, boolean temp, Predicate<Store.User> match, Consumer<Store.User> mark) {
        for (Store.User user : call.store.users) {
            if (user.temp == temp && match.test(user)) return user;
        }
        Store.User user = call.store.addUser(temp);
        mark.accept(user);
        return user;
    }

    /** A new token for the user (the one before it becomes unknown); referralsId is set once, to another signed-up user. */
    static Map<String, Object> signIn(BackendServer.Call call, Store.User user) {
        Store.User referrer = call.store.userById(call.param("referralsId"));
        if (user.referralsId == null && referrer != null && referrer != user && !referrer.temp) {
            user.referralsId = referrer.userId;
        }
        user.token = Store.newToken();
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
