/*
 * Part of the backend stand-in: the state, loaded from seed.json (the system property
 * backend.seed names another file) and changed by the requests.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obmeria.www.ApiConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        smsCodes.clear();
        files.clear();
        files.put(db.getJSONObject("version").getString("file"), db.getJSONObject("version").getString("remark").getBytes(StandardCharsets.UTF_8));
        nextId = 1000;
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
