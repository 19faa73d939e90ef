package backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement backend, pictures that the stored items name under /static/ (unsigned GETs, as image
 * loaders fetch them): the notices' icons, the guide pages, the home tab's banner pages and
 * function icons, the VIP privileges' and the query menus' icons. Each is a plain placeholder
 * rendered with java.awt: one solid rounded shape in a colour of its own (the stored pictures take
 * the colours in turn, so neighbours differ) with the item's title or name on it in white.
 */
public class StaticApi {

    /** Deep colours that white text reads on. */
    static final int[] COLOURS = {0x0168B7, 0xC62828, 0x2E7D32, 0x6A1B9A, 0xBF5B00, 0x00695C};

    public static void register(BackendServer server) {
        server.png("/static/", name -> picture(server.store, name));
    }

    /** The word of each stored picture by its URL, in stored order. */
    static Map<String, String> words(Store store) {
        Map<String, String> words = new LinkedHashMap<>();
        for (Store.Notice notice : store.notices) words.put(notice.icon, notice.title);
        for (Store.SysParam param : store.sysParams) {
            for (String url : param.val.split(",")) words.put(url, param.name);
        }
        for (Store.HomeItem item : store.homeItems) words.put(item.imgUrl, item.title);
        for (Store.Privilege privilege : store.privileges) words.put(privilege.icon, privilege.name);
        for (Store.Menu menu : store.menus) words.put(menu.icon, menu.name);
        return words;
    }

    /** The PNG of the stored picture of that name, or null when no stored item names it. */
    static byte[] picture(Store store, String name) {
        int index = 0;
        for (Map.Entry<String, String> picture : words(store).entrySet()) {
            if (picture.getKey() != null && picture.getKey().endsWith("/static/" + name)) {
                return placeholder(picture.getValue(), new Color(COLOURS[index % COLOURS.length]));
            }
            index++;
        }
        return null;
    }

    static byte[] placeholder(String word, Color colour) {
        System.setProperty("java.awt.headless", "true");
        int width = 320;
        int height = 160;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(colour);
        g.fillRoundRect(0, 0, width, height, 40, 40);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(40, (width - 40) / Math.max(1, word.length()))));
        FontMetrics metrics = g.getFontMetrics();
        g.drawString(word, (width - metrics.stringWidth(word)) / 2, (height - metrics.getHeight()) / 2 + metrics.getAscent());
        g.dispose();
        return QuoteApi.png(image);
    }
}
