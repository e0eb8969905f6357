/*
 * Part of the backend stand-in: the member's children: list, find by student code, bind, unbind
 * and the current child.
 */
package backend;

import static backend.Api.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ChildApi {

    static void register(BackendServer server) {
        Store s = server.store;
        server.route("wxmp/student/bengding/getChilds", r -> {
            JSONObject member = r.member();
            List<JSONObject> list = new ArrayList<>();
            for (Object id : member.getJSONArray("students")) {
                JSONObject student = s.byId("students", (String) id);
                list.add(obj("stuId", student.getString("id"), "stuName", student.getString("stuName"), "stuSex", student.getString("stuSex"),
                        "stuNo", student.getString("stuNo"), "praId", member.getString("id"),
                        "schoolName", s.byId("schools", student.getString("school")).getString("name"),
                        "className", s.byId("classes", student.getString("classId")).getString("name")));
            }
            return obj("count", list.size(), "pageNo", 1, "pageSize", list.size(), "list", list);
        });
        server.route("wxmp/student/find", r -> GoodsApi.studentVo(s, find(s, r)));
        server.route("wxmp/patriarch/bind", r -> {
            JSONObject member = r.member();
            JSONObject student = find(s, r);
            JSONArray children = member.getJSONArray("students");
            if (children.contains(student.getString("id")))
                throw new Api.Fail("已绑定该学生");
            children.add(student.getString("id"));
            if (member.getString("useStuId") == null || member.getString("useStuId").isEmpty())
                member.put("useStuId", student.getString("id"));
            return AccountApi.memberVo(s, member);
        });
        server.route("wxmp/patriarch/unbind", r -> {
            JSONObject member = r.member();
            String stuId = r.need("stuId", "请选择学生");
            JSONArray children = member.getJSONArray("students");
            if (!children.remove(stuId))
                throw new Api.Fail("未绑定该学生");
            if (stuId.equals(member.getString("useStuId")))
                member.put("useStuId", children.isEmpty() ? "" : children.getString(0));
            return obj();
        });
        server.route("wxmp/patriarch/useStudent", r -> {
            JSONObject member = r.member();
            String studentId = r.need("studentId", "请选择孩子");
            if (!member.getJSONArray("students").contains(studentId))
                throw new Api.Fail("未绑定该学生");
            member.put("useStuId", studentId);
            return AccountApi.memberVo(s, member);
        });
    }

    private static JSONObject find(Store s, Api.Req r) {
        String code = r.need("stuCode", "请输入学生编号");
        String name = r.need("stuName", "请输入学生姓名");
        JSONObject student = s.find("students", "stuCode", code);
        if (student == null || !name.equals(student.getString("stuName")))
            throw new Api.Fail("学生编号或姓名有误");
        return student;
    }
}
