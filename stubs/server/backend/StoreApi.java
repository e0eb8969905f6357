/*
 * Part of the backend stand-in: institutions near the parent, by type, nearest first.
 */
package backend;

import static backend.Api.obj;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class StoreApi {

    static void register(BackendServer server) {
        Store s = server.store;
        server.route("wxmp/store/dictType", r -> s.db.getJSONObject("dicts").getJSONArray("store_type"));
        server.route("wxmp/store/storeList", r -> {
            double lat = number(r.str("lat")), lng = number(r.str("lng"));
            String keyword = r.str("name");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject store : s.rows("stores")) {
                if (!store.getString("storeType").equals(r.need("type", "请选择机构类型")))
                    continue;
                if (r.str("cityName") != null && !r.str("cityName").equals(store.getString("city")))
                    continue;
                if (keyword != null && !store.getString("name").contains(keyword) && !store.getString("company").contains(keyword))
                    continue;
                JSONObject goods = s.byId("goods", store.getString("goodsId"));
                double km = distance(lat, lng, store.getDoubleValue("lat"), store.getDoubleValue("lng"));
                rows.add(obj("id", store.getString("id"), "storeId", store.getString("id"), "name", store.getString("name"),
                        "address", store.getString("address"), "goodsId", goods.getString("id"), "type", goods.getString("type"),
                        "totalPrice", goods.getDoubleValue("totalPrice"), "company", obj("officeName", store.getString("company")),
                        "bizStore", obj("distance", String.format("%.2f", km)), "km", km));
            }
            rows.sort((a, b) -> Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km")));
            return Api.page(rows, r, "pageNo");
        });
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Great-circle distance in kilometres.
     */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
