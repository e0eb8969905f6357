/*
 * Part of the backend stand-in: the classroom: teachers' lesson feedback, classroom style and
 * lesson appraisals. Seed records name their session by place: "session": -1 is the last session
 * of the goods before today.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

class LessonApi {

    static void register(BackendServer server) {
    }

    /**
     * The date of the n-th session of the goods before today (n = -1 for the last one), or null.
     */
    static String sessionDate(JSONObject goods, int n) {
        List<JSONObject> days = GoodsApi.serviceDays(goods);
        int seen = 0;
        for (int i = days.size() - 1; i >= 0; i--) {
            if (days.get(i).getString("serviceDate").compareTo(Store.today()) < 0 && --seen == n)
                return days.get(i).getString("serviceDate");
        }
        return null;
    }

    /**
     * The teacher's feedback on this session, or null.
     */
    static JSONObject feedback(Store s, JSONObject session) {
        for (JSONObject feedback : s.rows("lessonFeedbacks"))
            if (feedback.getString("goodsId").equals(session.getString("goodsId"))
                    && session.getString("date").equals(sessionDate(s.byId("goods", feedback.getString("goodsId")), feedback.getIntValue("session"))))
                return feedback;
        return null;
    }
}
