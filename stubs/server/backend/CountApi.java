package backend;

import java.time.Instant;
import java.time.ZoneId;
import java.util.HashSet;

/**
 * Replacement backend, counters (/ljh/api/cgcount/...): menu category clicks and active users.
 */
public class CountApi {

    public static void register(BackendServer server) {
        server.post("/ljh/api/cgcount/categoryCount", CountApi::categoryCount);
        server.post("/ljh/api/cgcount/activeUserCount", CountApi::activeUserCount);
    }

    /** Counts one click on the category; data is its new count. */
    static Object categoryCount(BackendServer.Call call) throws BackendServer.Reply {
        String category = call.param("categoryId");
        if (category == null || category.isEmpty()) throw new BackendServer.Reply("1", "缺少分类");
        return String.valueOf(call.store.categoryClicks.merge(category, 1, Integer::sum));
    }

    /** Records the token's user as active on the day of timestamp (ms); data is that day's count. */
    static Object activeUserCount(BackendServer.Call call) throws BackendServer.Reply {
        Store.User user = call.user();
        String day;
        try {
            day = Instant.ofEpochMilli(Long.parseLong(call.param("timestamp"))).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        } catch (RuntimeException e) {
            throw new BackendServer.Reply("1", "时间戳无效");
        }
        call.store.activeUsers.computeIfAbsent(day, d -> new HashSet<>()).add(user.userId);
        return String.valueOf(call.store.activeUsers.get(day).size());
    }
}
