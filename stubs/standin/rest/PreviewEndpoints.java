package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Request;
import standin.Store;

import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.ok;
import static standin.rest.RestBackend.page;

/**
 * Stand-in for the backend's student home, preview tasks and papers: the
 * student's schools and classes, the tasks of the student's class (table courseTasks) with each student's
 * state (studentTasks), a task's paper (testPaperExams, one row per question) with the answers saved so far
 * (examAnswers), and the hand-in, which scores the auto-scored questions against the paper's answers.
 */
final class PreviewEndpoints implements RestBackend.Area {

    private Store store;

    @Override public void register(RestBackend rest) {
        store = rest.store();
        registerMistakes(rest);
        registerCourses(rest);
        registerStatistics(rest);

        // the schools and classes of an account (student: its class)
        rest.on("school/getMySchoolInfo", (json, request) -> {
            JsonObject user = store.first("users", "accountNo", text(json, "accountNo"));
            if (user == null) return fail("账号不存在");
            JsonObject cls = store.first("classes", "classId", text(user, "classId"));
            JsonObject school = store.first("schools", "schoolId", text(user, "belongSchoolId"));
            JsonArray classes = new JsonArray();
            if (cls != null) {
                JsonObject myClass = new JsonObject();
                for (String field : new String[]{"classId", "className", "gradeName", "classGrade", "classYearSection"}) {
                    myClass.add(field, cls.get(field));
                }
                classes.add(myClass);
            }
            JsonObject mySchool = new JsonObject();
            mySchool.addProperty("schoolId", text(user, "belongSchoolId"));
            mySchool.add("schoolType", school == null ? null : school.get("schoolType"));
            mySchool.add("myClassInfo", classes);
            mySchool.add("myHisClassInfo", new JsonArray());
            JsonArray schools = new JsonArray();
            schools.add(mySchool);
            JsonObject data = new JsonObject();
            data.add("mySchoolInfo", schools);
            data.add("schoolList", MicroLessonEndpoints.teachingSchools(store, text(json, "accountNo")));
            return ok(data);
        });

        // the student's unfinished tasks, one row per subject with their ids
        rest.on("teach/getUnfinishCourseTaskList", (json, request) -> {
            Map<String, JsonObject> bySubject = new LinkedHashMap<>();
            for (JsonObject task : tasksOf(text(json, "accountNo"))) {
                if ("S03".equals(state(text(json, "accountNo"), task))) continue;
                JsonObject subject = bySubject.get(text(task, "subjectType"));
                if (subject == null) {
                    subject = new JsonObject();
                    subject.addProperty("subjectTypeName", text(task, "subjectTypeName"));
                    subject.add("taskList", new JsonArray());
                    bySubject.put(text(task, "subjectType"), subject);
                }
                JsonObject id = new JsonObject();
                id.add("taskId", task.get("taskId"));
                subject.getAsJsonArray("taskList").add(id);
            }
            if (bySubject.isEmpty()) return fail("学生任务都已经完成");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject subject : bySubject.values()) {
                subject.addProperty("count", String.valueOf(subject.getAsJsonArray("taskList").size()));
                rows.add(subject);
            }
            return ok(rows);
        });

