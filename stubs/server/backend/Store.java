/*
 * Part of the backend stand-in: the state, loaded from seed.json (the system property
 * backend.seed names another file) and changed by the requests, with a plain one-colour
 * placeholder for each picture that it names.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obmeria.www.ApiConfig;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Store {
    JSONObject db;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private int nextId;

    Store() {
        try {
            load();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized void load() throws IOException {
        String path = System.getProperty("backend.seed", "stubs/server/seed.json");
        db = JSON.parseObject(resolveDates(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
        smsCodes.clear();
        files.clear();
        files.put(db.getJSONObject("version").getString("file"), db.getJSONObject("version").getString("remark").getBytes(StandardCharsets.UTF_8));
        List<String> pictures = new ArrayList<>();
        Matcher named = Pattern.compile("wxmp/file/get/([\\w-]+\\.(?:png|jpg))").matcher(db.toJSONString());
        while (named.find())
            pictures.add(named.group(1));
        for (JSONObject goods : rows("goods"))
            pictures.add("qrcode-" + goods.getString("id") + ".png");
        for (int i = 0; i < pictures.size(); i++)
            files.put(pictures.get(i), placeholder(Color.HSBtoRGB((float) i / pictures.size(), 0.6f, 0.85f)));
        nextId = 1000;
    }

    /**
     * A plain placeholder picture: a small PNG of one solid colour.
     */
    private static byte[] placeholder(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Seed dates are relative to today: @day+N is the date N days on (yyyy-MM-dd), and "@ms+Nh"
     * the time N hours on, in epoch milliseconds.
     */
    static String resolveDates(String text) {
        Matcher days = Pattern.compile("@day([+-]\\d+)").matcher(text);
        StringBuffer out = new StringBuffer();
        while (days.find())
            days.appendReplacement(out, LocalDate.now().plusDays(Long.parseLong(days.group(1))).toString());
        days.appendTail(out);
        Matcher hours = Pattern.compile("\"@ms([+-]\\d+)h\"").matcher(out.toString());
        out = new StringBuffer();
        while (hours.find())
            hours.appendReplacement(out, String.valueOf(System.currentTimeMillis() + Long.parseLong(hours.group(1)) * 3600000L));
        hours.appendTail(out);
        return out.toString();
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /**
     * An order left unpaid for an hour is cancelled, as the order list tells the parent.
     */
    void expireUnpaid() {
        long deadline = System.currentTimeMillis() - 3600000L;
        for (JSONObject order : rows("orders"))
            if ("0".equals(order.getString("status")) && order.getLongValue("createDate") < deadline)
                order.put("status", "1");
    }

    String newId(String prefix) {
        return prefix + (++nextId);
    }

    static String url(String path) {
        return ApiConfig.HOST + path;
    }

    JSONArray table(String name) {
        JSONArray table = db.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            db.put(name, table);
        }
        return table;
    }

    List<JSONObject> rows(String table) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < table(table).size(); i++)
            rows.add(table(table).getJSONObject(i));
        return rows;
    }

    JSONObject find(String table, String key, String value) {
        if (value == null)
            return null;
        for (JSONObject row : rows(table))
            if (value.equals(row.getString(key)))
                return row;
        return null;
    }

    JSONObject byId(String table, String id) {
        return find(table, "id", id);
    }

    JSONObject memberByWechatId(String wechatId) {
        return wechatId == null || wechatId.isEmpty() ? null : find("members", "wechatId", wechatId);
    }

    String text(String key) {
        return db.getJSONObject("texts").getString(key);
    }
}
