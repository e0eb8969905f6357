/*
 * Part of the backend stand-in: a child's orders (cancel, refund options, refund) and refund
 * applications for leave days (what may be refunded, apply, list, detail).
 */
package backend;

import static backend.Api.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class OrderApi {

    static void register(BackendServer server) {
        Store s = server.store;
        server.route("wxmp/student/dingdan/findStudentOrderPage", r -> {
            String studentId = child(r);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : s.rows("orders"))
                if (studentId.equals(order.getString("studentId")) && (r.str("status") == null || r.str("status").equals(order.getString("status"))))
                    rows.add(0, orderVo(s, order));
            return Api.page(rows, r, "pageNo");
        });
        server.route("wxmp/student/dingdan/orderCancel", r -> {
            JSONObject order = order(s, r);
            if (!"0".equals(order.getString("status")))
                throw new Api.Fail("只有待支付的订单可以取消");
            order.put("status", "1");
            return obj();
        });
        server.route("wxmp/student/dingdan/orderRefundOption", r -> items(s, order(s, r)));
        server.route("wxmp/icbcpay/orderRefund", r -> {
            JSONObject order = order(s, r);
            if (!"2".equals(order.getString("status")))
                throw new Api.Fail("该订单不能退款");
            String details = r.need("details", "请选择您要退款的项目");
            String remarks = r.need("remarks", "请输入退款原因");
            List<String> chosen = new ArrayList<>();
            for (JSONObject item : items(s, order))
                if (("," + details).contains("," + item.getString("id") + ",")) {
                    if (!"2".equals(item.getString("status")))
                        throw new Api.Fail(item.getString("goodsName") + "已退费");
                    chosen.add(item.getString("id"));
                }
            if (chosen.isEmpty())
                throw new Api.Fail("请选择您要退款的项目");
            JSONArray refunded = refunded(order);
            refunded.addAll(chosen);
            if (chosen.contains(order.getString("id") + "-lesson"))
                order.put("status", "4");
            order.put("refundRemarks", remarks);
            return obj();
        });
        server.route("wxmp/student/tuikuan/findMayRefundOrderPage", r -> {
            String studentId = r.need("studentId", "请选择孩子");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : s.rows("orders"))
                if (studentId.equals(order.getString("studentId")) && "2".equals(order.getString("status"))
                        && s.byId("goods", order.getString("goodsId")) != null && !leaveDays(s, order).isEmpty())
                    rows.add(orderVo(s, order));
            return obj("count", rows.size(), "list", rows);
        });
        server.route("wxmp/student/tuikuan/findMayRefundOrderView", r -> {
            JSONObject order = order(s, r);
            JSONObject goods = s.byId("goods", order.getString("goodsId"));
            if (goods == null)
                throw new Api.Fail("该订单不能按请假退费");
            List<String> dates = leaveDays(s, order);
            JSONObject vo = orderVo(s, order);
            vo.putAll(obj("serviceStime", goods.getString("serviceStime"), "serviceEtime", goods.getString("serviceEtime"),
                    "timeRole", goods.getJSONObject("timeRole") == null ? obj() : goods.getJSONObject("timeRole"),
                    "serviceTimeList", LeaveApi.serviceDays(s, order.getString("studentId"), goods), "refundDates", String.join(",", dates),
                    "leaveNum", dates.size(), "refundAmount", dates.size() * goods.getDoubleValue("unitPrice"), "payAmount", order.getDoubleValue("amount")));
            return vo;
        });
        server.route("wxmp/student/tuikuan/orderPartRefund", r -> {
            JSONObject order = order(s, r);
            JSONObject goods = s.byId("goods", order.getString("goodsId"));
            List<String> dates = goods == null ? new ArrayList<>() : leaveDays(s, order);
            if (dates.isEmpty())
                throw new Api.Fail("没有可退费的请假日期");
            String phone = r.need("applicantPhone", "请输入联系电话");
            String reason = r.need("reason", "请选择退款原因");
            String images = r.need("refundImg", "请上传凭证图片");
            double amount = dates.size() * goods.getDoubleValue("unitPrice");
            if (Math.abs(Double.parseDouble(r.need("refundAmount", "退款金额有误")) - amount) > 0.005)
                throw new Api.Fail("退款金额有误，应退" + amount + "元");
            s.table("refunds").add(obj("id", s.newId("R"), "orderId", order.getString("id"), "studentId", order.getString("studentId"),
                    "goodsId", goods.getString("id"), "dates", String.join(",", dates), "leaveNum", dates.size(), "refundAmount", amount,
                    "reason", reason, "applicantPhone", phone, "imgIds", images, "remarks", r.str("remarks"), "status", "0",
                    "createDate", System.currentTimeMillis()));
            return obj();
        });
        server.route("wxmp/student/tuikuan/findRefundOrderPage", r -> {
            String studentId = r.need("studentId", "请选择孩子");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject refund : s.rows("refunds"))
                if (studentId.equals(refund.getString("studentId")) && (r.str("status") == null || r.str("status").equals(refund.getString("status")))) {
                    JSONObject vo = orderVo(s, s.byId("orders", refund.getString("orderId")));
                    vo.putAll(obj("id", refund.getString("id"), "status", refund.getString("status"), "totalPrice", refund.getDoubleValue("refundAmount"),
                            "number", refund.getIntValue("leaveNum"), "createDate", refund.getLongValue("createDate")));
                    rows.add(0, vo);
                }
            return obj("count", rows.size(), "list", rows);
        });
        server.route("wxmp/student/tuikuan/findRefundView", r -> {
            JSONObject refund = s.byId("refunds", r.need("refundId", "请选择退款申请"));
            if (refund == null || !r.member().getJSONArray("students").contains(refund.getString("studentId")))
                throw new Api.Fail("退款申请不存在");
            JSONObject goods = s.byId("goods", refund.getString("goodsId"));
            JSONObject student = GoodsApi.studentVo(s, s.byId("students", refund.getString("studentId")));
            List<String> images = new ArrayList<>();
            for (String id : refund.getString("imgIds").split(","))
                if (!id.isEmpty())
                    images.add(Store.url("wxmp/file/get/" + id));
            JSONObject vo = GoodsApi.base(s, goods);
            vo.putAll(obj("courseName", goods.getString("courseName"), "status", refund.getString("status"), "studentName", student.getString("stuName"),
                    "studentSchoolName", student.getString("officeName"), "studentClassName", student.getJSONObject("bizClass").getString("className"),
                    "serviceTimeList", LeaveApi.serviceDays(s, refund.getString("studentId"), goods), "refundAmount", refund.getDoubleValue("refundAmount"),
                    "refundNumber", refund.getIntValue("leaveNum"), "applicantPhone", refund.getString("applicantPhone"), "remarks", refund.getString("remarks"),
                    "reason", refund.getString("reason"), "imgList", images, "timeRole", goods.getJSONObject("timeRole") == null ? obj() : goods.getJSONObject("timeRole"),
                    "createDate", refund.getLongValue("createDate")));
            return vo;
        });
    }

    private static String child(Api.Req r) {
        String studentId = r.need("studentId", "请选择孩子");
        if (!r.member().getJSONArray("students").contains(studentId))
            throw new Api.Fail("只能查看自己孩子的订单");
        return studentId;
    }

    private static JSONObject order(Store s, Api.Req r) {
        JSONObject order = s.byId("orders", r.need("orderId", "请选择订单"));
        if (order == null || !r.member().getJSONArray("students").contains(order.getString("studentId")))
            throw new Api.Fail("订单不存在");
        return order;
    }

    private static JSONArray refunded(JSONObject order) {
        if (order.getJSONArray("refunded") == null)
            order.put("refunded", new JSONArray());
        return order.getJSONArray("refunded");
    }

    /**
     * What an order can be refunded by: the lesson itself, and each material bought with it.
     */
    static List<JSONObject> items(Store s, JSONObject order) {
        JSONArray refunded = refunded(order);
        JSONObject goods = s.byId("goods", order.getString("goodsId"));
        List<JSONObject> items = new ArrayList<>();
        double materials = 0;
        if (goods != null && goods.getJSONArray("materials") != null)
            for (Object o : goods.getJSONArray("materials")) {
                JSONObject material = (JSONObject) o;
                if (!("," + order.getString("materialIds")).contains("," + material.getString("id") + ","))
                    continue;
                String id = order.getString("id") + "-" + material.getString("id");
                materials += material.getDoubleValue("price");
                items.add(obj("id", id, "orderId", order.getString("id"), "type", "studentMaterial", "goodsName", material.getString("name"),
                        "totalPrice", material.getDoubleValue("price"), "status", refunded.contains(id) ? "7" : "2"));
            }
        String lesson = order.getString("id") + "-lesson";
        items.add(0, obj("id", lesson, "orderId", order.getString("id"), "type", "studentGood", "goodsName", name(s, order),
                "totalPrice", order.getDoubleValue("amount") - materials, "status", refunded.contains(lesson) ? "7" : "2"));
        return items;
    }

    private static String name(Store s, JSONObject order) {
        JSONObject goods = s.byId("goods", order.getString("goodsId"));
        return goods != null ? goods.getString("courseName") : s.byId("insurances", order.getString("goodsId")).getString("name");
    }

    /**
     * The order's leave days not yet in a refund application.
     */
    static List<String> leaveDays(Store s, JSONObject order) {
        List<String> claimed = new ArrayList<>();
        for (JSONObject refund : s.rows("refunds"))
            if (order.getString("id").equals(refund.getString("orderId")) && !"5".equals(refund.getString("status")))
                for (String date : refund.getString("dates").split(","))
                    claimed.add(date);
        List<String> dates = new ArrayList<>();
        for (JSONObject day : LeaveApi.serviceDays(s, order.getString("studentId"), s.byId("goods", order.getString("goodsId"))))
            if ("1".equals(day.getString("isLeave")) && !claimed.contains(day.getString("serviceDate")))
                dates.add(day.getString("serviceDate"));
        return dates;
    }

    static JSONObject orderVo(Store s, JSONObject order) {
        JSONObject student = s.byId("students", order.getString("studentId"));
        JSONObject goods = s.byId("goods", order.getString("goodsId"));
        JSONObject insurance = goods == null ? s.byId("insurances", order.getString("goodsId")) : null;
        boolean mayRefund = "2".equals(order.getString("status")) && goods != null;
        if (mayRefund) {
            mayRefund = false;
            for (JSONObject item : items(s, order))
                mayRefund |= "2".equals(item.getString("status"));
        }
        return obj("id", order.getString("id"), "goodsId", order.getString("goodsId"), "type", goods != null ? goods.getString("type") : "20",
                "goodsName", name(s, order), "goodsTypeName", insurance != null ? insurance.getString("typeName") : null,
                "buyerId", student.getString("id"), "buyerName", student.getString("stuName"),
                "buyerClassName", s.byId("classes", student.getString("classId")).getString("name"),
                "schoolName", s.byId("schools", student.getString("school")).getString("name"),
                "number", goods != null ? GoodsApi.serviceDays(goods).size() : insurance.getIntValue("limitDay"),
                "createDate", order.getLongValue("createDate"), "amount", order.getDoubleValue("amount"),
                "totalPrice", order.getDoubleValue("amount"), "status", order.getString("status"), "mayRefund", mayRefund ? "1" : "0");
    }
}
