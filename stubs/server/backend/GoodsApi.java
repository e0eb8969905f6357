/*
 * Part of the backend stand-in: goods (special lessons type 4, care type 2, meals type 3), their
 * categories and dictionaries, each goods' state for a child, and moving an enrolment.
 */
package backend;

import static backend.Api.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class GoodsApi {
    static final String[] WEEK_KEYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    static final String[] WEEK_NAMES = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    static final String[] SLOT_KEYS = {"breakfastStime", "breakfastEtime", "lunchStime", "lunchEtime", "dinnerStime", "dinnerEtime",
            "trusteeshipStime", "trusteeshipEtime", "mealNames", "timeIntroduct", "address", "categoryId", "isSwap", "materialForce",
            "materialDetails", "serviceStime", "serviceEtime", "buyStime", "buyEtime", "maxNum", "type", "courseName", "detail", "courseDetails"};

    static void register(BackendServer server) {
        Store s = server.store;
        server.route("wxmp/student/kecheng/findStudentGoodsPage", r -> {
            JSONObject student = s.byId("students", r.str("studentId"));
            String type = r.need("type", "缺少类型");
            String name = r.str("name");
            if (name != null && r.member != null)
                HomeApi.recordSearch(s, r.member, name);
            String week = r.str("week");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject goods : s.rows("goods")) {
                if (!type.equals(goods.getString("type")) || (student != null && !offeredTo(s, goods, student)))
                    continue;
                if (r.str("categoryId") != null && !r.str("categoryId").equals(goods.getString("categoryId")))
                    continue;
                if (r.str("meal") != null && !r.str("meal").equals(goods.getString("meal")))
                    continue;
                if (name != null && !goods.getString("courseName").contains(name))
                    continue;
                if (week != null && !onWeekday(goods, indexOf(WEEK_NAMES, week)))
                    continue;
                rows.add(listBean(s, goods, student));
            }
            return Api.page(rows, r, "pageNo");
        });
        server.route("wxmp/student/kecheng/getGoodsDetail", r -> {
            JSONObject goods = s.byId("goods", r.need("goodsId", "缺少商品"));
            if (goods == null)
                throw new Api.Fail("商品不存在");
            JSONObject student = s.byId("students", r.str("studentId"));
            if (student == null && r.member != null)
                student = s.byId("students", r.member.getString("useStuId"));
            return detail(s, goods, student);
        });
        server.route("wxmp/student/kecheng/findCategoryByPid", r -> obj("list", categories(s, r.need("pid", "缺少分类"))));
        server.route("wxmp/student/category/characteristicList", r -> obj("list", categories(s, "4")));
        server.route("wxmp/student/qingjia/dictData", r -> {
            JSONArray dict = s.db.getJSONObject("dicts").getJSONArray(r.need("dictType", "缺少字典类型"));
            return dict == null ? new JSONArray() : dict;
        });
        server.route("wxmp/student/swap", r -> {
            JSONObject member = r.member();
            String studentId = r.need("studentId", "请选择孩子");
            if (!member.getJSONArray("students").contains(studentId))
                throw new Api.Fail("只能为自己的孩子转班");
            JSONObject target = s.byId("goods", r.need("targetGoodsId", "请选择课程"));
            if (target == null || !"1".equals(target.getString("isSwap")))
                throw new Api.Fail("该课程不支持转班");
            String state = state(s, target, s.byId("students", studentId))[0];
            if (!"可报名".equals(state))
                throw new Api.Fail("该课程" + state + "，无法转班");
            for (JSONObject order : s.rows("orders")) {
                JSONObject source = s.byId("goods", order.getString("goodsId"));
                if (studentId.equals(order.getString("studentId")) && "2".equals(order.getString("status"))
                        && "4".equals(source.getString("type")) && "1".equals(source.getString("isSwap"))) {
                    order.put("goodsId", target.getString("id"));
                    return obj();
                }
            }
            throw new Api.Fail("没有可转出的已报名课程");
        });
    }

    static List<JSONObject> categories(Store s, String pid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject category : s.rows("categories"))
            if (pid.equals(category.getString("pid")))
                list.add(obj("id", category.getString("id"), "name", category.getString("name"), "pid", pid));
        return list;
    }

    static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++)
            if (values[i].equals(value))
                return i;
        return -1;
    }

    static String grade(Store s, JSONObject student) {
        return s.byId("classes", student.getString("classId")).getString("grade");
    }

    static boolean offeredTo(Store s, JSONObject goods, JSONObject student) {
        return goods.getString("school").equals(student.getString("school")) && goods.getJSONArray("grades").contains(grade(s, student));
    }

    /**
     * Special lessons run on the days their timeRole names; care and meals on school days.
     */
    static boolean onWeekday(JSONObject goods, int weekday) {
        if (weekday < 0)
            return false;
        JSONObject role = goods.getJSONObject("timeRole");
        if (role == null)
            return weekday < 5;
        return role.getString(WEEK_KEYS[weekday] + "Stime") != null;
    }

    /**
     * Each day the goods is served, from serviceStime to serviceEtime: {id, week, serviceDate}.
     */
    static List<JSONObject> serviceDays(JSONObject goods) {
        List<JSONObject> days = new ArrayList<>();
        LocalDate end = LocalDate.parse(goods.getString("serviceEtime"));
        for (LocalDate day = LocalDate.parse(goods.getString("serviceStime")); !day.isAfter(end); day = day.plusDays(1)) {
            int weekday = day.getDayOfWeek().getValue() - 1;
            if (onWeekday(goods, weekday))
                days.add(obj("id", goods.getString("id") + "-" + day, "goodsId", goods.getString("id"),
                        "week", WEEK_NAMES[weekday].replace("星期", "周"), "serviceDate", day.toString(),
                        "serviceDateMd", day.toString().substring(5)));
        }
        return days;
    }

    static int buyNum(Store s, JSONObject goods) {
        int count = 0;
        for (JSONObject order : s.rows("orders"))
            if (goods.getString("id").equals(order.getString("goodsId")) && ("0".equals(order.getString("status")) || "2".equals(order.getString("status"))))
                count++;
        return count;
    }

    /**
     * The child's state for the goods: {tips, entryStatus}; only 可报名 (kbm) lets the child sign up.
     */
    static String[] state(Store s, JSONObject goods, JSONObject student) {
        if (student != null)
            for (JSONObject order : s.rows("orders"))
                if (goods.getString("id").equals(order.getString("goodsId")) && student.getString("id").equals(order.getString("studentId"))) {
                    if ("2".equals(order.getString("status")))
                        return new String[]{"已报名", "ybm"};
                    if ("0".equals(order.getString("status")))
                        return new String[]{"待支付", "dzf"};
                }
        String today = Store.today();
        if (today.compareTo(goods.getString("buyStime")) < 0)
            return new String[]{"未开始", "wks"};
        if (today.compareTo(goods.getString("buyEtime")) > 0)
            return new String[]{"报名结束", "bmjs"};
        String max = goods.getString("maxNum");
        if (!"无限制".equals(max) && buyNum(s, goods) >= Integer.parseInt(max))
            return new String[]{"已报满", "ybm"};
        return new String[]{"可报名", "kbm"};
    }

    static JSONObject base(Store s, JSONObject goods) {
        JSONObject vo = obj("id", goods.getString("id"), "goodsId", goods.getString("id"));
        for (String key : SLOT_KEYS)
            if (goods.containsKey(key))
                vo.put(key, goods.get(key));
        JSONObject school = s.byId("schools", goods.getString("school"));
        JSONObject category = s.byId("categories", goods.getString("categoryId"));
        vo.put("schoolId", school.getString("id"));
        vo.put("schoolName", school.getString("name"));
        vo.put("categoryName", category == null ? "" : category.getString("name"));
        vo.put("gradesNames", String.join(",", goods.getJSONArray("grades").toJavaList(String.class)));
        vo.put("grades", vo.getString("gradesNames"));
        vo.put("totalPrice", goods.getDoubleValue("totalPrice"));
        vo.put("unitPrice", goods.getDoubleValue("unitPrice"));
        vo.put("number", serviceDays(goods).size());
        vo.put("buyNum", buyNum(s, goods));
        return vo;
    }

    static JSONObject listBean(Store s, JSONObject goods, JSONObject student) {
        JSONObject vo = base(s, goods);
        if (goods.getJSONObject("timeRole") != null)
            vo.putAll(goods.getJSONObject("timeRole"));
        vo.put("tips", state(s, goods, student)[0]);
        return vo;
    }

    static JSONObject detail(Store s, JSONObject goods, JSONObject student) {
        JSONObject vo = base(s, goods);
        String[] state = state(s, goods, student);
        vo.put("tips", state[0]);
        vo.put("entryStatus", state[1]);
        vo.put("timeRole", goods.getJSONObject("timeRole") == null ? obj() : goods.getJSONObject("timeRole"));
        JSONArray materials = goods.getJSONArray("materials") == null ? new JSONArray() : goods.getJSONArray("materials");
        double materialCost = 0;
        for (Object material : materials)
            materialCost += ((JSONObject) material).getDoubleValue("price");
        vo.put("materials", materials);
        vo.put("materialCost", materialCost);
        JSONArray subsidys = new JSONArray();
        if (student != null && goods.getJSONArray("subsidys") != null)
            for (Object subsidy : goods.getJSONArray("subsidys"))
                if (grade(s, student).equals(((JSONObject) subsidy).getString("grade")))
                    subsidys.add(subsidy);
        vo.put("subsidys", subsidys);
        vo.put("serviceTimeList", serviceDays(goods));
        vo.put("payKey", goods.getString("payKey"));
        vo.put("payChannels", goods.getJSONObject("payChannels"));
        vo.put("qrcode", Store.url("wxmp/file/get/qrcode-" + goods.getString("id") + ".png"));
        if (student != null)
            vo.put("student", studentVo(s, student));
        return vo;
    }

    static JSONObject studentVo(Store s, JSONObject student) {
        JSONObject school = s.byId("schools", student.getString("school"));
        JSONObject clazz = s.byId("classes", student.getString("classId"));
        JSONObject vo = JSON.parseObject(student.toJSONString());
        vo.put("officeCode", school.getString("id"));
        vo.put("officeName", school.getString("name"));
        vo.put("bizClass", obj("id", clazz.getString("id"), "className", clazz.getString("name"), "gradeType", clazz.getString("grade")));
        return vo;
    }
}
