package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.Store;

import static standin.rest.AccountEndpoints.text;
import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.ok;
import static standin.rest.RestBackend.page;

/**
 * Stand-in for the backend's feedback: oprParentFeedback/uploadFeedback opens a feedback
 * (status S01, the feedbacks table), public/addAppraise adds a message to it, oldest first in
 * public/getAppraise (the appraisals table: the description, then the user's follow-ups and the staff's
 * replies), oprParentFeedback/updateFeedback sets its status, solved flag and score, and
 * oprParentFeedback/getMyFeedBackList lists an account's feedbacks, newest first; "total" is the number of
 * pages, as the screens read it.
 */
final class FeedbackEndpoints implements RestBackend.Area {

    @Override public void register(RestBackend rest) {
        Store store = rest.store();
        rest.on("oprParentFeedback/uploadFeedback", (json, request) -> {
            for (String field : new String[]{"accountNo", "problemType", "problemTitle", "telOrQQ"}) {
                if (text(json, field).isEmpty()) return fail("反馈信息不完整");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedbackId", store.nextId("feedbacks", "feedbackId"));
            for (String field : new String[]{"accountNo", "problemType", "problemTitle", "problemOrigin"}) {
                feedback.addProperty(field, text(json, field));
            }
            feedback.addProperty("concatWay", text(json, "telOrQQ"));
            feedback.addProperty("feedbackStatus", "S01");
            feedback.addProperty("problemSolved", "");
            feedback.addProperty("evaluationScore", 0);
            feedback.addProperty("createDate", System.currentTimeMillis());
            store.insert("feedbacks", feedback);
            return ok(feedback);
        });
        rest.on("oprParentFeedback/getMyFeedBackList", (json, request) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject feedback : store.where("feedbacks", "accountNo", text(json, "accountNo"))) found.add(0, feedback);
            int pageSize = Math.max(1, json.get("pageSize").getAsInt());
            int from = Math.min(found.size(), (json.get("currentPage").getAsInt() - 1) * pageSize);
            return page(found.subList(from, Math.min(found.size(), from + pageSize)), (found.size() + pageSize - 1) / pageSize);
        });
        rest.on("oprParentFeedback/updateFeedback", (json, request) -> {
            JsonObject change = new JsonObject();
            for (String field : new String[]{"feedbackStatus", "problemSolved", "evaluationScore"}) {
                if (json.has(field)) change.add(field, json.get(field));
            }
            if (store.update("feedbacks", "feedbackId", text(json, "feedbackId"), change) == 0) return fail("反馈不存在");
            return page(new ArrayList<>(), 0);
        });
        rest.on("public/addAppraise", (json, request) -> {
            if (text(json, "appraiseContent").isEmpty()) return fail("内容不能为空");
            JsonObject appraise = new JsonObject();
            appraise.addProperty("objectTypeCd", text(json, "objectTypeCd"));
            appraise.addProperty("objectId", text(json, "objectId"));
            appraise.addProperty("appraiseAccountNo", text(json, "accountNo"));
            appraise.addProperty("appraiseContent", text(json, "appraiseContent"));
            appraise.addProperty("appraiseDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            // the id taken and the row inserted in one step, under the lock the store's own methods take
            synchronized (store) {
                appraise.addProperty("appraiseId", store.nextId("appraisals", "appraiseId"));
                store.insert("appraisals", appraise);
            }
            JsonObject data = new JsonObject();
            data.add("appraiseInfo", appraise);
            return ok(data);
        });
        rest.on("public/getAppraise", (json, request) -> {
            JsonArray list = new JsonArray();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject appraise : store.where("appraisals", "objectId", text(json, "objectId"))) {
                if (text(appraise, "objectTypeCd").equals(text(json, "objectTypeCd"))) found.add(appraise);
            }
            int pageSize = Math.max(1, Integer.parseInt(text(json, "pageSize")));
            int from = Math.min(found.size(), (Integer.parseInt(text(json, "currPage")) - 1) * pageSize);
            for (JsonObject appraise : found.subList(from, Math.min(found.size(), from + pageSize))) list.add(appraise);
            JsonObject data = new JsonObject();
            data.add("appraiseListInfo", list);
            return page(Collections.singletonList(data), (found.size() + pageSize - 1) / pageSize);
        });
    }
}