        // the class's exams: S02 those still to come or running that the student has not handed in, S03 the
        // others (ended or handed in); a handed-in exam carries the student's task, markType T01 once every
        // answer is marked; correctStatus S03 (the exam's row) lets the student see the statistics
        rest.on("teach/getStudentExaminationList", (json, request) -> {
            String accountNo = text(json, "accountNo");
            JsonObject user = store.first("users", "accountNo", accountNo);
            List<JsonObject> rows = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JsonObject exam : store.where("examinations", "classId", user == null ? "" : text(user, "classId"))) {
                JsonObject task = store.first("courseTasks", "taskId", text(exam, "taskId"));
                boolean done = task != null && "S03".equals(state(accountNo, task));
                boolean current = now < exam.get("endDate").getAsLong() && !done;
                if ("S02".equals(text(json, "examQueryType")) != current) continue;
                JsonObject row = exam.deepCopy();
                row.addProperty("accountNo", Long.parseLong(accountNo));
                row.addProperty("currentDate", now);
                if (task != null && (current || done)) {
                    JsonObject info = new JsonObject();
                    info.add("taskId", exam.get("taskId"));
                    info.addProperty("isFinish", state(accountNo, task));
                    info.add("tchCourseId", task.get("tchCourseId"));
                    info.add("classId", exam.get("classId"));
                    info.add("tastType", task.get("taskType"));
                    if (done) info.addProperty("markType", allMarked(accountNo, task) ? "T01" : "");
                    row.add("tchTaskStudentInfo", info);
                }
                rows.add(row);
            }
            return ok(rows);
        });

        // a page of the tasks of the class the request names (else the student's), all of them or those of the
        // given ids ("11|12") or course
        rest.on("teach/getCourseTaskList", (json, request) -> {
            String accountNo = text(json, "accountNo");
            List<String> ids = new ArrayList<>();
            for (String id : text(json, "taskIds").split("\\|")) if (!id.isEmpty()) ids.add(id);
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonObject task : text(json, "classId").isEmpty() ? tasksOf(accountNo) : tasksOf(accountNo, text(json, "classId"))) {
                if (!ids.isEmpty() && !ids.contains(text(task, "taskId"))) continue;
                if (!text(json, "tchCourseId").isEmpty() && !text(json, "tchCourseId").equals(text(task, "tchCourseId"))) continue;
                tasks.add(taskInfo(accountNo, task));
            }
            int pageSize = Math.max(1, number(json, "pageSize", 20));
            int pageNo = number(json, "currentPage", 1);
            int from = Math.min(tasks.size(), (pageNo - 1) * pageSize);
            JsonArray pageRows = new JsonArray();
            for (JsonObject task : tasks.subList(from, Math.min(tasks.size(), from + pageSize))) pageRows.add(task);
            JsonObject data = new JsonObject();
            data.add("tchCourseTaskInfo", pageRows);
            List<JsonObject> rows = new ArrayList<>();
            rows.add(data);
            // total counts pages: the list stops asking once the page number reaches it
            return page(rows, Math.max(1, (tasks.size() + pageSize - 1) / pageSize));
        });

        // the student starts a task (S01 -> S02) or leaves it, adding the time spent
        rest.on("teach/saveStudentTask", (json, request) -> {
            JsonObject task = store.first("courseTasks", "taskId", text(json, "taskId"));
            if (task == null) return fail("任务不存在");
            JsonObject row = studentTask(text(json, "accountNo"), task);
            if ("S01".equals(text(row, "isFinsh"))) row.addProperty("isFinsh", "S02");
            row.addProperty("duration_student", String.valueOf(number(row, "duration_student", 0) + number(json, "duration", 0)));
            saveStudentTask(row);
            return ok(new JsonObject());
        });

        // a task with its paper (and the student's answers, scored once handed in)
        RestBackend.Handler detail = (json, request) -> {
            JsonObject task = store.first("courseTasks", "taskId", text(json, "taskId"));
            if (task == null) return fail("任务不存在");
            return ok(taskDetail(text(json, "accountNo"), task));
        };
        rest.on("teach/getCourseTaskDetail", detail);
        rest.on("teachNew/getCourseTaskDetail", detail);

        // one question's answer, kept until the hand-in (the request body is the answer as JSON)
        rest.on("teach/saveExamAnswerV2", (json, request) -> {
            JsonObject answer = new JsonParser().parse(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("answer");
            JsonObject task = store.first("courseTasks", "taskId", text(answer, "taskId"));
            if (task == null) return fail("任务不存在");
            String accountNo = text(answer, "accountNo");
            keepAnswer(accountNo, text(task, "taskId"), text(answer, "examId"), text(answer, "answer"));
            JsonObject studentTask = studentTask(accountNo, task);
            if ("S01".equals(text(studentTask, "isFinsh"))) studentTask.addProperty("isFinsh", "S02");
            studentTask.addProperty("duration_student", String.valueOf(number(answer, "duration", 0)));
            saveStudentTask(studentTask);
            return ok(new JsonObject());
        });

        // the hand-in (isFinish S03): scores every auto-scored question and closes the task for the student;
        // answers sent along (tchExamResultInfo: a paper answered in class, the self-study sheet) are kept
        // first, S02 only keeps them
        rest.on("teach/commitExamResultV3", (json, request) -> {
            JsonObject task = store.first("courseTasks", "taskId", text(json, "taskId"));
            if (task == null) return fail("任务不存在");
            String accountNo = text(json, "accountNo");
            if (json.has("tchExamResultInfo") && json.get("tchExamResultInfo").isJsonArray()) {
                for (JsonElement element : json.getAsJsonArray("tchExamResultInfo")) {
                    JsonObject result = element.getAsJsonObject();
                    keepAnswer(accountNo, text(task, "taskId"), text(result, "examId"), text(result, "result"));
                }
            }
            if ("S02".equals(text(json, "isFinish"))) {
                JsonObject row = studentTask(accountNo, task);
                row.addProperty("isFinsh", "S02");
                row.addProperty("duration_student", String.valueOf(number(json, "duration", 0)));
                saveStudentTask(row);
                return ok(new JsonObject());
            }
            float total = 0;
            for (JsonObject exam : store.where("testPaperExams", "testPaperId", text(task, "testPaperId"))) {
                JsonObject answer = store.first("examAnswers", "key", accountNo + "/" + text(task, "taskId") + "/" + text(exam, "examId"));
                if (answer == null || !"1".equals(text(exam, "autoScoring"))) continue;
                boolean right = sameAnswer(text(answer, "answer"), text(exam, "answer"));
                float score = right ? exam.get("examScore").getAsFloat() : 0;
                JsonObject marked = new JsonObject();
                marked.addProperty("isRight", right ? "I01" : "I03"); // the app reads I01 right, I03 wrong
                marked.addProperty("score", score);
                store.update("examAnswers", "key", text(answer, "key"), marked);
                total += score;
                if (!right) addMistake(accountNo, task, exam, text(answer, "answer"));
            }
            JsonObject row = studentTask(accountNo, task);
            row.addProperty("isFinsh", "S03");
            row.addProperty("finishDate", DiscussEndpoints.now());
            row.addProperty("studentScore", total);
            row.addProperty("duration_student", String.valueOf(number(json, "duration", 0)));
            saveStudentTask(row);
            return ok(new JsonObject());
        });
    }

    private static JsonObject resourceCount(String type, int count) {
        JsonObject row = new JsonObject();
        row.addProperty("resourceType", type);
        row.addProperty("resourceCount", count);
        return row;
    }

    private void registerCourses(RestBackend rest) {
        // the class's courses (filtered by subject, term, grade), each with the class's subjects; without a class
        // (the teacher's micro-lessons), those of the classes the teacher teaches
        rest.on("teach/getClassTeachCourseInfo", (json, request) -> {
            String classId = text(json, "classId");
            List<JsonObject> classCourses = store.where("teachCourses", "classId", classId);
            if (classId.isEmpty()) {
                for (JsonObject taught : store.where("teacherClasses", "accountNo", text(json, "operateAccountNo"))) {
                    for (JsonObject course : store.where("teachCourses", "classId", text(taught, "classId"))) {
                        if (!classCourses.contains(course)) classCourses.add(course);
                    }
                }
            }
            Map<String, JsonObject> subjects = new LinkedHashMap<>();
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject course : classCourses) {
                JsonObject subject = new JsonObject();
                subject.add("subject_type", course.get("subjectType"));
                subject.add("subject_type_name", course.get("subjectTypeName"));
                subjects.put(text(course, "subjectType"), subject);
                if (!matches(json, course, "subjectType") || !matches(json, course, "termType") || !matches(json, course, "classGrade")) continue;
                courses.add(course);
            }
            JsonArray subjectList = new JsonArray();
            for (JsonObject subject : subjects.values()) subjectList.add(subject);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : courses) {
                int open = 0;
                for (JsonObject task : store.where("courseTasks", "tchCourseId", text(course, "tchCourseId"))) {
                    if (!"S03".equals(state(text(json, "operateAccountNo"), task))) open++;
                }
                JsonObject info = new JsonObject();
                for (String field : new String[]{"courseName", "tchCourseId", "sysCourseId", "relationSeqId"}) info.addProperty(field, text(course, field));
                info.addProperty("taskCount", String.valueOf(open));
                JsonObject dates = new JsonObject();
                dates.add("startDate", course.get("startDate"));
                dates.add("endDate", course.get("endDate"));
                JsonArray classCourse = new JsonArray();
                classCourse.add(dates);
                info.add("tchClassCourseInfo", classCourse);
                JsonObject row = new JsonObject();
                row.add("subjectTypeList", subjectList);
                row.add("tchCourseInfo", info);
                // the course's tasks (R11) and courseware (R01), as the class's course list counts them
                JsonArray resourceCount = new JsonArray();
                resourceCount.add(resourceCount("R11", store.where("courseTasks", "tchCourseId", text(course, "tchCourseId")).size()));
                resourceCount.add(resourceCount("R01", store.where("coursewares", "tchCourseId", text(course, "tchCourseId")).size()));
                row.add("resourceCount", resourceCount);
                rows.add(row);
            }
            if (rows.isEmpty() && subjectList.size() > 0) {
                // no course for the filters: the subjects still come back (the statistics read them)
                JsonObject row = new JsonObject();
                row.add("subjectTypeList", subjectList);
                rows.add(row);
                return page(rows, 1);
            }
            JsonObject pageJson = new JsonObject();
            pageJson.addProperty("pageSize", number(json, "pageSize", 20));
            pageJson.addProperty("currentPage", number(json, "currentPage", 1));
            return RestBackend.paged(rows, pageJson);
        });

        // a course's resources: courseware (R01, of the given kinds "C01|C04") or papers (R02)
        rest.on("teach/getTeachCourseResDetail", (json, request) -> {
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"tchCourseId", "sysCourseId", "relationSeqId"}) detail.addProperty(field, number(json, field, 0));
            detail.addProperty("resourceType", text(json, "resourceType"));
            detail.addProperty("is_set_visable", 1);
            JsonArray coursewares = new JsonArray();
            JsonArray papers = new JsonArray();
            List<String> kinds = new ArrayList<>();
            for (String kind : text(json, "coursewareClassify").split("\\|")) if (!kind.isEmpty()) kinds.add(kind);
            if ("R02".equals(text(json, "resourceType"))) {
                for (JsonObject paper : pageOf(store.where("testPapers", "tchCourseId", text(json, "tchCourseId")), json)) papers.add(paper);
            } else {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject courseware : store.where("coursewares", "tchCourseId", text(json, "tchCourseId"))) {
                    if (kinds.isEmpty() || kinds.contains(text(courseware, "coursewareClassify"))) rows.add(courseware);
                }
                for (JsonObject courseware : pageOf(rows, json)) coursewares.add(courseware);
            }
            detail.add("courseware", coursewares);
            detail.add("testPaperInfo", papers);
            List<JsonObject> rows = new ArrayList<>();
            rows.add(detail);
            return page(rows, 1);
        });

        // a paper's questions section by section (its answers are not sent)
        rest.on("resource/getTestPaperExamInfo", (json, request) -> {
            JsonArray sections = new JsonArray();
            for (JsonElement paper : paperSections(text(json, "testPaperId"), null, null)) {
                JsonObject section = paper.getAsJsonObject();
                section.add("sectionExamList", section.remove("sectionExam"));
                sections.add(section);
            }
            JsonObject answer = page(new ArrayList<>(), 0);
            answer.add("testPaperSectionList", sections);
            return answer;
        });

        // the student makes a task of a course's paper for themselves
        rest.on("teachNew/addStudentTask", (json, request) -> {
            String accountNo = text(json, "operateAccountNo");
            JsonObject user = store.first("users", "accountNo", accountNo);
            JsonObject course = store.first("teachCourses", "tchCourseId", text(json, "tchCourseId"));
            if (user == null || course == null) return fail("课程不存在");
            JsonObject task = new JsonObject();
            task.addProperty("taskId", store.nextId("courseTasks", "taskId"));
            task.addProperty("taskName", text(json, "taskName"));
            task.addProperty("taskType", "T03");
            task.add("classId", user.get("classId"));
            task.addProperty("ownerAccountNo", accountNo);
            for (String field : new String[]{"tchCourseId", "subjectType", "subjectTypeName", "classGrade", "termType", "sysCourseId", "courseName"}) {
                task.add(field, course.get(field));
            }
            task.addProperty("testPaperId", text(json, "testPaperId"));
            task.addProperty("duration", text(json, "duration"));
            task.addProperty("description", "");
            task.addProperty("modifyAfterSubmit", "M02");
            task.addProperty("allowComments", "M01");
            task.addProperty("taskOrigin", text(json, "taskOrigin"));
            task.addProperty("startDate", DiscussEndpoints.now());
            task.addProperty("endDate", "2099-12-31 23:59:59");
            store.insert("courseTasks", task);
            return ok(task);
        });

        // the micro-lesson packages shared with the student's class
        rest.on("resource/getWarePackageByStudentAccountNo", (json, request) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pack : store.where("microPackages", "classId", text(json, "classId"))) {
                if (!matches(json, pack, "subjectType")) continue;
                pack.addProperty("resourceCount", String.valueOf(store.where("microPackageResources", "packageId", text(pack, "packageId")).size()));
                rows.add(pack);
            }
            return RestBackend.paged(rows, json);
        });

        // the lessons of a package
        rest.on("resource/getMicroCoursePackageResource", (json, request) ->
            RestBackend.paged(store.where("microPackageResources", "packageId", text(json, "packageId")), json));
    }

    private void registerStatistics(RestBackend rest) {
        // how many of the subject's tasks the student has finished, by task kind
        rest.on("teach/statStuTaskFinishInfo", (json, request) -> {
            String accountNo = text(json, "accountNo");
            Map<String, int[]> byType = new LinkedHashMap<>();
            int total = 0;
            int finished = 0;
            for (JsonObject task : tasksOf(accountNo)) {
                if (!matches(json, task, "subjectType") || !matches(json, task, "termType") || !matches(json, task, "classGrade")) continue;
                int[] counts = byType.computeIfAbsent(text(task, "taskType"), k -> new int[2]);
                counts[0]++;
                total++;
                if ("S03".equals(state(accountNo, task))) {
                    counts[1]++;
                    finished++;
                }
            }
            JsonArray taskCount = new JsonArray();
            for (Map.Entry<String, int[]> type : byType.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("tast_type", type.getKey());
                row.addProperty("total_count", type.getValue()[0]);
                row.addProperty("total_finish", type.getValue()[1]);
                taskCount.add(row);
            }
            JsonObject account = new JsonObject();
            account.addProperty("account_no", accountNo);
            account.addProperty("total_count", String.valueOf(total));
            account.addProperty("total_finish", String.valueOf(finished));
            account.addProperty("finish_precent", total == 0 ? "0%" : (finished * 100 / total) + "%");
            JsonArray accounts = new JsonArray();
            accounts.add(account);
            JsonObject data = new JsonObject();
            data.add("tchCourseTaskCount", taskCount);
            data.add("statAccount", total == 0 ? null : accounts);
            data.add("statList", new JsonArray());
            return ok(data);
        });

        // the student's paper scores of the subject handed in between startDate and endDate
        rest.on("counter/getStudentScoreStatistics", (json, request) -> {
            String accountNo = text(json, "accountNo");
            String from = text(json, "startDate");
            String to = text(json, "endDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject task : tasksOf(accountNo)) {
                if (!matches(json, task, "subjectType")) continue;
                JsonObject row = studentTask(accountNo, task);
                String date = text(row, "finishDate");
                if (!"S03".equals(text(row, "isFinsh")) || date.compareTo(from) < 0 || date.compareTo(to) > 0) continue;
                float sum = 0;
                int count = 0;
                for (JsonObject other : store.where("studentTasks", "taskId", text(task, "taskId"))) {
                    if (!"S03".equals(text(other, "isFinsh"))) continue;
                    sum += other.get("studentScore").getAsFloat();
                    count++;
                }
                JsonObject score = new JsonObject();
                score.add("courseName", task.get("taskName"));
                score.add("subjectName", task.get("subjectTypeName"));
                score.addProperty("scoreDate", date);
                score.add("statisticsScore", row.get("studentScore"));
                score.addProperty("avgScore", String.valueOf(sum / count));
                rows.add(score);
            }
            return ok(rows);
        });

        // the class's points ranking
        rest.on("counter/getClassCounterSummary", (json, request) -> {
            List<JsonObject> students = new ArrayList<>();
            for (JsonObject member : store.where("classStudents", "classId", text(json, "classId"))) {
                int points = 0;
                for (JsonObject counter : store.where("counters", "accountNo", text(member, "accountNo"))) {
                    points += number(counter, "counterValue", 0);
                }
                JsonObject student = new JsonObject();
                student.addProperty("accountNo", Long.parseLong(text(member, "accountNo")));
                student.add("studentName", member.get("studentName"));
                student.add("iconUrl", member.get("iconUrl"));
                student.addProperty("counterValue", points);
                students.add(student);
            }
            students.sort((a, b) -> b.get("counterValue").getAsInt() - a.get("counterValue").getAsInt());
            JsonArray list = new JsonArray();
            for (int i = 0; i < students.size(); i++) {
                students.get(i).addProperty("rank", String.valueOf(i + 1));
                list.add(students.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("userCounterList", list);
            return ok(data);
        });

        // the knowledge points of the subject's questions: answered right / answered (one student or the class)
        rest.on("counter/getUserKnowledgePointCounter", (json, request) -> {
            Map<String, Map<String, Map<String, int[]>>> sections = new LinkedHashMap<>();
            for (JsonObject task : store.where("courseTasks", "classId", text(json, "classId"))) {
                if (!matches(json, task, "subjectType") || !matches(json, task, "termType") || !matches(json, task, "classGrade")) continue;
                for (JsonObject answer : store.where("examAnswers", "taskId", text(task, "taskId"))) {
                    if (!answer.has("isRight")) continue;
                    if (!text(json, "accountNo").isEmpty() && !text(json, "accountNo").equals(text(answer, "accountNo"))) continue;
                    JsonObject exam = store.first("testPaperExams", "examId", text(answer, "examId"));
                    JsonObject point = exam == null ? null : store.first("knowledgePoints", "knowledgePointId", text(exam, "knowledgePointId"));
                    if (point == null) continue;
                    int[] counts = sections.computeIfAbsent(text(point, "sectionName"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(text(point, "courseName"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(text(point, "knowledgePointName"), k -> new int[2]);
                    counts[0]++;
                    if ("I01".equals(text(answer, "isRight"))) counts[1]++;
                }
            }
            JsonArray sectionItems = new JsonArray();
            for (Map.Entry<String, Map<String, Map<String, int[]>>> section : sections.entrySet()) {
                JsonArray courseItems = new JsonArray();
                for (Map.Entry<String, Map<String, int[]>> course : section.getValue().entrySet()) {
                    JsonArray pointItems = new JsonArray();
                    for (Map.Entry<String, int[]> point : course.getValue().entrySet()) {
                        JsonObject item = new JsonObject();
                        item.addProperty("knowledgePointName", point.getKey());
                        item.addProperty("totalCount", point.getValue()[0]);
                        item.addProperty("rigthCount", point.getValue()[1]);
                        pointItems.add(item);
                    }
                    JsonObject courseItem = new JsonObject();
                    courseItem.addProperty("courseName", course.getKey());
                    courseItem.add("knowledgePointItem", pointItems);
                    courseItems.add(courseItem);
                }
                JsonObject sectionItem = new JsonObject();
                sectionItem.addProperty("sectionName", section.getKey());
                sectionItem.add("courseKnowledgePointItem", courseItems);
                sectionItems.add(sectionItem);
            }
            JsonObject data = new JsonObject();
            data.add("sectionItemList", sectionItems);
            return ok(data);
        });
    }

    /** the rows of the page asked for (currentPage from 1, pageSize) */
    private static List<JsonObject> pageOf(List<JsonObject> rows, JsonObject json) {
        int size = number(json, "pageSize", rows.size());
        int from = Math.min(rows.size(), Math.max(0, (number(json, "currentPage", 1) - 1) * size));
        return rows.subList(from, Math.min(rows.size(), from + Math.max(size, 0)));
    }

    /** the row's field is empty (any) or the request's value, or the request sends none */
    static boolean matches(JsonObject json, JsonObject row, String field) {
        return text(json, field).isEmpty() || text(row, field).isEmpty() || text(json, field).equals(text(row, field));
    }

    private void registerMistakes(RestBackend rest) {
        // the subjects with mistakes, with how many
        rest.on("teach/getErrorExamBySubjectType", (json, request) -> {
            Map<String, JsonObject> bySubject = new LinkedHashMap<>();
            for (JsonObject row : mistakes(json, text(json, "accountNo"))) {
                JsonObject subject = bySubject.get(text(row, "subjectType"));
                if (subject == null) {
                    subject = new JsonObject();
                    subject.add("subjectType", row.get("subjectType"));
                    subject.add("subjectName", row.get("subjectTypeName"));
                    subject.addProperty("errorCount", "0");
                    bySubject.put(text(row, "subjectType"), subject);
                }
                subject.addProperty("errorCount", String.valueOf(number(subject, "errorCount", 0) + 1));
            }
            return ok(new ArrayList<>(bySubject.values()));
        });

        // one subject's mistakes grouped by course
        rest.on("teach/getErrorExamList", (json, request) -> {
            Map<String, JsonObject> byCourse = new LinkedHashMap<>();
            for (JsonObject row : mistakes(json, text(json, "accountNo"))) {
                JsonObject course = byCourse.get(text(row, "sysCourseId"));
                if (course == null) {
                    course = new JsonObject();
                    course.add("subjectType", row.get("subjectType"));
                    course.add("sysCourseId", row.get("sysCourseId"));
                    course.add("courseName", row.get("courseName"));
                    course.addProperty("errorCount", "0");
                    byCourse.put(text(row, "sysCourseId"), course);
                }
                course.addProperty("errorCount", String.valueOf(number(course, "errorCount", 0) + 1));
            }
            return RestBackend.paged(new ArrayList<>(byCourse.values()), json);
        });

        // one course's mistaken questions
        rest.on("teach/getErrorExamDetail", (json, request) -> {
            JsonArray questions = new JsonArray();
            for (JsonObject row : mistakes(json, text(json, "operateAccountNo"))) questions.add(mistakeQuestion(row));
            JsonObject data = new JsonObject();
            data.add("classGrade", json.get("classGrade"));
            data.add("subjectType", json.get("subjectType"));
            data.add("examQuestionInfo", questions);
            List<JsonObject> rows = new ArrayList<>();
            rows.add(data);
            return page(rows, 1);
        });

        // a redo: each answer is checked; a right one moves its question to the history
        rest.on("teach/commitErrorExamV2", (json, request) -> {
            String accountNo = text(json, "accountNo");
            JsonArray questions = new JsonArray();
            for (JsonElement element : json.getAsJsonArray("errorExamList")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject row = store.first("errorExams", "key", accountNo + "/" + text(item, "examId"));
                JsonObject exam = store.first("testPaperExams", "examId", text(item, "examId"));
                if (row == null || exam == null) continue;
                boolean right = sameAnswer(text(item, "answer"), text(exam, "answer"));
                JsonObject changes = new JsonObject();
                changes.addProperty("studentAnswer", text(item, "answer"));
                changes.addProperty("isRight", right ? "I01" : "I03");
                changes.addProperty("count", String.valueOf(number(row, "count", 0) + 1));
                changes.addProperty("rightCount", String.valueOf(number(row, "rightCount", 0) + (right ? 1 : 0)));
                if (right) changes.addProperty("historyErrorExam", "H02");
                store.update("errorExams", "key", text(row, "key"), changes);
                questions.add(mistakeQuestion(store.first("errorExams", "key", text(row, "key"))));
            }
            JsonObject data = new JsonObject();
            data.add("classGrade", json.get("classGrade"));
            data.add("subjectType", json.get("subjectType"));
            data.add("examQuestionInfo", questions);
            return ok(data);
        });
    }

    /** every answer the student handed in for the task is marked (right or wrong) */
    private boolean allMarked(String accountNo, JsonObject task) {
        for (JsonObject answer : store.where("examAnswers", "taskId", text(task, "taskId"))) {
            if (accountNo.equals(text(answer, "accountNo")) && !answer.has("isRight")) return false;
        }
        return true;
    }

    /** the student's answer to a question of a task, until the hand-in scores it */
    private void keepAnswer(String accountNo, String taskId, String examId, String answer) {
        JsonObject row = new JsonObject();
        row.addProperty("accountNo", accountNo);
        row.addProperty("taskId", taskId);
        row.addProperty("examId", examId);
        row.addProperty("key", accountNo + "/" + taskId + "/" + examId);
        row.addProperty("answer", answer);
        store.remove("examAnswers", "key", text(row, "key"));
        store.insert("examAnswers", row);
    }

    /** a wrong answer goes into the student's mistake book (once per question while it is current) */
    private void addMistake(String accountNo, JsonObject task, JsonObject exam, String answer) {
        String key = accountNo + "/" + text(exam, "examId");
        JsonObject old = store.first("errorExams", "key", key);
        if (old != null && "H01".equals(text(old, "historyErrorExam"))) return;
        store.remove("errorExams", "key", key);
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("accountNo", accountNo);
        row.add("examId", exam.get("examId"));
        for (String field : new String[]{"subjectType", "subjectTypeName", "classGrade", "termType", "sysCourseId", "courseName"}) {
            row.add(field, task.get(field));
        }
        row.addProperty("result", answer);
        row.addProperty("count", "0");
        row.addProperty("rightCount", "0");
        row.addProperty("historyErrorExam", "H01");
        store.insert("errorExams", row);
    }

    /** the student's mistakes as the filters ask: grade, term (empty: all), current (H01) or history (H02) */
    private List<JsonObject> mistakes(JsonObject json, String accountNo) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("errorExams", "accountNo", accountNo)) {
            if (!text(json, "classGrade").isEmpty() && !text(json, "classGrade").equals(text(row, "classGrade"))) continue;
            if (!matches(json, row, "termType")) continue;
            if (!text(json, "subjectType").isEmpty() && !text(json, "subjectType").equals(text(row, "subjectType"))) continue;
            if (!text(json, "sysCourseId").isEmpty() && !text(json, "sysCourseId").equals(text(row, "sysCourseId"))) continue;
            String history = text(json, "historyErrorExam").isEmpty() ? "H01" : text(json, "historyErrorExam");
            if (!history.equals(text(row, "historyErrorExam"))) continue;
            rows.add(row);
        }
        return rows;
    }

    /** a mistake with its question, as the mistake book and the redo screen show it */
    private JsonObject mistakeQuestion(JsonObject row) {
        JsonObject exam = store.first("testPaperExams", "examId", text(row, "examId"));
        JsonObject question = new JsonObject();
        for (String field : new String[]{"examId", "title", "answer", "autoScoring", "examExplain", "answerType", "optionCount"}) {
            question.add(field, exam.get(field));
        }
        question.addProperty("groupId", 0);
        for (String field : new String[]{"result", "count", "rightCount", "studentAnswer", "isRight"}) {
            question.add(field, row.get(field));
        }
        question.add("groupExamList", new JsonArray());
        return question;
    }

    /** an answer compared as the app writes it: "<p>B</p>" is B, blanks joined with "|||" in order */
    static boolean sameAnswer(String given, String right) {
        return plain(given).equalsIgnoreCase(plain(right)) && !plain(right).isEmpty();
    }

    private static String plain(String answer) {
        return answer.replaceAll("<[^>]+>", "").replace("&nbsp;", " ").trim();
    }

    /** the tasks of the student's class */
    private List<JsonObject> tasksOf(String accountNo) {
        JsonObject user = store.first("users", "accountNo", accountNo);
        return user == null ? new ArrayList<>() : tasksOf(accountNo, text(user, "classId"));
    }

    /** the tasks of the class, but those that another student made for themselves */
    private List<JsonObject> tasksOf(String accountNo, String classId) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject task : store.where("courseTasks", "classId", classId)) {
            if (text(task, "ownerAccountNo").isEmpty() || accountNo.equals(text(task, "ownerAccountNo"))) tasks.add(task);
        }
        return tasks;
    }

    private String state(String accountNo, JsonObject task) {
        return text(studentTask(accountNo, task), "isFinsh");
    }

    /** the student's row of the task (S01, nothing done, when there is none yet) */
    private JsonObject studentTask(String accountNo, JsonObject task) {
        JsonObject row = store.first("studentTasks", "key", accountNo + "/" + text(task, "taskId"));
        if (row != null) return row;
        row = new JsonObject();
        row.addProperty("key", accountNo + "/" + text(task, "taskId"));
        row.addProperty("accountNo", accountNo);
        row.add("taskId", task.get("taskId"));
        row.add("classId", task.get("classId"));
        row.add("tchCourseId", task.get("tchCourseId"));
        row.addProperty("isFinsh", "S01");
        row.addProperty("duration_student", "0");
        row.addProperty("studentScore", 0);
        return row;
    }

    private void saveStudentTask(JsonObject row) {
        store.remove("studentTasks", "key", text(row, "key"));
        store.insert("studentTasks", row);
    }

    /** a task as the task list shows it, with the class's dates and the student's state */
    private JsonObject taskInfo(String accountNo, JsonObject task) {
        JsonObject info = task.deepCopy();
        // a task without a paper sends no paper id (the class's task list reads it as a number)
        if (text(task, "testPaperId").isEmpty()) info.remove("testPaperId");
        JsonObject cls = new JsonObject();
        cls.add("classId", task.get("classId"));
        cls.addProperty("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        cls.add("startDate", task.get("startDate"));
        cls.add("endDate", task.get("endDate"));
        int done = 0;
        int running = 0;
        List<JsonObject> students = store.where("studentTasks", "taskId", text(task, "taskId"));
        for (JsonObject row : students) {
            if ("S03".equals(text(row, "isFinsh"))) done++;
            else if ("S02".equals(text(row, "isFinsh"))) running++;
        }
        int all = store.where("classStudents", "classId", text(task, "classId")).size();
        cls.addProperty("allCount", String.valueOf(all));
        cls.addProperty("finshCount", String.valueOf(done));
        cls.addProperty("runningCount", String.valueOf(running));
        cls.addProperty("notStartCount", String.valueOf(Math.max(0, all - done - running)));
        JsonArray classes = new JsonArray();
        classes.add(cls);
        info.add("tchClassTastInfo", classes);
        JsonObject student = new JsonObject();
        JsonObject row = studentTask(accountNo, task);
        student.add("classId", task.get("classId"));
        student.add("tchCourseId", task.get("tchCourseId"));
        student.add("isFinsh", row.get("isFinsh"));
        info.add("tchStudentTastInfo", student);
        return info;
    }

    /** the task's detail: its paper section by section, with the student's answers */
    private JsonObject taskDetail(String accountNo, JsonObject task) {
        JsonObject row = studentTask(accountNo, task);
        JsonObject detail = new JsonObject();
        detail.add("taskId", task.get("taskId"));
        detail.add("tchCourseId", task.get("tchCourseId"));
        detail.add("resourceType", task.get("taskType"));
        detail.addProperty("duration", number(task, "duration", 0));
        detail.add("duration_student", row.get("duration_student"));
        detail.add("studentScore", row.get("studentScore"));
        for (String field : new String[]{"courseware", "discussInfo"}) {
            if (task.has(field)) detail.add(field, task.get(field));
        }
        detail.add("testPaperInfo", paperSections(text(task, "testPaperId"), accountNo, task));
        if (task.has("spokenId")) detail.add("resSpokenResourceInfo", SpokenEndpoints.resources(store, accountNo, task));
        return detail;
    }

    /** a paper section by section; with a student and a task, the student's answers (scored once handed in) */
    private JsonArray paperSections(String testPaperId, String accountNo, JsonObject task) {
        boolean handedIn = task != null && "S03".equals(state(accountNo, task));
        Map<String, JsonObject> sections = new LinkedHashMap<>();
        for (JsonObject exam : store.where("testPaperExams", "testPaperId", testPaperId)) {
            JsonObject section = sections.get(text(exam, "sectionNumber"));
            if (section == null) {
                section = new JsonObject();
                JsonObject info = new JsonObject();
                info.add("testPaperId", exam.get("testPaperId"));
                info.add("sectionNumber", exam.get("sectionNumber"));
                info.add("sectionName", exam.get("sectionName"));
                info.addProperty("sectionExamNum", 0);
                info.addProperty("sectionScore", 0f);
                section.add("testPaperSectionInfo", info);
                section.add("sectionExam", new JsonArray());
                sections.put(text(exam, "sectionNumber"), section);
            }
            JsonObject info = section.getAsJsonObject("testPaperSectionInfo");
            info.addProperty("sectionExamNum", info.get("sectionExamNum").getAsInt() + 1);
            info.addProperty("sectionScore", info.get("sectionScore").getAsFloat() + exam.get("examScore").getAsFloat());

            JsonObject examInfo = new JsonObject();
            for (String field : new String[]{"examId", "examIndex", "examScore", "testPaperId"}) examInfo.add(field, exam.get(field));
            examInfo.add("sectionType", exam.get("answerType"));
            examInfo.addProperty("groupId", 0);
            examInfo.addProperty("examNumber", 1);
            JsonObject question = new JsonObject();
            for (String field : new String[]{"examId", "title", "titleType", "titleDegree", "answerType", "autoScoring", "optionCount", "examExplain"}) {
                question.add(field, exam.get(field));
            }
            question.addProperty("groupId", 0);
            JsonObject answer = task == null ? null : store.first("examAnswers", "key", accountNo + "/" + text(task, "taskId") + "/" + text(exam, "examId"));
            question.addProperty("studentAnswer", answer == null ? "" : text(answer, "answer"));
            if (handedIn) {
                // the right answer is shown only after the hand-in
                question.add("answer", exam.get("answer"));
                boolean marked = answer != null && answer.has("isRight");
                question.addProperty("isMark", marked ? "I01" : "I02");
                question.addProperty("isRight", marked ? text(answer, "isRight") : "");
                question.addProperty("score", marked ? answer.get("score").getAsFloat() : 0f);
            }
            JsonObject sectionExam = new JsonObject();
            sectionExam.add("sectionExamInfo", examInfo);
            sectionExam.add("examQuestion", question);
            sectionExam.add("testPaperExamGroup", new JsonArray());
            section.getAsJsonArray("sectionExam").add(sectionExam);
        }
        JsonArray papers = new JsonArray();
        for (JsonObject section : sections.values()) papers.add(section);
        return papers;
    }

    static String text(JsonObject json, String field) {
        JsonElement value = json == null ? null : json.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int number(JsonObject json, String field, int otherwise) {
        try {
            return text(json, field).isEmpty() ? otherwise : (int) Double.parseDouble(text(json, field));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
