/*
 * Part of the backend stand-in: the home screen's data, the privacy agreement, messages and the
 * search history.
 */
package backend;

import static backend.Api.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

class HomeApi {

    static void register(BackendServer server) {
        Store s = server.store;
        server.route("wxmp/sms/index/appInitializeData", r -> {
            JSONObject member = r.member();
            List<JSONObject> messages = messages(s, member, null);
            boolean unread = false;
            for (JSONObject message : messages)
                unread |= message.getString("date").compareTo(member.getString("lastRead")) > 0;
            JSONArray banners = new JSONArray();
            for (JSONObject banner : s.rows("banners"))
                banners.add(obj("title", banner.getString("title"), "imgUrl", Store.url(banner.getString("imgUrl")),
                        "link", Store.url(banner.getString("link"))));
            JSONArray menus = JSON.parseArray(s.table("menus").toJSONString());
            for (Object row : menus)
                for (Object cell : (JSONArray) row)
                    ((JSONObject) cell).put("imgUrl", Store.url(((JSONObject) cell).getString("imgUrl")));
            return obj("new", unread ? "1" : "0", "agreement", member.getIntValue("agreement"), "isShow", 1,
                    "bannerList", banners, "messages", messages.subList(0, Math.min(3, messages.size())), "indexList", menus);
        });
        server.route("wxmp/patriarch/confirmAgreement", r -> {
            r.member().put("agreement", 1);
            return obj();
        });
        server.route("wxmp/sms/message/getMyMews", r -> {
            JSONObject member = r.member();
            String month = r.need("date", "请选择月份");
            List<JSONObject> messages = messages(s, member, month);
            TreeSet<String> days = new TreeSet<>();
            for (JSONObject message : messages)
                days.add(message.getString("date"));
            member.put("lastRead", Store.today());
            return obj("list", new ArrayList<>(days), "data", messages);
        });
        server.route("wxmp/student/search/searchList", r -> {
            JSONArray searches = r.member().getJSONArray("searches");
            List<Object> newestFirst = new ArrayList<>(searches);
            java.util.Collections.reverse(newestFirst);
            return newestFirst;
        });
        server.route("wxmp/student/search/deleteList", r -> {
            r.member().getJSONArray("searches").clear();
            return obj();
        });
    }

    /**
     * The messages about the member's children, newest first, in the month (yyyy-MM) if given.
     */
    static List<JSONObject> messages(Store s, JSONObject member, String month) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray children = member.getJSONArray("students");
        for (JSONObject message : s.rows("messages")) {
            if (!children.contains(message.getString("studentId")))
                continue;
            if (month != null && !message.getString("date").startsWith(month))
                continue;
            JSONObject student = s.byId("students", message.getString("studentId"));
            JSONObject vo = (JSONObject) message.clone();
            vo.put("studentName", student.getString("stuName"));
            vo.put("praId", member.getString("id"));
            result.add(vo);
        }
        result.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
        return result;
    }

    /**
     * Keeps a searched keyword in the member's history, once, as the newest.
     */
    static void recordSearch(Store s, JSONObject member, String keyword) {
        JSONArray searches = member.getJSONArray("searches");
        searches.removeIf(o -> keyword.equals(((JSONObject) o).getString("name")));
        searches.add(obj("id", s.newId("H"), "name", keyword, "praId", member.getString("id")));
    }
}
