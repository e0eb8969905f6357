/*
 * Part of the backend stand-in: what every endpoint shares (the request, failures, paging) and
 * the list of endpoint groups.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Api {

    static void registerAll(BackendServer server) {
        AccountApi.register(server);
        HomeApi.register(server);
        GoodsApi.register(server);
        ChildApi.register(server);
        PayApi.register(server);
        LeaveApi.register(server);
        LessonApi.register(server);
        FeedbackApi.register(server);
        OrderApi.register(server);
        StoreApi.register(server);
    }

    interface Handler {
        Object handle(Req req);
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(1, msg);
        }
    }

    /**
     * A page or file, sent as it is rather than in the envelope.
     */
    static class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }

        static Raw html(String html) {
            return new Raw(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
    }

    static class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JSONObject member;

        Req(String path) {
            this.path = path;
        }

        String str(String key) {
            String value = params.get(key);
            return value == null || value.trim().isEmpty() || "null".equals(value) ? null : value.trim();
        }

        String need(String key, String msg) {
            String value = str(key);
            if (value == null)
                throw new Fail(msg);
            return value;
        }

        int integer(String key, int defaultValue) {
            try {
                return Integer.parseInt(str(key));
            } catch (RuntimeException e) {
                return defaultValue;
            }
        }

        JSONObject member() {
            if (member == null)
                throw new Fail(401, "请先登录");
            return member;
        }
    }

    /**
     * One page of rows: {pageNo, pageSize, count, list}, pageNo from 1, five rows by default.
     */
    static JSONObject page(List<?> rows, Req req, String pageKey) {
        int pageNo = Math.max(1, req.integer(pageKey, 1));
        int pageSize = Math.max(1, req.integer("pageSize", 5));
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        JSONObject page = new JSONObject();
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        page.put("count", rows.size());
        page.put("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize))));
        return page;
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            object.put((String) keyValues[i], keyValues[i + 1]);
        return object;
    }
}
