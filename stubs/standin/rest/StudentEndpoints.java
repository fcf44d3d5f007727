package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

import static standin.rest.AccountEndpoints.text;
import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.ok;

/**
 * Stand-in for the backend's student-classroom paths: the teachers of the student's classes,
 * read from the tables classStudents and teacherClasses; the material of a course's lessons, from
 * the table classTeachingData; the replies to a task's posts and the class's scores of a task, from
 * the tables replies and studentTasks.
 */
final class StudentEndpoints implements RestBackend.Area {

    @Override public void register(RestBackend rest) {
        Store store = rest.store();

        // the teachers of every class the student is in
        rest.on("school/getTeacherByStuAccountNo", (json, request) -> {
            JsonArray teachers = new JsonArray();
            for (JsonObject student : store.where("classStudents", "accountNo", text(json, "accountNo"))) {
                for (JsonObject row : store.where("teacherClasses", "classId", text(student, "classId"))) {
                    JsonObject teacher = new JsonObject();
                    teacher.addProperty("accountNo", row.get("accountNo").getAsInt());
                    teacher.add("schoolId", row.get("schoolId"));
                    teacher.add("subjectType", row.get("subjectType"));
                    teacher.add("subjectName", row.get("subjectName"));
                    teacher.add("teacherName", row.get("teacherName"));
                    teacher.add("className", row.get("className"));
                    teacher.addProperty("tchIconUrl", "");
                    teachers.add(teacher);
                }
            }
            JsonObject data = new JsonObject();
            data.add("classTeacherInfo", teachers);
            return ok(data);
        });

        // what the teacher used in the course's lessons (C01 courseware, C02 boards), newest first
        rest.on("teach/getCourseSummitInfo", (json, request) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.where("classTeachingData", "tchCourseId", text(json, "tchCourseId"))) {
                if (!text(row, "classId").equals(text(json, "classId")) || !text(row, "resourceClass").equals(text(json, "resourceClass"))) continue;
                JsonObject item = new JsonObject();
                item.add("classTeachingData", row);
                rows.add(0, item);
            }
            return RestBackend.paged(rows, json);
        });

        // the class's scores of a task, one map of account number to score (the posts show them)
        rest.on("teach/getClassStuTaskScore", (json, request) -> {
            JsonObject scores = new JsonObject();
            for (JsonObject row : store.where("studentTasks", "taskId", text(json, "taskId"))) {
                if (row.has("studentScore")) scores.addProperty(text(row, "accountNo"), text(row, "studentScore"));
            }
            return ok(scores);
        });

        // a post's replies, oldest first, page by page
        rest.on("public/getReply", (json, request) -> {
            List<JsonObject> replies = store.where("replies", "appraiseId", text(json, "appraiseId"));
            JsonObject pageJson = new JsonObject();
            pageJson.addProperty("pageSize", PreviewEndpoints.number(json, "pageSize", 20));
            pageJson.addProperty("currentPage", PreviewEndpoints.number(json, "currPage", 1));
            JsonObject page = RestBackend.paged(replies, pageJson);
            JsonObject data = new JsonObject();
            data.add("replyListInfo", page.remove("data"));
            JsonArray list = new JsonArray();
            list.add(data);
            page.add("data", list);
            return page;
        });

        // a reply to a post (or to a reply: parentReplyId)
        rest.on("public/addReply", (json, request) -> {
            if (store.first("appraises", "appraiseId", text(json, "appraiseId")) == null) return fail("评论不存在");
            JsonObject reply = new JsonObject();
            reply.addProperty("replyId", store.nextId("replies", "replyId"));
            reply.addProperty("appraiseId", Integer.parseInt(text(json, "appraiseId")));
            reply.addProperty("parentReplyId", PreviewEndpoints.number(json, "parentReplyId", 0));
            reply.addProperty("replyAccount", Integer.parseInt(text(json, "accountNo")));
            reply.addProperty("replyContent", text(json, "replyContent"));
            reply.addProperty("replyDate", DiscussEndpoints.now());
            store.insert("replies", reply);
            return ok(new JsonObject());
        });
    }
}
