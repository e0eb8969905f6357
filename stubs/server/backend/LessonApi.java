/*
 * Part of the backend stand-in: the classroom: teachers' lesson feedback, classroom style and
 * lesson appraisals. Seed records name their session by place: "session": -1 is the last session
 * of the goods before today.
 */
package backend;

import static backend.Api.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

class LessonApi {
    static final String[] SCORES = {"teacherScore", "airScore", "goodsScore", "responsibleScore"};

    static void register(BackendServer server) {
        Store s = server.store;
        server.route("wxmp/student/classRoomStyle/findStudentStyleGoods", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject goods : LeaveApi.enrolled(s, r.need("studentId", "请选择孩子")))
                if ("4".equals(goods.getString("type"))) {
                    JSONObject vo = GoodsApi.base(s, goods);
                    vo.put("category_id", goods.getString("categoryId"));
                    rows.add(vo);
                }
            return Api.page(rows, r, "pageNo");
        });
        server.route("wxmp/student/classRoomStyle/list", r -> {
            String goodsId = r.need("goodsId", "请选择课程");
            if (!LeaveApi.enrolled(s, r.need("stuId", "请选择孩子")).contains(s.byId("goods", goodsId)))
                throw new Api.Fail("未报名该课程");
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject style : s.rows("styles"))
                if (goodsId.equals(style.getString("goodsId"))) {
                    JSONObject post = (JSONObject) style.clone();
                    if (!"text".equals(post.getString("type")))
                        post.put("value", Store.url(post.getString("value")));
                    posts.add(post);
                }
            return posts;
        });
        server.route("wxmp/student/classRoomFeedBack", r -> {
            JSONObject feedback = r.str("id") != null ? s.byId("lessonFeedbacks", r.str("id"))
                    : feedback(s, obj("goodsId", r.str("planId"), "date", r.str("classDate")));
            if (feedback == null)
                throw new Api.Fail("老师还没有反馈");
            JSONObject goods = s.byId("goods", feedback.getString("goodsId"));
            JSONObject vo = (JSONObject) feedback.clone();
            vo.put("planId", goods.getString("id"));
            vo.put("productName", goods.getString("courseName"));
            vo.put("teacherId", goods.getString("teacherId"));
            vo.put("classDate", sessionDate(goods, feedback.getIntValue("session")));
            JSONArray images = new JSONArray();
            for (Object image : feedback.getJSONArray("images"))
                images.add(obj("ossFile", obj("filePath", Store.url((String) image))));
            return obj("feedback", vo, "imageList", images);
        });
        server.route("wxmp/student/appraise/findAppraisePage", r -> {
            String prefix = r.need("date", "请选择月份");
            JSONArray children = r.member().getJSONArray("students");
            List<JSONObject> data = new ArrayList<>();
            TreeSet<String> days = new TreeSet<>();
            for (JSONObject appraisal : s.rows("appraisals")) {
                JSONObject vo = appraisalVo(s, appraisal);
                if (children.contains(appraisal.getString("studentId")) && vo.getString("serviceDate").startsWith(prefix)) {
                    data.add(vo);
                    days.add(vo.getString("serviceDate"));
                }
            }
            return obj("list", new ArrayList<>(days), "data", data);
        });
        server.route("wxmp/student/appraise/findAppraise", r -> appraisalVo(s, appraisal(s, r)));
        server.route("wxmp/student/appraise/saveAppraise", r -> {
            JSONObject appraisal = appraisal(s, r);
            if (!"0".equals(appraisal.getString("status")))
                throw new Api.Fail("已评价过该课程");
            for (String score : SCORES) {
                int value = r.integer(score, 0);
                if (value < 1 || value > 5)
                    throw new Api.Fail("评分须为1到5颗星");
            }
            String remarks = r.need("remarks", "请填写评价内容");
            for (String score : SCORES)
                appraisal.put(score, r.integer(score, 0));
            appraisal.put("remarks", remarks);
            appraisal.put("status", "1");
            return obj();
        });
    }

    private static JSONObject appraisal(Store s, Api.Req r) {
        JSONObject appraisal = s.byId("appraisals", r.need("id", "请选择评价"));
        if (appraisal == null || !r.member().getJSONArray("students").contains(appraisal.getString("studentId")))
            throw new Api.Fail("评价不存在");
        return appraisal;
    }

    static JSONObject appraisalVo(Store s, JSONObject appraisal) {
        JSONObject goods = s.byId("goods", appraisal.getString("goodsId"));
        JSONObject student = s.byId("students", appraisal.getString("studentId"));
        String date = sessionDate(goods, appraisal.getIntValue("session"));
        String[] time = LeaveApi.times(goods, java.time.LocalDate.parse(date).getDayOfWeek().getValue() - 1);
        JSONObject vo = (JSONObject) appraisal.clone();
        vo.putAll(obj("serviceDate", date, "startTime", time[0], "endTime", time[1], "goodsName", goods.getString("courseName"),
                "studentName", student.getString("stuName"), "className", s.byId("classes", student.getString("classId")).getString("name"),
                "schoolName", s.byId("schools", student.getString("school")).getString("name"),
                "teacherName", s.byId("teachers", goods.getString("teacherId")).getString("name")));
        for (String score : SCORES)
            vo.put(score, appraisal.getIntValue(score));
        return vo;
    }

    /**
     * The date of the n-th session of the goods before today (n = -1 for the last one) or after
     * today (n = 1 for the next one), or null.
     */
    static String sessionDate(JSONObject goods, int n) {
        List<JSONObject> days = GoodsApi.serviceDays(goods);
        int seen = 0;
        for (int i = 0; i < days.size(); i++) {
            JSONObject day = days.get(n < 0 ? days.size() - 1 - i : i);
            int order = day.getString("serviceDate").compareTo(Store.today());
            if (n < 0 ? order < 0 && --seen == n : order > 0 && ++seen == n)
                return day.getString("serviceDate");
        }
        return null;
    }

    /**
     * The teacher's feedback on this session, or null.
     */
    static JSONObject feedback(Store s, JSONObject session) {
        for (JSONObject feedback : s.rows("lessonFeedbacks"))
            if (feedback.getString("goodsId").equals(session.getString("goodsId"))
                    && String.valueOf(session.getString("date")).equals(sessionDate(s.byId("goods", feedback.getString("goodsId")), feedback.getIntValue("session"))))
                return feedback;
        return null;
    }
}
