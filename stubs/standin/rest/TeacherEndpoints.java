package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.ok;

/**
 * Stand-in for the backend's teacher-classroom paths: the teacher's classes, the class's
 * teachers, students and groups, leaders and monitor, the lesson records the controller forwards, the
 * points a teacher awards, a paper pushed in class as a course task and its statistics, per task and per
 * question. Reads and writes the tables teacherClasses, classStudents, subGroups, subGroupStudents,
 * classrooms, classroomDetails, counters, courseTasks, studentTasks, testPapers, testPaperExams and examAnswers.
 */
final class TeacherEndpoints implements RestBackend.Area {

    @Override public void register(RestBackend rest) {
        Store store = rest.store();
        registerTasks(rest, store);

        // the teacher's classes, one entry per subject
        rest.on("school/getGradeSubjectInfo", (json, request) -> {
            Map<String, JsonObject> subjects = new LinkedHashMap<>();
            for (JsonObject row : store.where("teacherClasses", "accountNo", text(json, "accountNo"))) {
                JsonObject subject = subjects.get(row.get("subjectName").getAsString());
                if (subject == null) {
                    subject = new JsonObject();
                    subject.add("subjectName", row.get("subjectName"));
                    subject.add("subjectClass", new JsonArray());
                    subjects.put(row.get("subjectName").getAsString(), subject);
                }
                JsonObject subjectClass = new JsonObject();
                for (String field : new String[]{"classId", "className", "schoolId", "subjectType", "termType"}) {
                    subjectClass.add(field, row.get(field));
                }
                subject.getAsJsonArray("subjectClass").add(subjectClass);
            }
            return ok(new ArrayList<>(subjects.values()));
        });

        rest.on("school/getClassTeacher", (json, request) -> {
            JsonArray teachers = new JsonArray();
            for (JsonObject row : store.where("teacherClasses", "classId", text(json, "classId"))) {
                JsonObject teacher = new JsonObject();
                teacher.addProperty("accountNo", row.get("accountNo").getAsInt());
                teacher.addProperty("classId", row.get("classId").getAsInt());
                teacher.add("teacherName", row.get("teacherName"));
                teacher.add("teacherType", row.get("teacherType"));
                teacher.add("subjectType", row.get("subjectType"));
                teachers.add(teacher);
            }
            JsonObject data = new JsonObject();
            data.add("classTeacher", teachers);
            return ok(data);
        });

        rest.on("school/getClassStudent", (json, request) -> {
            JsonArray students = new JsonArray();
            for (JsonObject row : store.where("classStudents", "classId", text(json, "classId"))) {
                if ("S02".equals(text(row, "statusCd"))) continue;
                students.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("classStudent", students);
            return ok(data);
        });

        // the class's groups for the subject, each with its students
        rest.on("teach/getSubGroupStudent", (json, request) -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject group : store.where("subGroups", "classId", text(json, "classId"))) {
                if (!text(group, "subjectType").equals(text(json, "subjectType"))) continue;
                JsonArray members = new JsonArray();
                for (JsonObject member : store.where("subGroupStudents", "subgroupId", text(group, "subgroupId"))) {
                    JsonObject student = store.first("classStudents", "accountNo", text(member, "accountNo"));
                    if (student == null) continue;
                    member.add("studentName", student.get("studentName"));
                    member.add("iconUrl", student.get("iconUrl"));
                    member.add("subgroupName", group.get("subgroupName"));
                    members.add(member);
                }
                JsonObject groupStudent = new JsonObject();
                groupStudent.add("tchClassSubGroup", group);
                groupStudent.add("tchSubGroupStudent", members);
                JsonObject row = new JsonObject();
                row.add("tchClassSubGroupStudent", groupStudent);
                groups.add(row);
            }
            return ok(groups);
        });

        // group leader (I02) or member (I01)
        rest.on("teach/setSubGroupStudentType", (json, request) -> {
            JsonObject change = new JsonObject();
            change.addProperty("identityType", text(json, "identityType"));
            int changed = 0;
            for (JsonObject member : store.where("subGroupStudents", "subgroupId", text(json, "subGroupId"))) {
                if (text(member, "accountNo").equals(text(json, "accountNo"))) {
                    changed += store.update("subGroupStudents", "memberId", text(member, "memberId"), change);
                }
            }
            return changed == 0 ? fail("该学生不在此小组") : ok(new ArrayList<>());
        });

