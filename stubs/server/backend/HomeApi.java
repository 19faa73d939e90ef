package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement backend, home area: the home tab's banner pages and function icons
 * (/ljh/api/home/getHomeList).
 */
public class HomeApi {

    public static void register(BackendServer server) {
        server.post("/ljh/api/home/getHomeList", call -> homeList(server, call));
    }

    /** FuncBeans: the stored home items whose show_location is the request's showLocation, in order. */
    static Object homeList(BackendServer server, BackendServer.Call call) {
        List<Store.HomeItem> reply = new ArrayList<>();
        for (Store.HomeItem item : call.store.homeItems) {
            if (item.show_location.equals(call.param("showLocation"))) {
                Store.HomeItem hosted = new Store.HomeItem();
                hosted.id = item.id;
                hosted.imgUrl = server.hosted(item.imgUrl);
                hosted.jumpUrl = server.hosted(item.jumpUrl);
                hosted.jumpWay = item.jumpWay;
                hosted.wapplet = item.wapplet;
                hosted.title = item.title;
                hosted.show_location = item.show_location;
                reply.add(hosted);
            }
        }
        return reply;
    }
}
