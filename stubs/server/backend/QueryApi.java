package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Replacement backend, query chat area: the queries (/ljh/api/query/req, answered again by
 * /ljh/api/query/order), the commands (/ljh/api/query/sn/allins) and the menus (/ljh/api/menu/list,
 * /ljh/api/menu/click). Answers are lists of QueryResultBean {content}, one chat bubble each,
 * computed from the stored phone models, check records, users and commands.
 */
public class QueryApi {

    public static void register(BackendServer server) {
        server.post("/ljh/api/query/req", QueryApi::query);
        server.post("/ljh/api/query/order", QueryApi::order);
        server.post("/ljh/api/query/sn/allins", call -> call.store.commands);
        server.post("/ljh/api/menu/list", call -> hosted(server, call.store.menus));
        server.post("/ljh/api/menu/click", QueryApi::menuClick);
    }

    /**
     * reqContent is a command's instructionCode (its answer), a 15-digit IMEI whose check digit
     * holds (what CheckApi knows of its type allocation code and check records) or a serial of 10 to
     * 12 letters and digits (its check records); anything else is refused. With a queryCode the
     * answer, or the refusal, is kept for query/order.
     */
    static Object query(BackendServer.Call call) throws BackendServer.Reply {
        String content = String.valueOf(call.param("reqContent")).trim();
        Store.Query query = new Store.Query();
        query.sn = content;
        Store.Command command = command(call.store, content);
        if (command != null) {
            query.answer = commandAnswer(call, command);
        } else if (content.matches("\\d{15}")) {
            if (CheckApi.luhnValid(content)) {
                query.answer = CheckApi.imeiReport(call.store, content);
            } else {
                query.refusal = "IMEI校验未通过：" + content + "，请核对后重新输入";
            }
        } else if (content.matches("[A-Za-z0-9]{10,12}")) {
            query.answer = serialReport(call.store, content);
        } else {
            query.refusal = "无法识别的IMEI或序列号：" + content;
        }
        String queryCode = call.param("queryCode");
        if (queryCode != null && !queryCode.isEmpty()) call.store.queries.put(queryCode, query);
        return answer(query);
    }

    /** The answer kept under queryCode for the sn, again. */
    static Object order(BackendServer.Call call) throws BackendServer.Reply {
        Store.Query query = call.store.queries.get(call.param("queryCode"));
        if (query == null || !query.sn.equals(String.valueOf(call.param("sn")).trim())) {
            throw new BackendServer.Reply("1", "未找到该查询");
        }
        return answer(query);
    }

    /**
     * A tapped child menu's answer: the command of a jumpWay "0" child, the referral link (jumpWay
     * "5" or "7") that the app made; other children are not answered here.
     */
    static Object menuClick(BackendServer.Call call) throws BackendServer.Reply {
        Store.Menu menu = null;
        for (Store.Menu top : call.store.menus) {
            for (Store.Menu child : top.childList) {
                if (child.menuId.equals(call.param("menuId"))) menu = child;
            }
        }
        if (menu == null) throw new BackendServer.Reply("1", "菜单不存在");
        Store.Command command = command(call.store, menu.instructionCode);
        if (menu.jumpWay.equals("0") && command != null) return contents(commandAnswer(call, command));
        if (menu.jumpWay.equals("5") || menu.jumpWay.equals("7")) {
            String link = call.param("linkedUrl");
            if (link == null || link.isEmpty()) throw new BackendServer.Reply("1", "推荐链接生成失败，请稍后重试");
            return contents("您的专属推荐链接：" + link + "<br>好友通过链接注册后即成为您推荐的用户");
        }
        throw new BackendServer.Reply("1", "该菜单没有查询结果");
    }

    static Store.Command command(Store store, String instructionCode) {
        for (Store.Command command : store.commands) {
            if (command.instructionCode.equals(instructionCode)) return command;
        }
        return null;
    }

    /**
     * The command's answer from the stored state; "1" isLogin commands need a signed-up user.
     * balance: the user's query balance; reports: the user's check records; models: the phone
     * models whose IMEIs are known.
     */
    static String commandAnswer(BackendServer.Call call, Store.Command command) throws BackendServer.Reply {
        Store.User user = null;
        if ("1".equals(command.isLogin)) {
            user = call.user();
            if (user.temp) throw new BackendServer.Reply("1", "请先登录后再查询");
        }
        List<String> lines = new ArrayList<>();
        switch (command.instructionCode) {
            case "balance":
                lines.add("您的查询余额：" + user.queryBalance + "元");
                break;
            case "reports":
                for (Store.CheckRecord record : call.store.checkRecords) {
                    if (user.userId.equals(record.userId)) lines.add(record.phoneName + " IMEI:" + record.imei);
                }
                lines.add(0, "您共有" + lines.size() + "条验机记录");
                break;
            case "models":
                for (Store.PhoneModel model : call.store.phoneModels) lines.add(model.brand + " " + model.name);
                lines.add(0, "支持查询的机型：");
                break;
            default:
                throw new BackendServer.Reply("1", "暂不支持该指令");
        }
        return String.join("<br>", lines);
    }

    /** What the stored check records tell of a serial: their number, the newest one's phone. */
    static String serialReport(Store store, String serial) {
        Store.CheckRecord newest = null;
        int records = 0;
        for (Store.CheckRecord record : store.checkRecords) {
            if (serial.equalsIgnoreCase(record.imei)) {
                newest = record;
                records++;
            }
        }
        String lines = "序列号:" + serial + "<br>验机记录:" + records + "条";
        return newest == null ? lines : lines + "<br>品牌:" + newest.brand + "<br>型号:" + newest.phoneName;
    }

    static Object answer(Store.Query query) throws BackendServer.Reply {
        if (query.refusal != null) throw new BackendServer.Reply("1", query.refusal);
        return contents(query.answer);
    }

    /** One QueryResultBean, one bubble. */
    static List<Map<String, String>> contents(String content) {
        return Collections.singletonList(Collections.singletonMap("content", content));
    }

    /** The menus with this server's URL in their icons and links. */
    static List<Store.Menu> hosted(BackendServer server, List<Store.Menu> menus) {
        if (menus == null) return null;
        List<Store.Menu> reply = new ArrayList<>();
        for (Store.Menu menu : menus) {
            Store.Menu copy = new Store.Menu();
            copy.menuId = menu.menuId;
            copy.name = menu.name;
            copy.icon = server.hosted(menu.icon);
            copy.jumpWay = menu.jumpWay;
            copy.instructionCode = menu.instructionCode;
            copy.url = server.hosted(menu.url);
            copy.toAppId = menu.toAppId;
            copy.isLogin = menu.isLogin;
            copy.childList = hosted(server, menu.childList);
            reply.add(copy);
        }
        return reply;
    }
}