        // monitor (cadreType T02) or plain student, and open (S01) / closed (S02)
        rest.on("school/operClassStudent", (json, request) -> {
            JsonObject change = new JsonObject();
            if (json.has("cadreType")) change.addProperty("cadreType", text(json, "cadreType"));
            if (json.has("statusCd")) change.addProperty("statusCd", text(json, "statusCd"));
            // the class may have had no monitor: the app first resets "the old one", with no account
            if (text(json, "accountNo").isEmpty()) return ok(new ArrayList<>());
            int changed = store.update("classStudents", "accountNo", text(json, "accountNo"), change);
            return changed == 0 ? fail("学生不存在") : ok(new ArrayList<>());
        });

        // lessons, as the controller forwards them
        rest.on("classRoom/attendClassroom", (json, request) -> {
            JsonObject classroom = new JsonObject();
            classroom.addProperty("appClassroomId", store.nextId("classrooms", "appClassroomId"));
            classroom.addProperty("operateAccountNo", text(json, "belongAccountNo"));
            classroom.addProperty("classId", text(json, "belongClassId"));
            classroom.addProperty("subjectType", text(json, "subjectType"));
            classroom.addProperty("classRoomBeginDate", now());
            classroom.addProperty("duration", 0);
            store.insert("classrooms", classroom);
            return ok(classroom);
        });
        rest.on("classRoom/updateClassroomDuration", (json, request) -> {
            JsonObject change = new JsonObject();
            change.addProperty("duration", json.get("duration").getAsInt());
            store.update("classrooms", "appClassroomId", text(json, "appClassroomId"), change);
            return ok(new ArrayList<>());
        });
        // the lesson's summary: its start and the points awarded during it
        rest.on("classRoom/finishClassroom", (json, request) -> {
            String id = text(json, "appClassroomId");
            JsonObject classroom = store.first("classrooms", "appClassroomId", id);
            if (classroom == null) return fail("上课编号不存在");
            JsonObject change = new JsonObject();
            change.addProperty("duration", json.get("duration").getAsInt());
            change.addProperty("offlineDuration", json.get("offlineDuration").getAsInt());
            change.addProperty("classRoomEndDate", now());
            store.update("classrooms", "appClassroomId", id, change);
            int points = 0;
            for (JsonObject counter : store.where("counters", "appClassroomId", id)) {
                points += counter.get("counterValue").getAsInt();
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("accountNo", Integer.parseInt(text(json, "belongAccountNo")));
            detail.addProperty("classId", Integer.parseInt(text(classroom, "classId")));
            detail.addProperty("counterType", "U01");
            detail.addProperty("counterValue", points);
            JsonObject summary = new JsonObject();
            summary.add("classRoomBeginDate", classroom.get("classRoomBeginDate"));
            summary.add("intCounterDetail", detail);
            JsonObject answer = ok(summary);
            answer.addProperty("value", summary.toString());
            return answer;
        });
        rest.on("classRoom/addClassroomDetailInfo", (json, request) -> {
            JsonObject detail = json.deepCopy();
            detail.addProperty("date", now());
            store.insert("classroomDetails", detail);
            return ok(new ArrayList<>());
        });
        rest.on("teach/getClassroomDetailInfo", (json, request) -> ok(store.where("classroomDetails", "appClassroomId", text(json, "appClassroomId"))));

        // points awarded or deducted by the teacher, one counter row per student
        rest.on("counter/adjustUserCounter", (json, request) -> {
            if (!json.has("intCounterDetailList")) return fail("缺少积分明细");
            JsonArray list = json.get("intCounterDetailList").isJsonArray() ? json.getAsJsonArray("intCounterDetailList")
                : new JsonParser().parse(json.get("intCounterDetailList").getAsString()).getAsJsonArray();
            JsonObject open = null;
            for (JsonObject classroom : store.where("classrooms", "operateAccountNo", text(json, "operateAccountNo"))) {
                if (!classroom.has("classRoomEndDate")) open = classroom;
            }
            for (JsonElement element : list) {
                JsonObject counter = element.getAsJsonObject().deepCopy();
                counter.addProperty("counterValue", Integer.parseInt(text(counter, "counterValue")));
                if (open != null) counter.add("appClassroomId", open.get("appClassroomId"));
                counter.addProperty("date", now());
                store.insert("counters", counter);
            }
            return ok(new ArrayList<>());
        });
    }

