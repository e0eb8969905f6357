/*
 * Part of the backend stand-in: insurance products and payment. A payment request creates the
 * order (status 0, unpaid) and answers the data the pay channel needs; the billing side is a
 * stand-in that never pays, so orders made here stay unpaid.
 */
package backend;

import static backend.Api.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class PayApi {

    static void register(BackendServer server) {
        Store s = server.store;
        server.route("wxmp/insurance/insuranceList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject insurance : s.rows("insurances"))
                if (r.str("schoolId") == null || insurance.getJSONArray("schools").contains(r.str("schoolId")))
                    rows.add(insuranceVo(s, insurance));
            return Api.page(rows, r, "pageIndex");
        });
        server.route("wxmp/insurance/insuranceDetail", r -> {
            JSONObject insurance = s.byId("insurances", r.need("goodsId", "缺少保险"));
            if (insurance == null)
                throw new Api.Fail("保险不存在");
            boolean bought = order(s, r.str("studentId"), insurance.getString("id"), "2") != null;
            boolean unpaid = !bought && order(s, r.str("studentId"), insurance.getString("id"), "0") != null;
            return obj("insurance", insuranceVo(s, insurance), "tips", bought ? "已投保" : unpaid ? "待支付" : "立即投保",
                    "entryStatus", bought ? "ytb" : unpaid ? "dzf" : "ljbm",
                    "payKey", insurance.getString("payKey"), "payChannels", insurance.getJSONObject("payChannels"));
        });
        server.route("wxmp/icbcpay/goodsEnTer", r -> {
            JSONObject student = child(s, r);
            JSONObject goods = s.byId("goods", r.need("goodsId", "请选择商品"));
            if (goods == null)
                throw new Api.Fail("商品不存在");
            String state = GoodsApi.state(s, goods, student)[0];
            if (!"可报名".equals(state))
                throw new Api.Fail("该商品" + state);
            double amount = goods.getDoubleValue("totalPrice");
            JSONObject detail = GoodsApi.detail(s, goods, student);
            for (Object subsidy : detail.getJSONArray("subsidys"))
                if (((JSONObject) subsidy).getString("id").equals(r.str("subsidyId")))
                    amount -= ((JSONObject) subsidy).getDoubleValue("amount");
            String materialIds = r.str("materialIds") == null ? "" : r.str("materialIds");
            for (Object material : detail.getJSONArray("materials"))
                if (("," + materialIds).contains("," + ((JSONObject) material).getString("id") + ","))
                    amount += ((JSONObject) material).getDoubleValue("price");
            if ("1".equals(goods.getString("materialForce")) && materialIds.isEmpty())
                throw new Api.Fail("请至少购买一种材料");
            checkAmount(r, amount);
            return payData(newOrder(s, r, student, goods.getString("id"), amount, materialIds));
        });
        server.route("wxmp/icbcpay/insuranceEnTer", r -> {
            JSONObject student = child(s, r);
            JSONObject insurance = s.byId("insurances", r.need("goodsId", "请选择保险"));
            if (insurance == null)
                throw new Api.Fail("保险不存在");
            if (order(s, student.getString("id"), insurance.getString("id"), "0", "2") != null)
                throw new Api.Fail("该保险已投保");
            checkAmount(r, insurance.getDoubleValue("price"));
            return payData(newOrder(s, r, student, insurance.getString("id"), insurance.getDoubleValue("price"), ""));
        });
        server.route("wxmp/icbcpay/againPay", r -> {
            JSONObject member = r.member();
            JSONObject order = s.byId("orders", r.need("orderId", "请选择订单"));
            if (order == null || !member.getJSONArray("students").contains(order.getString("studentId")))
                throw new Api.Fail("订单不存在");
            if (!"0".equals(order.getString("status")))
                throw new Api.Fail("该订单不是待支付订单");
            order.put("payType", r.need("payType", "请选择支付方式"));
            return payData(order);
        });
    }

    private static JSONObject child(Store s, Api.Req r) {
        String studentId = r.need("studentId", "请先绑定孩子");
        if (!r.member().getJSONArray("students").contains(studentId))
            throw new Api.Fail("只能为自己的孩子报名");
        return s.byId("students", studentId);
    }

    private static void checkAmount(Api.Req r, double amount) {
        String sent = r.need("amount", "金额有误");
        if (Math.abs(Double.parseDouble(sent) - amount) > 0.005)
            throw new Api.Fail("金额有误，应付" + amount + "元");
    }

    static JSONObject order(Store s, String studentId, String goodsId, String... statuses) {
        for (JSONObject order : s.rows("orders"))
            if (order.getString("goodsId").equals(goodsId) && order.getString("studentId").equals(studentId)
                    && java.util.Arrays.asList(statuses).contains(order.getString("status")))
                return order;
        return null;
    }

    private static JSONObject newOrder(Store s, Api.Req r, JSONObject student, String goodsId, double amount, String materialIds) {
        JSONObject order = obj("id", s.newId("O"), "studentId", student.getString("id"), "goodsId", goodsId, "status", "0",
                "amount", amount, "materialIds", materialIds, "subsidyId", r.str("subsidyId"),
                "payType", r.need("payType", "请选择支付方式"), "createDate", System.currentTimeMillis());
        s.table("orders").add(order);
        return order;
    }

    /**
     * What the pay channel needs for the order; tranData carries the order number.
     */
    private static JSONObject payData(JSONObject order) {
        // The sign is only a hex hash of order id and amount, computed with no merchant key, so
        // the WeChat Pay service would not accept it as a real pay signature.
        String sign = Integer.toHexString((order.getString("id") + order.getString("amount")).hashCode());
        return obj("tranData", order.getString("id"), "merSignMsg", sign, "merCert", "backend-stand-in",
                "mercOrdMsg", "out_trade_no=" + order.getString("id") + "&total_amount=" + order.getString("amount"),
                "appid", "stand-in", "partnerid", "stand-in", "prepayid", order.getString("id"), "packageValue", "Sign=WXPay",
                "noncestr", sign, "timestamp", String.valueOf(order.getLongValue("createDate") / 1000), "sign", sign);
    }

    static JSONObject insuranceVo(Store s, JSONObject insurance) {
        List<String> schools = new ArrayList<>();
        for (Object id : insurance.getJSONArray("schools"))
            schools.add(s.byId("schools", (String) id).getString("name"));
        JSONArray grades = insurance.getJSONArray("grades");
        return obj("id", insurance.getString("id"), "name", insurance.getString("name"), "type", insurance.getString("type"),
                "typeName", insurance.getString("typeName"), "schoolNames", String.join(",", schools),
                "gradeNames", String.join(",", grades.toJavaList(String.class)), "insuranceRule", insurance.getString("insuranceRule"),
                "limitDay", insurance.getIntValue("limitDay"), "price", insurance.getDoubleValue("price"), "content", insurance.getString("content"));
    }
}
