/*
 * Part of the backend stand-in: the member's feedback to the school, and the school's replies.
 */
package backend;

import static backend.Api.obj;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FeedbackApi {

    static void register(BackendServer server) {
        Store s = server.store;
        server.route("wxmp/student/qingjia/feedbacksave", r -> {
            JSONObject member = r.member();
            String type = r.need("feedbackType", "请选择反馈类型");
            if (label(s, type) == null)
                throw new Api.Fail("反馈类型有误");
            s.table("feedbacks").add(obj("id", s.newId("FB"), "memberId", member.getString("id"), "type", type,
                    "content", r.need("content", "请输入您的反馈问题与意见"), "imgs", r.str("feedbackImgs"), "imgIds", r.str("feedbackImg"),
                    "isAnswered", "0", "answeredContent", "", "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            return obj();
        });
        server.route("wxmp/student/qingjia/findFeedbackPage", r -> {
            String memberId = r.member().getString("id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject feedback : s.rows("feedbacks"))
                if (memberId.equals(feedback.getString("memberId")))
                    rows.add(0, vo(s, feedback));
            return Api.page(rows, r, "pageNo");
        });
        server.route("wxmp/student/qingjia/findFeedbackDetail", r -> {
            JSONObject feedback = s.byId("feedbacks", r.need("id", "请选择反馈"));
            if (feedback == null || !feedback.getString("memberId").equals(r.member().getString("id")))
                throw new Api.Fail("反馈不存在");
            JSONObject detail = vo(s, feedback);
            detail.put("answeredContent", feedback.getString("answeredContent"));
            List<String> images = new ArrayList<>();
            if (feedback.getString("imgs") != null)
                for (String image : feedback.getString("imgs").split(","))
                    images.add(image);
            return obj("detail", detail, "dicts", s.db.getJSONObject("dicts").getJSONArray("feedback_type"), "imgList", images);
        });
    }

    private static String label(Store s, String type) {
        for (Object dict : s.db.getJSONObject("dicts").getJSONArray("feedback_type"))
            if (type.equals(((JSONObject) dict).getString("dictValue")))
                return ((JSONObject) dict).getString("dictLabel");
        return null;
    }

    private static JSONObject vo(Store s, JSONObject feedback) {
        return obj("id", feedback.getString("id"), "feedbackContent", feedback.getString("content"), "feedbackType", feedback.getString("type"),
                "feedbackImgs", feedback.getString("imgs"), "isAnswered", feedback.getString("isAnswered"),
                "dictData", obj("dictLabel", label(s, feedback.getString("type"))), "createDate", feedback.getString("createDate"));
    }
}