    /** a paper or a question pushed in class: a course task for the students it names */
    private static void registerTasks(RestBackend rest, Store store) {
        rest.on("teach/createCourseTask", (json, request) -> {
            // classTaskInfo1 = classId|start|end, accountNoList1 = the students, "|" between them
            String[] classTask = text(json, "classTaskInfo1").split("\\|");
            JsonObject task = new JsonObject();
            task.addProperty("taskId", store.nextId("courseTasks", "taskId"));
            task.addProperty("taskName", text(json, "taskName"));
            task.addProperty("taskType", text(json, "tastType"));
            task.addProperty("classId", classTask[0]);
            task.addProperty("tchCourseId", json.get("tchCourseId").getAsInt());
            task.addProperty("resourceType", text(json, "resourceType"));
            task.addProperty("testPaperId", json.get("testPaperId").getAsInt());
            task.addProperty("duration", json.get("duration").getAsInt());
            task.addProperty("startDate", classTask.length > 1 ? classTask[1] : "");
            task.addProperty("endDate", classTask.length > 2 ? classTask[2] : "");
            task.addProperty("accountNoList", text(json, "accountNoList1"));
            store.insert("courseTasks", task);
            return ok(task);
        });

        // who of the task's students finished (with their scores), is still answering, has not started
        // (teach/ for the class's statistics, teachNew/ elsewhere)
        RestBackend.Handler taskStat = (json, request) -> {
            JsonObject task = store.first("courseTasks", "taskId", text(json, "taskId"));
            if (task == null) return fail("任务不存在");
            JsonArray finished = new JsonArray();
            JsonArray running = new JsonArray();
            JsonArray notStarted = new JsonArray();
            JsonArray unfinished = new JsonArray();
            // a task of the course (not pushed in class) is for the whole class
            List<String> students = new ArrayList<>();
            if (!text(task, "accountNoList").isEmpty()) students.addAll(Arrays.asList(text(task, "accountNoList").split("\\|")));
            else for (JsonObject student : store.where("classStudents", "classId", text(task, "classId"))) students.add(text(student, "accountNo"));
            for (String accountNo : students) {
                JsonObject row = store.first("studentTasks", "key", accountNo + "/" + text(task, "taskId"));
                String state = row == null ? "S01" : text(row, "isFinsh");
                if ("S03".equals(state)) {
                    JsonObject stat = new JsonObject();
                    stat.addProperty("accountNo", Integer.parseInt(accountNo));
                    stat.addProperty("score", row.has("studentScore") ? row.get("studentScore").getAsFloat() : 0);
                    stat.addProperty("isFinish", state);
                    stat.add("endDate", row.get("finishDate"));
                    finished.add(stat);
                } else {
                    (("S02".equals(state)) ? running : notStarted).add(Integer.parseInt(accountNo));
                    unfinished.add(Integer.parseInt(accountNo));
                }
            }
            JsonObject unfinishedList = new JsonObject();
            unfinishedList.add("accountNoList", unfinished);
            unfinishedList.add("noStartList", notStarted);
            unfinishedList.add("runningList", running);
            JsonArray unfinishedLists = new JsonArray();
            unfinishedLists.add(unfinishedList);
            JsonObject paper = store.first("testPapers", "testPaperId", text(task, "testPaperId"));
            JsonObject stat = new JsonObject();
            stat.add("taskId", task.get("taskId"));
            stat.addProperty("classId", Integer.parseInt(text(task, "classId")));
            stat.addProperty("allCount", students.size());
            stat.addProperty("finshCount", finished.size());
            stat.addProperty("runningCount", running.size());
            stat.addProperty("notStartCount", notStarted.size());
            stat.add("studentStatList", finished);
            stat.add("studentUnfinishList", unfinishedLists);
            stat.addProperty("testPaperScore", paper == null ? 0 : paper.get("score").getAsFloat());
            stat.add("resourceType", task.get("resourceType"));
            stat.add("resourceId", task.get("testPaperId"));
            stat.add("examstat", examStats(store, task, finished.size()));
            return ok(stat);
        };
        rest.on("teachNew/statTaskStat", taskStat);
        rest.on("teach/statTaskStat", taskStat);

        // one question of a task: the question, and what the students who handed the task in answered, by answer
        rest.on("teach/getExamItemDetail", (json, request) -> {
            JsonObject task = store.first("courseTasks", "taskId", text(json, "taskId"));
            JsonObject exam = store.first("testPaperExams", "examId", text(json, "examId"));
            if (task == null || exam == null) return fail("试题不存在");
            Map<String, JsonObject> byAnswer = new LinkedHashMap<>();
            int handedIn = 0;
            int right = 0;
            float scores = 0;
            for (JsonObject answer : store.where("examAnswers", "taskId", text(task, "taskId"))) {
                JsonObject row = store.first("studentTasks", "key", text(answer, "accountNo") + "/" + text(task, "taskId"));
                if (!text(answer, "examId").equals(text(exam, "examId")) || row == null || !"S03".equals(text(row, "isFinsh"))) continue;
                handedIn++;
                if ("I01".equals(text(answer, "isRight"))) right++;
                scores += answer.has("score") ? answer.get("score").getAsFloat() : 0;
                JsonObject group = byAnswer.computeIfAbsent(text(answer, "answer"), given -> {
                    JsonObject added = new JsonObject();
                    added.addProperty("answer", given);
                    added.add("students", new JsonArray());
                    added.add("studentsNew", new JsonArray());
                    return added;
                });
                group.getAsJsonArray("students").add(Integer.parseInt(text(answer, "accountNo")));
                JsonObject student = new JsonObject();
                student.addProperty("accountNo", Integer.parseInt(text(answer, "accountNo")));
                student.addProperty("answer", text(answer, "answer"));
                student.addProperty("isRight", text(answer, "isRight"));
                group.getAsJsonArray("studentsNew").add(student);
            }
            JsonObject question = new JsonObject();
            for (String field : new String[]{"answer", "answerType", "autoScoring", "examExplain", "examId", "title", "titleType"}) {
                question.add(field, exam.get(field));
            }
            JsonArray answers = new JsonArray();
            for (JsonObject group : byAnswer.values()) answers.add(group);
            JsonObject answered = new JsonObject();
            answered.addProperty("avgScore", String.valueOf(handedIn == 0 ? 0 : scores / handedIn));
            answered.addProperty("rightPercent", (handedIn == 0 ? 0 : right * 100 / handedIn) + "%");
            answered.add("stuAnswer", answers);
            JsonObject detail = new JsonObject();
            detail.add("examQuestionInfo", question);
            detail.add("statStudentAnswer", answered);
            return ok(detail);
        });
    }

