/*
 * Serves the check endpoints from the Store's phoneModels, checkRecords and checkClicks, under the
 * server's store lock. A saved record gets the id size+1 and the local time, and belongs to the
 * registerUserId user, else the token's user. pageList lists that user's records newest first with
 * totalPage rounded up, e.g. 5 records at limit 2 give 3 pages. imeiReport needs 15 digits whose
 * first 8 are in a seeded model's tacs (the last such model wins), and gives the Luhn verdict,
 * which doubles every second digit from the right and takes 9 off results above 9. phoneInfo
 * copies only the model's type, name, brand and network.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement backend, phone check area: the model facts (/ljh/api/phoneData/phoneInfo), the
 * model report (/ljh/api/phone/clickCheck), saved check reports (/ljh/api/phone/saveCheckReport;
 * read back by pageList, getCheckRecordsById and getCheckRecordsByImei) and the warranty query by
 * IMEI (/ljh/api/phone/aiQuerySn), from the seeded phone models and the stored check records.
 */
public class CheckApi {

    public static void register(BackendServer server) {
        server.post("/ljh/api/phoneData/phoneInfo", CheckApi::phoneInfo);
        server.post("/ljh/api/phone/clickCheck", CheckApi::clickCheck);
        server.post("/ljh/api/phone/saveCheckReport", CheckApi::saveCheckReport);
        server.post("/ljh/api/phone/aiQuerySn", CheckApi::aiQuerySn);
        server.post("/ljh/api/phone/pageList", CheckApi::pageList);
        server.post("/ljh/api/phone/getCheckRecordsById", CheckApi::recordById);
        server.post("/ljh/api/phone/getCheckRecordsByImei", CheckApi::recordsByImei);
    }

