package backend;

import java.nio.charset.StandardCharsets;

/**
 * Replacement backend, app update area (unsigned GETs, as UpdateAgent makes them): /update/update.xml
 * gives the stored release (versionCode, log, downloadUrl, hasUpdate), and /update/apk/gk-N.apk the
 * release's APK with its Content-Length (404 when none is stored for that versionCode).
 */
public class UpdateApi {

    public static void register(BackendServer server) {
        server.file("/update/update.xml", "text/xml; charset=utf-8", rest -> rest.isEmpty() ? updateXml(server) : null);
        server.file("/update/apk/", "application/vnd.android.package-archive", name -> apk(server.store.release, name));
    }

    static byte[] updateXml(BackendServer server) {
        Store.Release release = server.store.release;
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                + "  <versionCode>" + release.versionCode + "</versionCode>\n"
                + "  <log>" + escape(release.log) + "</log>\n"
                + "  <downloadUrl>" + server.url() + "/update/apk/" + apkName(release) + "</downloadUrl>\n"
                + "  <hasUpdate>" + escape(release.hasUpdate) + "</hasUpdate>\n"
                + "</update>\n";
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] apk(Store.Release release, String name) {
        return name.equals(apkName(release)) ? release.apk : null;
    }

    static String apkName(Store.Release release) {
        return "gk-" + release.versionCode + ".apk";
    }

    /** The text as XML character data. */
    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