    /** per question of the task's paper, over the students who handed it in: the share answered right, the average score */
    private static JsonArray examStats(Store store, JsonObject task, int handedIn) {
        JsonArray stats = new JsonArray();
        for (JsonObject exam : store.where("testPaperExams", "testPaperId", text(task, "testPaperId"))) {
            int scored = 0;
            int right = 0;
            float scores = 0;
            for (JsonObject answer : store.where("examAnswers", "taskId", text(task, "taskId"))) {
                JsonObject row = store.first("studentTasks", "key", text(answer, "accountNo") + "/" + text(task, "taskId"));
                if (!text(answer, "examId").equals(text(exam, "examId")) || !answer.has("score") || row == null || !"S03".equals(text(row, "isFinsh"))) continue;
                scored++;
                if ("I01".equals(text(answer, "isRight"))) right++;
                scores += answer.get("score").getAsFloat();
            }
            JsonObject stat = new JsonObject();
            stat.add("exam_id", exam.get("examId"));
            stat.add("exam_index", exam.get("examIndex"));
            stat.add("auto_scoring", exam.get("autoScoring"));
            stat.addProperty("group_id", "0");
            stat.add("total_score", exam.get("examScore"));
            stat.addProperty("finish_count", scored);
            stat.addProperty("student_finish_count", handedIn);
            stat.addProperty("exam_present", (handedIn == 0 ? 0 : right * 100 / handedIn) + "%");
            stat.addProperty("avg_score", handedIn == 0 ? 0 : scores / handedIn);
            stats.add(stat);
        }
        return stats;
    }

    static String text(JsonObject json, String field) {
        JsonElement element = json.get(field);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
