package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Replacement backend, head picture area: the OSS object store that the app's OSS SDK uploads to
 * (path style, /bucket/key: PUT stores the body when its Content-MD5 matches, GET serves it back),
 * and /ljh/api/oauth/upLoadHeadImg, which makes a stored object's key the user's head picture.
 */
public class OssApi {

    public static void register(BackendServer server) {
        server.raw("/" + server.store.bucket + "/", exchange -> object(server.store, exchange));
        server.post("/ljh/api/oauth/upLoadHeadImg", call -> upLoadHeadImg(server, call));
    }

    /** SignBean of the token's user (who must be userId) with head = headUrl, a key becoming this server's URL of it. */
    static Object upLoadHeadImg(BackendServer server, BackendServer.Call call) throws BackendServer.Reply {
        Store.User user = call.user();
        if (!user.userId.equals(call.param("userId"))) throw new BackendServer.Reply("1", "无权修改该用户头像");
        String head = call.param("headUrl");
        if (head == null || head.isEmpty()) throw new BackendServer.Reply("1", "头像地址为空");
        user.head = head.startsWith("http") ? head : server.url() + "/" + call.store.bucket + "/" + head;
        return LoginApi.signReply(user);
    }

    static void object(Store store, HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(store.bucket.length() + 2);
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        synchronized (store) {
            // Unlike OSS, this stub checks no request signature and handles every method except
            // PUT as a GET.
            if (exchange.getRequestMethod().equals("PUT")) {
                String md5 = exchange.getRequestHeaders().getFirst("Content-MD5");
                if (md5 != null && !md5.equals(base64Md5(body))) {
                    status = 400;
                } else {
                    store.objects.put(key, body);
                    // OSS gives this ETag as the upper-case hex MD5 of the object, not as Base64
                    // the way this stub does.
                    exchange.getResponseHeaders().set("ETag", "\"" + base64Md5(body) + "\"");
                }
                body = new byte[0];
            } else {
                body = store.objects.get(key);
                if (body == null) status = 404;
            }
        }
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    static String base64Md5(byte[] bytes) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
