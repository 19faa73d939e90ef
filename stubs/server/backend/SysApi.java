package backend;

/**
 * Replacement backend, system area: notices (/ljh/api/sysnotice) and parameters (/ljh/api/sysparam).
 * Seeded texts may hold "{host}", which stands for this server's URL.
 */
public class SysApi {

    public static void register(BackendServer server) {
        server.post("/ljh/api/sysnotice/getTkSysNotice", call -> newestNotice(server, call));
        server.post("/ljh/api/sysparam/getSysParams", call -> sysParam(server, call));
    }

    /** The active notice with the highest id (PushMsgBean), or null when none is active. */
    static Object newestNotice(BackendServer server, BackendServer.Call call) {
        Store.Notice newest = null;
        for (Store.Notice notice : call.store.notices) {
            if (notice.active && (newest == null || Long.parseLong(notice.id) > Long.parseLong(newest.id))) newest = notice;
        }
        if (newest == null) return null;
        Store.Notice reply = new Store.Notice();
        reply.id = newest.id;
        reply.title = newest.title;
        reply.type = newest.type;
        reply.content = newest.content;
        reply.icon = server.hosted(newest.icon);
        reply.url = server.hosted(newest.url);
        reply.active = true;
        return reply;
    }

    /** The parameter stored under the request's code (SysParamBean), or null when unknown. */
    static Object sysParam(BackendServer server, BackendServer.Call call) {
        for (Store.SysParam param : call.store.sysParams) {
            if (param.code.equals(call.param("code"))) {
                Store.SysParam reply = new Store.SysParam();
                reply.code = param.code;
                reply.name = param.name;
                reply.val = server.hosted(param.val);
                reply.des = param.des;
                return reply;
            }
        }
        return null;
    }
}
