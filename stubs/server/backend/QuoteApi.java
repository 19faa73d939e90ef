package backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Replacement backend, quote area (the secondary host's GETs): the quote picture of a quote_key
 * (/front/quote/lookv2, pictures rendered from the stored price tables under the second_img_prefix
 * parameter's path and the watermark path), the nearest store (/api/index/nearCompanyInfo) and the
 * precious-metal prices (/api/GoldQuote/index).
 */
public class QuoteApi {

    /** The Earth's mean radius in km, for the haversine distance. */
    static final double EARTH_RADIUS_KM = 6371.0;

    public static void register(BackendServer server) {
        server.get("/front/quote/lookv2", call -> look(server, call));
        server.get("/api/index/nearCompanyInfo", QuoteApi::nearestCompany);
        server.get("/api/GoldQuote/index", QuoteApi::metalQuotes);
        server.png("/quotation/img/", name -> quotePicture(server.store, name));
        server.png("/quotation/watermark/", name -> quotePicture(server.store, name));
    }

    /** TimestampBean: is_see "true" with the picture's URL and the table's time when the key has a table. */
    static Object look(BackendServer server, BackendServer.Call call) {
        Store.QuoteTable table = table(call.store, call.param("quote_key"));
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("is_see", String.valueOf(table != null));
        if (table != null) {
            String prefix = null;
            for (Store.SysParam param : call.store.sysParams) {
                if (param.code.equals("second_img_prefix")) prefix = server.hosted(param.val);
            }
            reply.put("quotation_url", prefix + table.key + ".png");
            reply.put("refreshStr", table.time);
        }
        return reply;
    }

    /** StoreInfoBean of the stored store nearest to the point, distance in km; the first store and "false" without a point. */
    static Object nearestCompany(BackendServer.Call call) {
        String longitude = call.param("longitude");
        String latitude = call.param("latitude");
        boolean located = longitude != null && !longitude.isEmpty() && latitude != null && !latitude.isEmpty();
        Store.Company nearest = null;
        double nearestKm = 0;
        for (Store.Company company : call.store.companies) {
            double km = located ? haversineKm(Double.parseDouble(latitude), Double.parseDouble(longitude),
                    Double.parseDouble(company.latitude), Double.parseDouble(company.longitude)) : 0;
            if (nearest == null || km < nearestKm) {
                nearest = company;
                nearestKm = km;
            }
        }
        if (nearest == null) return null;
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("name", nearest.name);
        reply.put("distance", located ? String.format(Locale.ROOT, "%.1f", nearestKm) : "false");
        reply.put("consignee", nearest.consignee);
        reply.put("mobile", nearest.mobile);
        reply.put("address", nearest.address);
        reply.put("latitude", nearest.latitude);
        reply.put("longitude", nearest.longitude);
        return reply;
    }

    static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    /** MetalQuoteBeans: the stored prices, colour 1 when a price rose, 2 when it fell, else 0. */
    static Object metalQuotes(BackendServer.Call call) {
        List<Map<String, Object>> reply = new ArrayList<>();
        for (Store.Metal metal : call.store.metals) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("goods_name", metal.goods_name);
            row.put("recycle_price", metal.recycle_price);
            row.put("recycle_color", colour(metal.previous_recycle_price, metal.recycle_price));
            row.put("sell_price", metal.sell_price);
            row.put("sell_color", colour(metal.previous_sell_price, metal.sell_price));
            reply.add(row);
        }
        return reply;
    }

    static int colour(String previous, String price) {
        if (previous == null) return 0;
        int change = Double.compare(Double.parseDouble(price), Double.parseDouble(previous));
        return change > 0 ? 1 : change < 0 ? 2 : 0;
    }

    static Store.QuoteTable table(Store store, String key) {
        for (Store.QuoteTable table : store.quotes) {
            if (table.key.equals(key)) return table;
        }
        return null;
    }

    /** The PNG of "<key>.png": the table's title and time, then a row per model with its price. */
    static byte[] quotePicture(Store store, String name) {
        Store.QuoteTable table = name.endsWith(".png") ? table(store, name.substring(0, name.length() - 4)) : null;
        if (table == null) return null;
        System.setProperty("java.awt.headless", "true");
        int width = 480;
        int rowHeight = 32;
        BufferedImage image = new BufferedImage(width, rowHeight * (table.rows.size() + 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        g.setColor(new Color(0x0168B7));
        g.fillRect(0, 0, width, rowHeight);
        g.setColor(Color.WHITE);
        g.drawString(table.title + "   " + table.time, 12, 22);
        for (int i = 0; i < table.rows.size(); i++) {
            Store.QuoteRow row = table.rows.get(i);
            int top = rowHeight * (i + 1);
            g.setColor(i % 2 == 0 ? Color.WHITE : new Color(0xF5F5F5));
            g.fillRect(0, top, width, rowHeight);
            g.setColor(new Color(0x333333));
            g.drawString(row.model, 12, top + 22);
            g.drawString(row.price, width - 12 - g.getFontMetrics().stringWidth(row.price), top + 22);
        }
        g.dispose();
        return png(image);
    }

    /** The picture as PNG bytes. */
    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
