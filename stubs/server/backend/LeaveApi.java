/*
 * Part of the backend stand-in: the timetable, leave from the sessions of paid enrolments, and
 * file upload.
 */
package backend;

import static backend.Api.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

class LeaveApi {
    private static final String[] MEALS = {"breakfast", "lunch", "dinner"};

    static void register(BackendServer server) {
        Store s = server.store;
        server.route("wxmp/student/kebiao/findStudentPlanCalendar", r -> {
            String month = r.need("date", "请选择月份");
            boolean feedback = "feedback".equals(r.str("type"));
            List<JSONObject> data = new ArrayList<>();
            TreeSet<String> days = new TreeSet<>();
            for (JSONObject session : sessions(s, r.member(), month)) {
                if (feedback && LessonApi.feedback(s, session) == null)
                    continue;
                data.add(session);
                days.add(session.getString("date"));
            }
            return obj("list", new ArrayList<>(days), "data", data);
        });
        server.route("wxmp/student/qingjia/findMayLeaveGoodsPage", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject goods : enrolled(s, r.need("studentId", "请选择孩子")))
                rows.add(GoodsApi.base(s, goods));
            return Api.page(rows, r, "pageNo");
        });
        server.route("wxmp/student/qingjia/getGoodsView", r -> {
            JSONObject student = s.byId("students", r.need("studentId", "请选择孩子"));
            JSONObject goods = s.byId("goods", r.need("goodsId", "请选择课程"));
            if (student == null || goods == null || !enrolled(s, student.getString("id")).contains(goods))
                throw new Api.Fail("没有可请假的课程");
            JSONObject vo = GoodsApi.base(s, goods);
            JSONObject studentVo = GoodsApi.studentVo(s, student);
            vo.put("student", studentVo);
            vo.put("stuName", student.getString("stuName"));
            vo.put("className", studentVo.getJSONObject("bizClass").getString("className"));
            vo.put("serviceTimeList", serviceDays(s, student.getString("id"), goods));
            vo.put("dicts", s.db.getJSONObject("dicts").getJSONArray("leave_type"));
            return vo;
        });
        server.route("wxmp/student/leave/updateLeave", r -> {
            String studentId = r.need("stuId", "请选择孩子");
            JSONObject goods = s.byId("goods", r.need("goodsId", "请选择课程"));
            if (!r.member().getJSONArray("students").contains(studentId) || goods == null || !enrolled(s, studentId).contains(goods))
                throw new Api.Fail("没有可请假的课程");
            JSONArray list = JSON.parseArray(r.need("list", "请选择需要请假的日期"));
            List<JSONObject> days = GoodsApi.serviceDays(goods);
            for (Object o : list) {
                JSONObject change = (JSONObject) o;
                JSONObject day = days.stream().filter(d -> d.getString("id").equals(change.getString("timeId"))).findFirst()
                        .orElseThrow(() -> new Api.Fail("课时不存在"));
                String now = isLeave(s, studentId, day);
                if (!now.equals(change.getString("isLeave")) && "2".equals(now))
                    throw new Api.Fail("请假已经超时");
                if ("1".equals(change.getString("isLeave")) && change.getString("oldsRemarks") == null)
                    throw new Api.Fail("请输入请假理由");
                s.table("leaves").removeIf(l -> studentId.equals(((JSONObject) l).getString("studentId"))
                        && day.getString("id").equals(timeId(s, (JSONObject) l)));
                if ("1".equals(change.getString("isLeave")))
                    s.table("leaves").add(obj("studentId", studentId, "goodsId", goods.getString("id"), "timeId", day.getString("id"),
                            "serviceDate", day.getString("serviceDate"), "type", change.getString("oldsType"),
                            "attachment", change.getString("oldsAttachment"), "remarks", change.getString("oldsRemarks")));
            }
            return obj();
        });
        server.route("wxmp/file/upload", r -> {
            byte[] file = r.files.get("filedata");
            if (file == null)
                throw new Api.Fail("请选择文件");
            String id = s.newId("F");
            s.files.put(id, file);
            return obj("fileId", id, "filePath", Store.url("wxmp/file/get/" + id));
        });
    }

    /**
     * The goods' service days, each with the student's leave state.
     */
    static List<JSONObject> serviceDays(Store s, String studentId, JSONObject goods) {
        List<JSONObject> days = GoodsApi.serviceDays(goods);
        for (JSONObject day : days)
            day.put("isLeave", isLeave(s, studentId, day));
        return days;
    }

    /**
     * "2" once the day has come (too late to change), else "1" when on leave, else "0".
     */
    static String isLeave(Store s, String studentId, JSONObject day) {
        if (day.getString("serviceDate").compareTo(Store.today()) <= 0)
            return "2";
        for (JSONObject leave : s.rows("leaves"))
            if (studentId.equals(leave.getString("studentId")) && day.getString("id").equals(timeId(s, leave)))
                return "1";
        return "0";
    }

    /**
     * The session a leave is for; a seeded leave may name it by place ("session": 1 is the next).
     */
    static String timeId(Store s, JSONObject leave) {
        if (leave.getString("timeId") == null)
            leave.put("timeId", leave.getString("goodsId") + "-" + LessonApi.sessionDate(s.byId("goods", leave.getString("goodsId")), leave.getIntValue("session")));
        return leave.getString("timeId");
    }

    /**
     * The goods the student has paid for.
     */
    static List<JSONObject> enrolled(Store s, String studentId) {
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject order : s.rows("orders"))
            if (studentId.equals(order.getString("studentId")) && "2".equals(order.getString("status"))
                    && s.byId("goods", order.getString("goodsId")) != null)
                goods.add(s.byId("goods", order.getString("goodsId")));
        return goods;
    }

    /**
     * The lesson, care and meal sessions of the member's children in the month (yyyy-MM).
     */
    static List<JSONObject> sessions(Store s, JSONObject member, String month) {
        List<JSONObject> sessions = new ArrayList<>();
        for (Object id : member.getJSONArray("students")) {
            JSONObject student = s.byId("students", (String) id);
            JSONObject clazz = s.byId("classes", student.getString("classId"));
            for (JSONObject goods : enrolled(s, student.getString("id"))) {
                for (JSONObject day : GoodsApi.serviceDays(goods)) {
                    String date = day.getString("serviceDate");
                    if (!date.startsWith(month))
                        continue;
                    String[] time = times(goods, java.time.LocalDate.parse(date).getDayOfWeek().getValue() - 1);
                    sessions.add(obj("date", date, "goodsId", goods.getString("id"), "planId", goods.getString("id"),
                            "timeId", day.getString("id"), "teacherId", goods.getString("teacherId"),
                            "courseName", goods.getString("courseName"), "type", goods.getString("type"), "category_id", goods.getString("categoryId"),
                            "studentId", student.getString("id"), "studentName", student.getString("stuName"), "className", clazz.getString("name"),
                            "schoolName", s.byId("schools", student.getString("school")).getString("name"), "address", goods.getString("address"),
                            "startTime", time[0], "endTime", time[1], "status", isLeave(s, student.getString("id"), day)));
                }
            }
        }
        sessions.sort((a, b) -> a.getString("date").compareTo(b.getString("date")));
        return sessions;
    }

    static String[] times(JSONObject goods, int weekday) {
        JSONObject role = goods.getJSONObject("timeRole");
        if ("3".equals(goods.getString("type"))) {
            String meal = MEALS[goods.getIntValue("meal") - 1];
            return new String[]{goods.getString(meal + "Stime"), goods.getString(meal + "Etime")};
        }
        if (role != null)
            return new String[]{role.getString(GoodsApi.WEEK_KEYS[weekday] + "Stime"), role.getString(GoodsApi.WEEK_KEYS[weekday] + "Etime")};
        return new String[]{goods.getString("trusteeshipStime"), goods.getString("trusteeshipEtime")};
    }
}
