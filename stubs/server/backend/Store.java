package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The replacement backend's state, in memory: what seed.json (beside this class) holds, plus what
 * the requests add. Fields are public so that tests read them (under synchronized (store)).
 */
public class Store {

    /** A user; the fields that are not transient go out as the app's userInfo. */
    public static class User {
        public String userId;
        public String token;
        public String mobile;
        public transient String device;
        public transient boolean temp;
    }

    public static class Notice {
        public String id;
        public String icon;
        public String url;
        public String title;
        public String type;
        public String content;
        public boolean active;
    }

    public static class SysParam {
        public String code;
        public String name;
        public String val;
        public String des;
    }

    /** A phone model (ModelBean) with the type allocation codes (first 8 IMEI digits) it holds. */
    public static class PhoneModel {
        public String type;
        public String name;
        public String brand;
        public String network;
        public List<String> tacs;
    }

    /** A saved check report, in the app's CheckRecordBean shape; userId is its owner. */
    public static class CheckRecord {
        public String id;
        public String phoneType;
        public String brand;
        public String phoneName;
        public String network;
        public String createTime;
        public String report;
        public String manualReport;
        public String ram;
        public String rom;
        public String accoutStatus;
        public String imei;
        public String remark;
        public String mobile;
        public transient String userId;
    }

    // seeded
    public List<Notice> notices = new ArrayList<>();
    public List<SysParam> sysParams = new ArrayList<>();
    public List<PhoneModel> phoneModels = new ArrayList<>();

    // added by requests
    public List<User> users = new ArrayList<>();
    /** Clicks per menu category (categoryCount). */
    public Map<String, Integer> categoryClicks = new HashMap<>();
    /** The users seen active per day, "yyyy-MM-dd" (activeUserCount). */
    public Map<String, Set<String>> activeUsers = new HashMap<>();
    /** Checks started per phone type (clickCheck). */
    public Map<String, Integer> checkClicks = new HashMap<>();
    public List<CheckRecord> checkRecords = new ArrayList<>();

    /** A store holding seed.json. */
    public static Store seeded() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Store.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend/seed.json is not on the class path", e);
        }
    }

    public User userByToken(String token) {
        for (User user : users) {
            if (user.token.equals(token)) return user;
        }
        return null;
    }

    public User userById(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) return user;
        }
        return null;
    }

    /** A new user with the next free id and a random token. */
    public User addUser(boolean temp) {
        User user = new User();
        user.userId = String.valueOf(10001 + users.size());
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.temp = temp;
        users.add(user);
        return user;
    }
}