    /**
     * The token's user's check records, newest first, as page `page` (from 1) of `limit` records:
     * {currPage, pageSize, totalCount, totalPage, list} (BaseRecordBean). A page past the end has
     * an empty list.
     */
    static Object pageList(BackendServer.Call call) throws BackendServer.Reply {
        Store.User user = call.user();
        int page;
        int limit;
        try {
            page = Integer.parseInt(call.param("page"));
            limit = Integer.parseInt(call.param("limit"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Reply("1", "分页参数错误");
        }
        if (page < 1 || limit < 1) throw new BackendServer.Reply("1", "分页参数错误");
        List<Store.CheckRecord> mine = new ArrayList<>();
        for (Store.CheckRecord record : call.store.checkRecords) {
            if (user.userId.equals(record.userId)) mine.add(0, record);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("currPage", String.valueOf(page));
        reply.put("pageSize", String.valueOf(limit));
        reply.put("totalCount", String.valueOf(mine.size()));
        reply.put("totalPage", String.valueOf((mine.size() + limit - 1) / limit));
        int from = (int) Math.min(mine.size(), (long) (page - 1) * limit);
        reply.put("list", mine.subList(from, Math.min(mine.size(), from + limit)));
        return reply;
    }

    /** The check record with the id (any user's, as its report's QR code is shown to others). */
    static Object recordById(BackendServer.Call call) throws BackendServer.Reply {
        for (Store.CheckRecord record : call.store.checkRecords) {
            if (record.id.equals(call.param("id"))) return record;
        }
        throw new BackendServer.Reply("1", "未查到记录");
    }

    /** Every check record of the IMEI, oldest first; an empty list when there is none. */
    static Object recordsByImei(BackendServer.Call call) {
        String imei = String.valueOf(call.param("imei")).trim();
        List<Store.CheckRecord> records = new ArrayList<>();
        for (Store.CheckRecord record : call.store.checkRecords) {
            if (imei.equals(record.imei)) records.add(record);
        }
        return records;
    }

    /** The model stored under the request's type (ModelBean), or null when unknown. */
    static Object phoneInfo(BackendServer.Call call) {
        for (Store.PhoneModel model : call.store.phoneModels) {
            if (model.type.equalsIgnoreCase(String.valueOf(call.param("type")))) {
                Store.PhoneModel reply = new Store.PhoneModel();
                reply.type = model.type;
                reply.name = model.name;
                reply.brand = model.brand;
                reply.network = model.network;
                return reply;
            }
        }
        return null;
    }

    /** Counts one check started on the phone type; data is its new count. */
    static Object clickCheck(BackendServer.Call call) throws BackendServer.Reply {
        String type = call.param("phoneType");
        if (type == null || type.isEmpty()) throw new BackendServer.Reply("1", "缺少机型");
        return String.valueOf(call.store.checkClicks.merge(type, 1, Integer::sum));
    }

    /**
     * Stores the report (a JSON list of {name, value}) as a check record of the user registerUserId
     * names, else of the token's user; its IMEI is the one sent, else the request's device. Data is
     * the new record's id.
     */
    static Object saveCheckReport(BackendServer.Call call) throws BackendServer.Reply {
        if (!isReport(call.param("report"))) throw new BackendServer.Reply("1", "验机报告格式错误");
        Store.User owner;
        String registerUserId = call.param("registerUserId");
        if (registerUserId == null || registerUserId.isEmpty()) {
            owner = call.user();
        } else {
            owner = call.store.userById(registerUserId);
            if (owner == null) throw new BackendServer.Reply("1", "用户不存在");
        }
        Store.CheckRecord record = new Store.CheckRecord();
        record.id = String.valueOf(call.store.checkRecords.size() + 1);
        record.createTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        record.phoneType = call.param("phoneType");
        record.brand = call.param("brand");
        record.phoneName = call.param("phoneName");
        record.network = call.param("network");
        record.ram = call.param("ram");
        record.rom = call.param("rom");
        record.report = call.param("report");
        record.accoutStatus = call.param("accoutStatus");
        String imei = call.param("imei");
        record.imei = imei == null || imei.isEmpty() ? call.param("device") : imei;
        record.mobile = owner.mobile;
        record.userId = owner.userId;
        call.store.checkRecords.add(record);
        return record.id;
    }

    /** A non-empty JSON list whose items all have a name and a value. */
    static boolean isReport(String report) {
        try {
            JsonElement rows = JsonParser.parseString(report);
            if (!rows.isJsonArray() || rows.getAsJsonArray().size() == 0) return false;
            for (JsonElement row : rows.getAsJsonArray()) {
                if (!row.isJsonObject() || !row.getAsJsonObject().has("name") || !row.getAsJsonObject().has("value")) return false;
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * "k:v" lines joined by "<br>" for a 15-digit IMEI whose type allocation code (its first 8
     * digits) a seeded model holds: the check digit's verdict, brand, model, network and the number
     * of stored check records of that IMEI. Any other sn gets one line, which the app shows as
     * unsupported.
     */
    static Object aiQuerySn(BackendServer.Call call) {
        return imeiReport(call.store, String.valueOf(call.param("sn")).trim());
    }

    /** aiQuerySn's answer for the sn (also the query chat's answer for a valid IMEI, QueryApi). */
    static String imeiReport(Store store, String sn) {
        Store.PhoneModel model = null;
        if (sn.matches("\\d{15}")) {
            for (Store.PhoneModel m : store.phoneModels) {
                if (m.tacs != null && m.tacs.contains(sn.substring(0, 8))) model = m;
            }
        }
        if (model == null) return "暂不支持该IMEI的查询";
        int records = 0;
        for (Store.CheckRecord record : store.checkRecords) {
            if (sn.equals(record.imei)) records++;
        }
        List<String> lines = new ArrayList<>();
        lines.add("IMEI:" + sn);
        lines.add("IMEI校验:" + (luhnValid(sn) ? "通过" : "未通过"));
        lines.add("品牌:" + model.brand);
        lines.add("型号:" + model.name);
        lines.add("网络类型:" + model.network);
        lines.add("验机记录:" + records + "条");
        return String.join("<br>", lines);
    }

    /** The Luhn check over all digits, the last being the check digit. */
    static boolean luhnValid(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
