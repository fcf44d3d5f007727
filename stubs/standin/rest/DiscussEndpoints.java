package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import standin.Request;
import standin.Store;

import static standin.rest.PreviewEndpoints.text;
import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.ok;
import static standin.rest.RestBackend.page;

/**
 * Stand-in for the backend's discussion of a task (the class discussion reads the
 * same paths): posts (appraises, object A01 = the task) with their appended contents, likes (praises) and
 * the pen data of pictures written with the smart pen (paperPens), and the teacher's corrections that
 * replace a post's or an append's content, pins and essences (topFlag, essFlag "1"; "0" new or taken back) and
 * deletions of posts and appends.
 */
final class DiscussEndpoints implements RestBackend.Area {

    private Store store;

    @Override public void register(RestBackend rest) {
        store = rest.store();

        // a page of a task's posts, newest first (pinned ones before the others); with appraiseAccountNo only that student's
        rest.on("public/getAppraiseV2", (json, request) -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : store.where("appraises", "objectId", text(json, "objectId"))) {
                if (!text(json, "objectTypeCd").isEmpty() && !text(json, "objectTypeCd").equals(text(post, "objectTypeCd"))) continue;
                if (!text(json, "classId").isEmpty() && !text(json, "classId").equals(text(post, "classId"))) continue;
                if (!text(json, "appraiseAccountNo").isEmpty() && !text(json, "appraiseAccountNo").equals(text(post, "appraiseAccountNo"))) continue;
                posts.add(withPraises(post, text(json, "operateAccountNo")));
            }
            Collections.reverse(posts);
            posts.sort((a, b) -> Boolean.compare("1".equals(text(b, "topFlag")), "1".equals(text(a, "topFlag"))));
            int pageSize = Math.max(1, PreviewEndpoints.number(json, "pageSize", 10));
            int pageNo = PreviewEndpoints.number(json, "currPage", 1);
            int from = Math.min(posts.size(), (pageNo - 1) * pageSize);
            JsonArray rows = new JsonArray();
            for (JsonObject post : posts.subList(from, Math.min(posts.size(), from + pageSize))) rows.add(post);
            JsonObject data = new JsonObject();
            data.add("appraiseListInfo", rows);
            List<JsonObject> list = new ArrayList<>();
            list.add(data);
            return page(list, posts.size());
        });

        // a new post (the request body is the post as JSON), with the pen data of its pictures
        rest.on("public/addAppraiseV2", (json, request) -> {
            JsonObject body = body(request);
            JsonObject post = new JsonObject();
            long id = store.nextId("appraises", "appraiseId");
            post.addProperty("appraiseId", id);
            for (String field : new String[]{"objectTypeCd", "objectId", "appraiseAccountNo", "appraiseContent", "classId"}) {
                post.addProperty(field, text(body, field));
            }
            post.addProperty("appraiseDate", now());
            post.addProperty("createTime", now());
            post.addProperty("praiseCount", 0);
            post.addProperty("replyCount", 0);
            post.addProperty("statusCd", "S01");
            post.addProperty("topFlag", "0");
            post.addProperty("essFlag", "0");
            post.addProperty("paperPen", body.has("paperPen") && body.get("paperPen").getAsBoolean());
            post.addProperty("paperPenType", "P01");
            post.add("pubAppendContentInfoList", new JsonArray());
            store.insert("appraises", post);
            savePen(body, String.valueOf(id), "P01");
            finishTask(text(post, "objectId"), text(post, "appraiseAccountNo"));
            JsonObject data = new JsonObject();
            JsonObject info = new JsonObject();
            for (String field : new String[]{"appraiseId", "appraiseAccountNo", "appraiseContent", "appraiseDate", "classId", "objectId", "objectTypeCd"}) {
                info.addProperty(field, text(post, field));
            }
            data.add("appraiseInfo", info);
            return ok(data);
        });

        // an append to the student's own post (at most three)
        rest.on("public/addAppendV2", (json, request) -> {
            JsonObject body = body(request);
            JsonObject content = body.getAsJsonObject("appendContent");
            JsonObject post = store.first("appraises", "appraiseId", text(content, "appraiseId"));
            if (post == null) return fail("评论不存在");
            JsonArray appends = post.getAsJsonArray("pubAppendContentInfoList");
            if (appends.size() >= 3) return fail("该评论最多能追加3次!!!");
            long id = 1;
            for (JsonObject other : store.all("appraises")) {
                for (JsonElement append : other.getAsJsonArray("pubAppendContentInfoList")) {
                    id = Math.max(id, append.getAsJsonObject().get("appendId").getAsLong() + 1);
                }
            }
            JsonObject append = new JsonObject();
            append.addProperty("appendId", id);
            append.add("appraiseId", post.get("appraiseId"));
            for (String field : new String[]{"appendContent", "appraiseAccountNo", "appraisedAccountNo", "classId"}) {
                append.addProperty(field, text(content, field));
            }
            append.addProperty("appendTime", now());
            append.addProperty("paperPen", body.has("paperPen") && body.get("paperPen").getAsBoolean());
            append.addProperty("paperPenType", "P02");
            appends.add(append);
            JsonObject change = new JsonObject();
            change.add("pubAppendContentInfoList", appends);
            store.update("appraises", "appraiseId", text(post, "appraiseId"), change);
            savePen(body, String.valueOf(id), "P02");
            return ok(new JsonObject());
        });

        // a like on a post
        rest.on("public/addPraise", (json, request) -> {
            JsonObject praise = new JsonObject();
            praise.addProperty("praiseId", store.nextId("praises", "praiseId"));
            praise.addProperty("objectTypeCd", text(json, "objectTypeCd"));
            praise.addProperty("objectId", Long.parseLong(text(json, "objectId")));
            praise.addProperty("accountNo", Long.parseLong(text(json, "accountNo")));
            praise.addProperty("praiseDate", now());
            store.insert("praises", praise);
            countPraises(text(json, "objectId"));
            JsonObject data = new JsonObject();
            data.add("praiceInfo", praise);
            return ok(data);
        });

        rest.on("public/delPraise", (json, request) -> {
            JsonObject praise = store.first("praises", "praiseId", text(json, "praiseId"));
            if (praise == null) return fail("点赞不存在");
            store.remove("praises", "praiseId", text(json, "praiseId"));
            countPraises(text(praise, "objectId"));
            return ok(new JsonObject());
        });

        rest.on("public/getPraise", (json, request) -> {
            JsonArray praises = new JsonArray();
            for (JsonObject praise : store.where("praises", "objectId", text(json, "objectId"))) praises.add(praise);
            JsonObject data = new JsonObject();
            data.add("PraiseListInfo", praises);
            return ok(data);
        });

        // a correction replaces the content (the annotated picture) of a post ...
        rest.on("public/updateAppraise", (json, request) -> {
            JsonObject change = new JsonObject();
            change.addProperty("appraiseContent", text(json, "replyContent"));
            if (store.update("appraises", "appraiseId", text(json, "appraiseId"), change) == 0) return fail("评论不存在");
            return ok(store.first("appraises", "appraiseId", text(json, "appraiseId")));
        });

        // ... or of an append
        rest.on("public/updateAppend", (json, request) -> {
            JsonObject post = store.first("appraises", "appraiseId", text(json, "appraiseId"));
            if (post == null) return fail("评论不存在");
            JsonArray appends = post.getAsJsonArray("pubAppendContentInfoList");
            boolean found = false;
            for (JsonElement append : appends) {
                if (text(append.getAsJsonObject(), "appendId").equals(text(json, "appendId"))) {
                    append.getAsJsonObject().addProperty("appendContent", text(json, "replyContent"));
                    found = true;
                }
            }
            if (!found) return fail("追加内容不存在");
            JsonObject change = new JsonObject();
            change.add("pubAppendContentInfoList", appends);
            store.update("appraises", "appraiseId", text(post, "appraiseId"), change);
            return ok(new JsonObject());
        });

        // the teacher pins a post or makes it an essence ("1"), or takes that back ("0")
        for (String[] flag : new String[][]{{"topAppraise", "topFlag", "1"}, {"untopAppraise", "topFlag", "0"},
            {"essAppraise", "essFlag", "1"}, {"unessAppraise", "essFlag", "0"}}) {
            rest.on("public/" + flag[0], (json, request) -> {
                JsonObject change = new JsonObject();
                change.addProperty(flag[1], flag[2]);
                if (store.update("appraises", "appraiseId", text(json, "appraiseId"), change) == 0) return fail("评论不存在");
                return ok(new JsonObject());
            });
        }

        // the teacher deletes a post ...
        rest.on("public/delAppraise", (json, request) -> {
            if (store.remove("appraises", "appraiseId", text(json, "appraiseId")) == 0) return fail("评论不存在");
            return ok(new JsonObject());
        });

        // ... or an append
        rest.on("public/delAppend", (json, request) -> {
            for (JsonObject post : store.all("appraises")) {
                JsonArray appends = post.getAsJsonArray("pubAppendContentInfoList");
                for (int i = 0; i < appends.size(); i++) {
                    if (!text(appends.get(i).getAsJsonObject(), "appendId").equals(text(json, "appendId"))) continue;
                    appends.remove(i);
                    JsonObject change = new JsonObject();
                    change.add("pubAppendContentInfoList", appends);
                    store.update("appraises", "appraiseId", text(post, "appraiseId"), change);
                    return ok(new JsonObject());
                }
            }
            return fail("追加内容不存在");
        });

        // the pen data of a picture: the post or append (finishId) of the given kind
        rest.on("public/getPaperPen", (json, request) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pen : store.where("paperPens", "finishId", text(json, "finishId"))) {
                if (text(json, "paperPenType").equals(text(pen, "paperPenType"))) rows.add(pen);
            }
            return ok(rows);
        });
    }

    /** a post to a discussion or resource task (A01) hands the task in for its author */
    private void finishTask(String taskId, String accountNo) {
        JsonObject task = store.first("courseTasks", "taskId", taskId);
        if (task == null || !("T04".equals(text(task, "taskType")) || "T06".equals(text(task, "taskType")))) return;
        JsonObject row = new JsonObject();
        row.addProperty("key", accountNo + "/" + taskId);
        row.addProperty("accountNo", accountNo);
        row.add("taskId", task.get("taskId"));
        row.add("classId", task.get("classId"));
        row.add("tchCourseId", task.get("tchCourseId"));
        row.addProperty("isFinsh", "S03");
        row.addProperty("finishDate", now());
        row.addProperty("studentScore", 0);
        row.addProperty("duration_student", "0");
        store.remove("studentTasks", "key", text(row, "key"));
        store.insert("studentTasks", row);
    }

    /** keeps the pictures' pen data (ppUrl, gzip+Base64 ppData) of a post, an append or an answer */
    void savePen(JsonObject body, String finishId, String paperPenType) {
        if (!body.has("paperPen") || !body.get("paperPen").getAsBoolean() || !body.has("paperPenVos")) return;
        for (JsonElement element : body.getAsJsonArray("paperPenVos")) {
            JsonObject vo = element.getAsJsonObject();
            JsonObject pen = new JsonObject();
            pen.addProperty("finishId", finishId);
            pen.addProperty("paperPenType", paperPenType);
            pen.addProperty("ppUrl", text(vo, "ppUrl"));
            pen.addProperty("ppData", text(vo, "ppData"));
            store.insert("paperPens", pen);
        }
    }

    private JsonObject withPraises(JsonObject post, String viewer) {
        JsonArray praises = new JsonArray();
        boolean mine = false;
        for (JsonObject praise : store.where("praises", "objectId", text(post, "appraiseId"))) {
            praises.add(praise);
            mine |= text(praise, "accountNo").equals(viewer);
        }
        post.add("praiseList", praises);
        post.addProperty("praiseFlag", mine);
        JsonArray replies = new JsonArray();
        for (JsonObject reply : store.where("replies", "appraiseId", text(post, "appraiseId"))) replies.add(reply);
        post.add("replyList", replies);
        post.addProperty("replyCount", replies.size());
        return post;
    }

    private void countPraises(String appraiseId) {
        JsonObject change = new JsonObject();
        change.addProperty("praiseCount", store.where("praises", "objectId", appraiseId).size());
        store.update("appraises", "appraiseId", appraiseId, change);
    }

    static JsonObject body(Request request) {
        return new JsonParser().parse(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
