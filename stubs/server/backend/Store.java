package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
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
        public String weixinOpenid;
        /** The referrer's userId, set once (register, login_by_weixin). */
        public String referralsId;
        /** The head picture's URL (upLoadHeadImg). */
        public String head;
        /** The balance that pays for queries, in yuan (recharge). */
        public String queryBalance = "0.00";
        /** "1" once a VIP plan is bought, else "0"; the VIP time in ms since the epoch. */
        public String userLevel = "0";
        public String mbr1StartTime;
        public String mbr1EndTime;
        public transient String device;
        public transient boolean temp;
        /** The commission that may be withdrawn (loadUserData, withdraw); tests set it. */
        public transient BigDecimal commission = BigDecimal.ZERO;
        /** The Alipay binding of the last withdrawal. */
        public transient String alipayName;
        public transient String alipayAccount;
    }

    /** An SMS code sent to a mobile (sendCheckCode). */
    public static class CheckCode {
        public String code;
        /** Until when it is valid, in ms since the epoch. */
        public long expires;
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

    /** A price table of one quote_key (lookv2), rendered as a picture. */
    public static class QuoteTable {
        public String key;
        public String title;
        public String time;
        public List<QuoteRow> rows = new ArrayList<>();
    }

    public static class QuoteRow {
        public String model;
        public String price;
    }

    /** A store the app's nearCompanyInfo finds (StoreInfoBean). */
    public static class Company {
        public String name;
        public String consignee;
        public String mobile;
        public String address;
        public String latitude;
        public String longitude;
    }

    /** A precious metal's prices (GoldQuote/index), with the prices they replaced (null at first). */
    public static class Metal {
        public String goods_name;
        public String recycle_price;
        public String sell_price;
        public String previous_recycle_price;
        public String previous_sell_price;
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

    /** The app's newest release (update.xml); its APK is none until a test or a run stores one. */
    public static class Release {
        public int versionCode;
        public String log;
        public String hasUpdate;
        public transient byte[] apk;
    }

    /** A plain web page the app opens (H5Activity), served at its path. */
    public static class Page {
        public String path;
        public String title;
        public List<String> paragraphs = new ArrayList<>();
    }

    /** An item of the home tab (FuncBean): a banner page (show_location "0") or a function icon ("1"). */
    public static class HomeItem {
        public String id;
        public String imgUrl;
        /** The web page that a jumpWay "2" icon opens (H5Activity). */
        public String jumpUrl;
        public String jumpWay;
        public String wapplet;
        public String title;
        public String show_location;
    }

    /** A recharge (balance) or VIP plan; months is a VIP plan's length. */
    public static class Offer {
        public String configId;
        public String amount;
        public String givenAmount;
        public String des;
        public int months;
    }

    /** What VIP brings (MBR1Privilege). */
    public static class Privilege {
        public String name;
        public String icon;
        public String freeTimes;
    }

    /** A recharge order (recharge/order/pay): paid once the provider's notice came, credited once. */
    public static class Order {
        public String orderId;
        public String outTradeNo;
        public String userId;
        public String payChannel;
        public Offer offer;
        public boolean vip;
        public boolean paid;
        public boolean credited;
    }

    /** A command of the query chat (CommandBean); isLogin "1": only a signed-up user gets its answer (QueryApi). */
    public static class Command {
        public String instructionCode;
        public String isLogin;
        public String name;
    }

    /**
     * A menu of the query chat (MenuBean): a tab whose childList the app shows, or a child whose
     * jumpWay decides what a tap does; a jumpWay "0" child names the command that menu/click answers.
     */
    public static class Menu {
        public String menuId;
        public String name;
        public String icon;
        public String jumpWay;
        public String instructionCode;
        public String url;
        /** The mini program that a jumpWay "6" child opens. */
        public String toAppId;
        public String isLogin;
        public List<Menu> childList;
    }

    /** A query's answer (query/req), kept under its queryCode for query/order; or the refusal. */
    public static class Query {
        public String sn;
        public String answer;
        public String refusal;
    }

    // seeded
    public List<Command> commands = new ArrayList<>();
    public List<Menu> menus = new ArrayList<>();
    public List<Offer> balanceOffers = new ArrayList<>();
    public List<Offer> vipOffers = new ArrayList<>();
    public List<Privilege> privileges = new ArrayList<>();
    /** The WeChat app id orders are paid with (PayInfoBean.appid). */
    public String payAppId;
    /** The OSS bucket the app uploads to, addressed by path on this server: /bucket/key. */
    public String bucket;
    public List<Notice> notices = new ArrayList<>();
    public List<SysParam> sysParams = new ArrayList<>();
    public List<QuoteTable> quotes = new ArrayList<>();
    public List<Company> companies = new ArrayList<>();
    public List<Metal> metals = new ArrayList<>();
    public List<PhoneModel> phoneModels = new ArrayList<>();
    public Release release = new Release();
    public List<Page> pages = new ArrayList<>();
    public List<HomeItem> homeItems = new ArrayList<>();

    // added by requests
    public List<User> users = new ArrayList<>();
    /** The last code sent per mobile; register uses it up. */
    public Map<String, CheckCode> checkCodes = new HashMap<>();
    /** Clicks per menu category (categoryCount). */
    public Map<String, Integer> categoryClicks = new HashMap<>();
    /** The users seen active per day, "yyyy-MM-dd" (activeUserCount). */
    public Map<String, Set<String>> activeUsers = new HashMap<>();
    /** Checks started per phone type (clickCheck). */
    public Map<String, Integer> checkClicks = new HashMap<>();
    public List<CheckRecord> checkRecords = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    /** The stored OSS objects by key (the path below the bucket). */
    public Map<String, byte[]> objects = new HashMap<>();
    /** The answers of the queries sent with a queryCode, by that code. */
    public Map<String, Query> queries = new HashMap<>();

    /** A store holding seed.json. */
    public static Store seeded() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Store.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend/seed.json is not on the class path", e);
        }
    }

    /** New prices for the metal of that name; the current ones become its previous prices. */
    public void setMetalPrice(String goodsName, String recyclePrice, String sellPrice) {
        for (Metal metal : metals) {
            if (metal.goods_name.equals(goodsName)) {
                metal.previous_recycle_price = metal.recycle_price;
                metal.previous_sell_price = metal.sell_price;
                metal.recycle_price = recyclePrice;
                metal.sell_price = sellPrice;
            }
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

    /** A random token; a sign-in replaces the user's token, so the one before it is unknown. */
    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A new user with the next free id and a random token. */
    public User addUser(boolean temp) {
        User user = new User();
        user.userId = String.valueOf(10001 + users.size());
        user.token = newToken();
        user.temp = temp;
        users.add(user);
        return user;
    }
}
