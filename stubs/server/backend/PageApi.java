package backend;

import java.nio.charset.StandardCharsets;

/**
 * Replacement backend, web pages (unsigned GETs, as H5Activity's WebView loads them): each stored
 * page (Store.Page, e.g. /gk_user_protocol.html and /gk_privacy_policies.html) as plain HTML with
 * its title and paragraphs. Pages are looked up by the whole path; other paths fall through to the
 * other file endpoints.
 */
public class PageApi {

    public static void register(BackendServer server) {
        server.file("/", "text/html; charset=utf-8", rest -> page(server.store, "/" + rest));
    }

    static byte[] page(Store store, String path) {
        for (Store.Page page : store.pages) {
            if (page.path.equals(path)) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                        .append(UpdateApi.escape(page.title)).append("</title></head>\n<body><h3>")
                        .append(UpdateApi.escape(page.title)).append("</h3>\n");
                for (String paragraph : page.paragraphs) {
                    html.append("<p>").append(UpdateApi.escape(paragraph)).append("</p>\n");
                }
                return html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
