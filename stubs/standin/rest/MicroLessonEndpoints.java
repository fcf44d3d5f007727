package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.ok;
import static standin.rest.TeacherEndpoints.text;

/**
 * Stand-in for the backend's paths of the teacher's micro-lessons: the packages a teacher made
 * (made, renamed, shared with classes, deleted) and the lessons in them (renamed, moved, deleted, related to a
 * course as its courseware); and the schools, grades, subjects and classes a teacher teaches, which the
 * package screen picks from. Reads and writes the tables microPackages and microPackageResources (and
 * coursewares); a package's classId holds its classes' ids joined by commas.
 */
final class MicroLessonEndpoints implements RestBackend.Area {

    @Override public void register(RestBackend rest) {
        Store store = rest.store();

        // the teacher's packages of a subject and grade, by part of the name
        rest.on("resource/getMicroCoursePackageList", (json, request) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pack : store.where("microPackages", "operateAccountNo", text(json, "operateAccountNo"))) {
                if (!text(json, "subjectType").isEmpty() && !text(json, "subjectType").equals(text(pack, "subjectType"))) continue;
                if (!text(json, "classGrade").isEmpty() && !text(json, "classGrade").equals(text(pack, "classGrade"))) continue;
                if (!text(pack, "packageName").contains(text(json, "packageName"))) continue;
                pack.addProperty("resourceCount", store.where("microPackageResources", "packageId", text(pack, "packageId")).size());
                JsonArray classIds = new JsonArray();
                for (String classId : text(pack, "classId").split(",")) if (!classId.isEmpty()) classIds.add(Integer.parseInt(classId));
                pack.add("classIdList", classIds);
                rows.add(pack);
            }
            return RestBackend.paged(rows, json);
        });
        rest.on("resource/addMicroCoursePackage", (json, request) -> {
            if (text(json, "packageName").isEmpty()) return fail("微课包名称不能为空");
            JsonObject pack = new JsonObject();
            pack.addProperty("packageId", store.nextId("microPackages", "packageId"));
            for (String field : new String[]{"packageName", "subjectType", "classGrade", "operateAccountNo"}) pack.addProperty(field, text(json, field));
            pack.addProperty("classId", text(json, "classIdList"));
            JsonObject teacher = store.first("users", "accountNo", text(json, "operateAccountNo"));
            pack.addProperty("operateName", teacher == null ? "" : text(teacher, "userName"));
            pack.addProperty("createDate", System.currentTimeMillis());
            return ok(store.insert("microPackages", pack));
        });
        // a new name, the classes it is shared with, and (from the rename dialog) its subject and grade
        rest.on("resource/modifyMicroCoursePackage", (json, request) -> {
            JsonObject changes = new JsonObject();
            changes.addProperty("packageName", text(json, "packageName"));
            changes.addProperty("classId", text(json, "classIdList"));
            for (String field : new String[]{"subjectType", "classGrade"}) if (!text(json, field).isEmpty()) changes.addProperty(field, text(json, field));
            if (store.update("microPackages", "packageId", text(json, "packageId"), changes) == 0) return fail("微课包不存在");
            return ok(changes);
        });
        rest.on("resource/delMicroCoursePackage", (json, request) -> {
            if (!store.where("microPackageResources", "packageId", text(json, "packageId")).isEmpty()) return fail("请先删除该微课包里面的所有微课！");
            if (store.remove("microPackages", "packageId", text(json, "packageId")) == 0) return fail("微课包不存在");
            return ok(new JsonObject());
        });

        rest.on("resource/modifyWarePackageCourseWare", (json, request) -> {
            JsonObject changes = new JsonObject();
            changes.addProperty("coursewareName", text(json, "courseWareName"));
            if (store.update("microPackageResources", "coursewareId", text(json, "courseWareId"), changes) == 0) return fail("微课不存在");
            return ok(changes);
        });
        rest.on("resource/moveMicroCoursePackageResource", (json, request) -> {
            JsonObject changes = new JsonObject();
            changes.addProperty("packageId", text(json, "toPackageId"));
            if (store.update("microPackageResources", "seqId", text(json, "seqId"), changes) == 0) return fail("微课不存在");
            return ok(changes);
        });
        rest.on("resource/delMicroCoursePackageResource", (json, request) -> {
            if (store.remove("microPackageResources", "seqId", text(json, "seqId")) == 0) return fail("微课不存在");
            return ok(new JsonObject());
        });
        // a lesson related to a course: one more courseware of the course
        rest.on("teach/addTeachCourseRes", (json, request) -> {
            JsonObject lesson = store.first("microPackageResources", "coursewareId", text(json, "resourceId"));
            if (lesson == null || store.first("teachCourses", "tchCourseId", text(json, "tchCourseId")) == null) return fail("课程或微课不存在");
            JsonObject courseware = new JsonObject();
            for (String field : new String[]{"coursewareId", "coursewareName", "coursewareType", "coursewareClassify", "srcUrl", "imageUrl"}) {
                courseware.add(field, lesson.get(field));
            }
            courseware.add("url", lesson.get("srcUrl"));
            courseware.addProperty("tchCourseId", text(json, "tchCourseId"));
            courseware.addProperty("statusCd", "S01");
            return ok(store.insert("coursewares", courseware));
        });
    }

    /** the schools a teacher teaches in, each with its grades, their subjects and the classes of each */
    static JsonArray teachingSchools(Store store, String accountNo) {
        Map<String, JsonObject> schools = new LinkedHashMap<>();
        for (JsonObject taught : store.where("teacherClasses", "accountNo", accountNo)) {
            JsonObject cls = store.first("classes", "classId", text(taught, "classId"));
            if (cls == null) continue;
            JsonObject school = schools.computeIfAbsent(text(taught, "schoolId"), id -> {
                JsonObject row = new JsonObject();
                row.addProperty("schoolId", id);
                JsonObject seed = store.first("schools", "schoolId", id);
                row.addProperty("schoolName", seed == null ? "" : text(seed, "schoolName"));
                row.add("classGradeList", new JsonArray());
                return row;
            });
            JsonObject grade = child(school.getAsJsonArray("classGradeList"), "classGrade", text(cls, "classGrade"), "subjectList");
            grade.addProperty("classGradeName", text(cls, "gradeName"));
            JsonObject subject = child(grade.getAsJsonArray("subjectList"), "subjectType", text(taught, "subjectType"), "classList");
            subject.addProperty("subjectName", text(taught, "subjectName"));
            JsonObject taughtClass = new JsonObject();
            taughtClass.addProperty("classId", Integer.parseInt(text(cls, "classId")));
            taughtClass.addProperty("className", text(cls, "className"));
            subject.getAsJsonArray("classList").add(taughtClass);
        }
        JsonArray list = new JsonArray();
        for (JsonObject school : schools.values()) list.add(school);
        return list;
    }

    /** the entry of the list with this key's value, added (with an empty list under listName) if none */
    private static JsonObject child(JsonArray list, String key, String value, String listName) {
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(text(list.get(i).getAsJsonObject(), key))) return list.get(i).getAsJsonObject();
        }
        JsonObject entry = new JsonObject();
        entry.addProperty(key, value);
        entry.add(listName, new JsonArray());
        list.add(entry);
        return entry;
    }
}
