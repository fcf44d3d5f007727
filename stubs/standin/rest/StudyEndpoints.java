package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Store;

import static standin.rest.PreviewEndpoints.matches;
import static standin.rest.PreviewEndpoints.number;
import static standin.rest.PreviewEndpoints.text;
import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.ok;
import static standin.rest.RestBackend.page;

/**
 * Stand-in for the backend's self-study: the school's subjects, textbooks, grade terms and
 * textbook chapters (textBooks, gradeTerms, textBookCourses; a chapter's course is a sysCourseId), the
 * courseware of chosen courses, and self-made tests: the question types of the chosen courses, a new paper
 * filled with questions of those types (copied from the papers of those courses), a self-study task of it
 * (personType P02, task type T11, in the school's self-study class of selfStudyConfigs), its list, a
 * self-scored subjective answer, the knowledge-point analysis, and question error reports.
 */
final class StudyEndpoints implements RestBackend.Area {

    private Store store;

    @Override public void register(RestBackend rest) {
        store = rest.store();
        registerTextbooks(rest);
        registerTests(rest);
    }

    private void registerTextbooks(RestBackend rest) {
        // the subjects of a school stage (yearSection Y01 primary, Y02 junior, Y03 senior)
        rest.on("resource/getSubjectType", (json, request) -> {
            JsonArray subjects = new JsonArray();
            for (JsonObject subject : store.where("subjects", "yearSection", text(json, "yearSection"))) {
                JsonObject row = new JsonObject();
                row.add("subjectType", subject.get("subjectType"));
                row.add("subjectName", subject.get("subjectName"));
                subjects.add(row);
            }
            return withList("resSubjectTypeInfoList", subjects);
        });

        // the textbook editions of a stage
        rest.on("resource/getTextBookVersionInfo", (json, request) -> {
            Map<String, JsonObject> editions = new LinkedHashMap<>();
            for (JsonObject book : store.where("textBooks", "yearSection", text(json, "yearSection"))) {
                JsonObject row = new JsonObject();
                row.add("textBookId", book.get("textBookId"));
                row.add("textBookName", book.get("textBookName"));
                editions.putIfAbsent(text(book, "textBookId"), row);
            }
            JsonArray list = new JsonArray();
            for (JsonObject row : editions.values()) list.add(row);
            return withList("textbookVersionList", list);
        });

        // the edition the school uses for a subject, grade and term
        rest.on("resource/getDefaultTextBookVersionInfo", (json, request) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject book : store.all("textBooks")) {
                if (!matches(json, book, "subjectType") || !matches(json, book, "classGrade") || !matches(json, book, "termType")) continue;
                rows.add(book);
                break;
            }
            return ok(rows);
        });

        // the grade terms of a stage (七年级上册, ...)
        rest.on("resource/getGradeTermInfo", (json, request) -> {
            JsonArray terms = new JsonArray();
            for (JsonObject term : store.where("gradeTerms", "yearSection", text(json, "yearSection"))) terms.add(term);
            return withList("resGradeTermList", terms);
        });

        // a textbook's chapter tree for a grade term and subject (courseId 0: a heading)
        rest.on("resource/getTextBookCourseInfo", (json, request) -> {
            JsonArray nodes = new JsonArray();
            for (JsonObject node : store.where("textBookCourses", "textBookId", text(json, "textBookId"))) {
                if (matches(json, node, "gradeTermId") && matches(json, node, "subjectType")) nodes.add(node);
            }
            return withList("resTextbookCourseInfoList", nodes);
        });

        // the videos (C01) or documents (C02) of the chosen courses, page by page
        rest.on("resource/getResCourseWareInfo", (json, request) -> {
            Set<String> courses = courseIds(json, "sysCourseIdList");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject courseware : store.where("coursewares", "coursewareClassify", text(json, "queryType"))) {
                JsonObject course = store.first("teachCourses", "tchCourseId", text(courseware, "tchCourseId"));
                if (course == null || !courses.contains(text(course, "sysCourseId"))) continue;
                JsonObject row = new JsonObject();
                row.add("resCourseWareInfo", courseware);
                row.add("userName", courseware.get("belongAccountName"));
                row.addProperty("orderValue", "");
                row.addProperty("downLoadCount", 0);
                row.addProperty("useCount", 0);
                row.addProperty("collectCount", 0);
                rows.add(row);
            }
            // the page asked for, with the number of pages as total (the shelf loads more until its page reaches it)
            JsonObject answer = RestBackend.paged(rows, json);
            answer.add("resCourseWareOrderInfoList", answer.remove("data"));
            answer.add("data", new JsonArray());
            return answer;
        });
    }

    private void registerTests(RestBackend rest) {
        // the question types found in the chosen courses' papers, with their knowledge points
        rest.on("teach/getTitleTypeCount", (json, request) -> {
            List<JsonObject> exams = questions(courseIds(json, "coureIdList"), null);
            Map<String, JsonObject> types = new LinkedHashMap<>();
            JsonArray points = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject exam : exams) {
                JsonObject type = types.get(text(exam, "titleType"));
                if (type == null) {
                    type = new JsonObject();
                    type.add("examType", exam.get("titleType"));
                    type.add("examTypeName", exam.get("sectionName"));
                    type.addProperty("examCount", 0);
                    type.addProperty("cnt", 0);
                    types.put(text(exam, "titleType"), type);
                }
                type.addProperty("examCount", type.get("examCount").getAsInt() + 1);
                if (seen.add(text(exam, "knowledgePointId"))) points.add(number(exam, "knowledgePointId", 0));
            }
            if (types.isEmpty()) return fail("所选课程下没有试题");
            JsonArray list = new JsonArray();
            for (JsonObject type : types.values()) list.add(type);
            JsonObject data = new JsonObject();
            data.add("titleTypeList", list);
            data.add("pointIdList", points);
            List<JsonObject> rows = new ArrayList<>();
            rows.add(data);
            return ok(rows);
        });

        // a new (empty) paper
        rest.on("resource/addTestPaper", (json, request) -> {
            JsonObject paper = json.getAsJsonObject("testPaperInfo").deepCopy();
            paper.addProperty("testPaperId", store.nextId("testPapers", "testPaperId"));
            paper.addProperty("belongAccountNo", number(json, "operateAccountNo", 0));
            store.insert("testPapers", paper);
            JsonObject answer = page(new ArrayList<>(), 0);
            answer.add("testPaperInfo", paper);
            return answer;
        });

        // fills a new paper: per rule {type, cnt} that many questions of that type on the knowledge points
        rest.on("teach/collectExamQuestions", (json, request) -> {
            JsonObject paper = store.first("testPapers", "testPaperId", text(json, "testPaperId"));
            if (paper == null) return fail("试卷不存在");
            Set<String> points = new LinkedHashSet<>();
            for (JsonElement point : json.getAsJsonArray("knowledgePoints")) points.add(point.getAsString());
            int index = 0;
            int objective = 0;
            int subjective = 0;
            float total = 0;
            for (JsonElement element : json.getAsJsonArray("examRuleList")) {
                JsonObject rule = element.getAsJsonObject();
                int wanted = number(rule, "cnt", 0);
                for (JsonObject exam : questions(null, points)) {
                    if (wanted == 0) break;
                    if (!text(exam, "titleType").equals(text(rule, "type"))) continue;
                    JsonObject copy = exam.deepCopy();
                    copy.add("testPaperId", paper.get("testPaperId"));
                    copy.addProperty("examIndex", ++index);
                    store.insert("testPaperExams", copy);
                    total += exam.get("examScore").getAsFloat();
                    if ("1".equals(text(exam, "autoScoring"))) objective++;
                    else subjective++;
                    wanted--;
                }
            }
            if (index == 0) return fail("没有符合条件的试题");
            JsonObject changes = new JsonObject();
            changes.addProperty("objectiveItemNum", objective);
            changes.addProperty("subjectiveItemNum", subjective);
            changes.addProperty("score", total);
            store.update("testPapers", "testPaperId", text(paper, "testPaperId"), changes);
            return ok(new JsonObject());
        });

        // the school's self-study setting for a grade, subject and term (its class, course and accounts)
        rest.on("teach/getDefaultConfig", (json, request) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject config : store.all("selfStudyConfigs")) {
                if (matches(json, config, "classGrade") && matches(json, config, "subjectType") && matches(json, config, "termType")) rows.add(config);
            }
            return ok(rows);
        });

        // a self-study task of a paper for the student
        rest.on("teach/addShelfLeanTask", (json, request) -> {
            JsonObject paper = store.first("testPapers", "testPaperId", text(json, "testPaperId"));
            if (paper == null) return fail("试卷不存在");
            JsonObject task = new JsonObject();
            task.addProperty("taskId", store.nextId("courseTasks", "taskId"));
            task.add("taskName", paper.get("testPaperName"));
            task.addProperty("ownerAccountNo", text(json, "accountNo"));
            for (String field : new String[]{"taskType", "personType", "taskOrigin", "classId", "tchCourseId", "testPaperId",
                "subjectType", "classGrade", "termType", "duration"}) {
                task.addProperty(field, text(json, field));
            }
            task.addProperty("startDate", DiscussEndpoints.now());
            task.addProperty("endDate", "2099-12-31 23:59:59");
            store.insert("courseTasks", task);
            JsonObject row = new JsonObject();
            row.add("taskId", task.get("taskId"));
            row.addProperty("tchCourseId", number(task, "tchCourseId", 0));
            List<JsonObject> rows = new ArrayList<>();
            rows.add(row);
            return ok(rows);
        });

        // the student's self-study tasks, newest first, with how many questions were answered right
        rest.on("teach/getSelfLeaning", (json, request) -> {
            String accountNo = text(json, "accountNo");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject task : store.where("courseTasks", "ownerAccountNo", accountNo)) {
                if (!text(json, "personType").equals(text(task, "personType")) || !text(json, "taskType").equals(text(task, "taskType"))) continue;
                if (!matches(json, task, "subjectType") || !matches(json, task, "termType") || !matches(json, task, "classGrade")) continue;
                JsonObject state = store.first("studentTasks", "key", accountNo + "/" + text(task, "taskId"));
                int right = 0;
                for (JsonObject answer : store.where("examAnswers", "taskId", text(task, "taskId"))) {
                    if (accountNo.equals(text(answer, "accountNo")) && "I01".equals(text(answer, "isRight"))) right++;
                }
                JsonObject row = new JsonObject();
                row.add("task_id", task.get("taskId"));
                row.add("tast_name", task.get("taskName"));
                row.add("tast_type", task.get("taskType"));
                row.add("tast_origin", task.get("taskOrigin"));
                row.addProperty("tch_course_id", number(task, "tchCourseId", 0));
                row.addProperty("class_id", number(task, "classId", 0));
                row.addProperty("test_paper_id", number(task, "testPaperId", 0));
                row.addProperty("duration", number(task, "duration", 0));
                row.addProperty("is_finish", state == null ? "S01" : text(state, "isFinsh"));
                row.addProperty("use_duration", state == null ? 0 : number(state, "duration_student", 0));
                row.addProperty("totalExamCount", store.where("testPaperExams", "testPaperId", text(task, "testPaperId")).size());
                row.addProperty("rightExamCount", right);
                row.add("start_date", task.get("startDate"));
                row.add("end_date", task.get("endDate"));
                row.add("register_date", task.get("startDate"));
                rows.add(row);
            }
            Collections.reverse(rows);
            return RestBackend.paged(rows, json);
        });

        // the student scores a subjective answer of a handed-in self-study test
        rest.on("teach/examResultScroe", (json, request) -> {
            String key = text(json, "accountNo") + "/" + text(json, "taskId") + "/" + text(json, "examId");
            JsonObject answer = store.first("examAnswers", "key", key);
            if (answer == null) return fail("没有作答");
            float score = Float.parseFloat(text(json, "studentScore"));
            JsonObject changes = new JsonObject();
            changes.addProperty("score", score);
            changes.addProperty("isRight", score > 0 ? "I01" : "I03");
            store.update("examAnswers", "key", key, changes);
            JsonObject state = store.first("studentTasks", "key", text(json, "accountNo") + "/" + text(json, "taskId"));
            if (state != null) {
                float total = 0;
                for (JsonObject row : store.where("examAnswers", "taskId", text(json, "taskId"))) {
                    if (text(json, "accountNo").equals(text(row, "accountNo")) && row.has("score")) total += row.get("score").getAsFloat();
                }
                JsonObject sum = new JsonObject();
                sum.addProperty("studentScore", total);
                store.update("studentTasks", "key", text(state, "key"), sum);
            }
            return ok(new JsonObject());
        });

        // right and wrong answers of a task by knowledge point
        rest.on("teach/taskAnalysis", (json, request) -> {
            Map<String, int[]> byPoint = new LinkedHashMap<>();
            for (JsonObject answer : store.where("examAnswers", "taskId", text(json, "taskId"))) {
                if (!text(json, "accountNo").equals(text(answer, "accountNo")) || !answer.has("isRight")) continue;
                JsonObject exam = store.first("testPaperExams", "examId", text(answer, "examId"));
                JsonObject point = exam == null ? null : store.first("knowledgePoints", "knowledgePointId", text(exam, "knowledgePointId"));
                if (point == null) continue;
                int[] counts = byPoint.computeIfAbsent(text(point, "knowledgePointName"), k -> new int[2]);
                counts["I01".equals(text(answer, "isRight")) ? 0 : 1]++;
            }
            JsonArray names = new JsonArray();
            JsonArray rights = new JsonArray();
            JsonArray wrongs = new JsonArray();
            for (Map.Entry<String, int[]> point : byPoint.entrySet()) {
                names.add(point.getKey());
                rights.add(point.getValue()[0]);
                wrongs.add(point.getValue()[1]);
            }
            JsonObject data = new JsonObject();
            data.add("knowLedgNameList", names);
            data.add("rightCounts", rights);
            data.add("wrongCounts", wrongs);
            List<JsonObject> rows = new ArrayList<>();
            rows.add(data);
            return ok(rows);
        });

        // a student reports an error in a question
        rest.on("oprExamCorrect/addErrorCorrectInfo", (json, request) -> {
            JsonObject report = new JsonObject();
            for (String field : new String[]{"operateAccountNo", "examId", "errorType", "correctInfo", "subjectType", "classGrade"}) {
                report.addProperty(field, text(json, field));
            }
            report.addProperty("createDate", DiscussEndpoints.now());
            store.insert("errorCorrections", report);
            return ok(new JsonObject());
        });
    }

    /** the questions of the class papers (not self-made ones) of these courses, or on these knowledge points */
    private List<JsonObject> questions(Set<String> courses, Set<String> points) {
        List<JsonObject> exams = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject paper : store.all("testPapers")) {
            if ("T11".equals(text(paper, "testPaperType"))) continue;
            JsonObject course = store.first("teachCourses", "tchCourseId", text(paper, "tchCourseId"));
            if (courses != null && (course == null || !courses.contains(text(course, "sysCourseId")))) continue;
            for (JsonObject exam : store.where("testPaperExams", "testPaperId", text(paper, "testPaperId"))) {
                if (points != null && !points.contains(text(exam, "knowledgePointId"))) continue;
                if (seen.add(text(exam, "examId"))) exams.add(exam);
            }
        }
        return exams;
    }

    private static Set<String> courseIds(JsonObject json, String field) {
        Set<String> ids = new LinkedHashSet<>();
        if (json.has(field) && json.get(field).isJsonArray()) {
            for (JsonElement id : json.getAsJsonArray(field)) ids.add(id.getAsString());
        }
        return ids;
    }

    /** an answer whose list is a top-level field (these beans have no data list) */
    private static JsonObject withList(String field, JsonArray list) {
        JsonObject answer = page(new ArrayList<>(), 0);
        answer.add(field, list);
        return answer;
    }
}
