/*
 * Part of the backend stand-in: SMS codes, log in, register, the member, push devices, the app's
 * version and the agreement texts.
 */
package backend;

import static backend.Api.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class AccountApi {
    private static final Random RANDOM = new Random();

    static void register(BackendServer server) {
        Store s = server.store;
        server.route("wxmp/sms/get", r -> {
            String phone = r.need("phone", "请输入手机号");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.smsCodes.put(phone, code);
            // Prints the code instead of texting it to the phone as an SMS gateway does.
            System.out.println("[sms gateway] " + phone + " 验证码 " + code);
            return obj();
        });
        server.route("wxmp/patriarch/appLogin", r -> {
            String phone = checkCode(s, r);
            JSONObject member = s.find("members", "phone", phone);
            if (member == null)
                throw new Api.Fail("该手机号尚未注册");
            return memberVo(s, member);
        });
        server.route("wxmp/patriarch/appRegister", r -> {
            String phone = checkCode(s, r);
            if (s.find("members", "phone", phone) != null)
                throw new Api.Fail("该手机号已注册，请直接登录");
            String id = s.newId("P");
            JSONObject member = obj("id", id, "phone", phone, "nickName", "家长" + phone.substring(Math.max(0, phone.length() - 4)),
                    "wechatId", "wx" + id, "useStuId", "", "students", new JSONArray(), "devices", new JSONArray(), "agreement", 0);
            s.table("members").add(member);
            return memberVo(s, member);
        });
        server.route("wxmp/patriarch/getPatriarchInfo", r -> memberVo(s, r.member()));
        server.route("wxmp/patriarch/cancellation", r -> {
            JSONObject member = r.member();
            if (!member.getString("id").equals(r.str("praId")))
                throw new Api.Fail("只能注销自己的账号");
            s.table("members").remove(member);
            return obj();
        });
        server.route("wxmp/sms/device/addDevice", r -> {
            JSONArray devices = r.member().getJSONArray("devices");
            devices.add(obj("deviceId", r.str("deviceId"), "deviceType", r.str("deviceType"), "userType", r.str("userType")));
            return obj();
        });
        server.route("wxmp/sms/device/delDevice", r -> {
            JSONArray devices = r.member().getJSONArray("devices");
            devices.removeIf(d -> String.valueOf(((JSONObject) d).getString("deviceId")).equals(String.valueOf(r.str("deviceId"))));
            return obj();
        });
        server.route("wxmp/student/appVersion", r -> {
            JSONObject version = s.db.getJSONObject("version");
            boolean newer = compare(version.getString("lastVersion"), r.str("currentVersion")) > 0;
            return obj("update", newer ? "1" : "0", "lastVersion", version.getString("lastVersion"),
                    "remark", version.getString("remark"), "downloadUrl", Store.url("wxmp/file/get/" + version.getString("file")));
        });
        server.route("wxmp/student/privacyProtocol", r -> obj("agreement", s.text("privacy")));
        server.route("wxmp/student/serviceAgreement", r -> obj("agreement", s.text("service")));
        server.route("wxmp/student/index/getServiceAgreement", r -> obj("text", s.text("orderProtocol")));
        server.route("wxmp/help", r -> Api.Raw.html(s.text("help")));
        server.route("wxmp/page/*", r -> Api.Raw.html(s.text(r.path.substring("wxmp/page/".length()))));
        server.route("wxmp/file/get/*", r -> {
            byte[] file = s.files.get(r.path.substring("wxmp/file/get/".length()));
            if (file == null)
                throw new Api.Fail(404, "文件不存在");
            return new Api.Raw(file, "application/octet-stream");
        });
    }

    private static String checkCode(Store s, Api.Req r) {
        String phone = r.need("phone", "请输入手机号");
        String code = r.need("code", "请输入验证码");
        if (!code.equals(s.smsCodes.get(phone)))
            throw new Api.Fail("验证码错误");
        s.smsCodes.remove(phone);
        return phone;
    }

    static int compare(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q)
                return Integer.compare(p, q);
        }
        return 0;
    }

    /**
     * The member as the app reads it: the current child (useStuId) as students, with its class.
     */
    static JSONObject memberVo(Store s, JSONObject member) {
        JSONObject vo = obj("id", member.getString("id"), "nickName", member.getString("nickName"), "phone", member.getString("phone"),
                "wechatId", member.getString("wechatId"), "useStuId", member.getString("useStuId"), "status", "0", "isNewRecord", false);
        JSONObject student = s.byId("students", member.getString("useStuId"));
        if (student != null) {
            JSONObject school = s.byId("schools", student.getString("school"));
            JSONObject clazz = s.byId("classes", student.getString("classId"));
            vo.put("students", obj("id", student.getString("id"), "stuName", student.getString("stuName"), "stuSex", student.getString("stuSex"),
                    "officeCode", school.getString("id"), "officeName", school.getString("name"), "isNewRecord", false));
            vo.put("bizClass", obj("id", clazz.getString("id"), "className", clazz.getString("name"), "isNewRecord", false));
        }
        return vo;
    }
}
