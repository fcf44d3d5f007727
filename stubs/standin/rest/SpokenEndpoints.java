package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

import static standin.rest.PreviewEndpoints.number;
import static standin.rest.PreviewEndpoints.text;
import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.ok;
import static standin.rest.RestBackend.paged;

/**
 * Stand-in for the backend's spoken English: the sentences of a spoken task
 * (spokenSentences, read by the task's detail through {@link #resources}), the student's scored sentences
 * (spokenResults) and the practice games: games of a grade and term, their stages and each stage's spoken
 * tasks, with the student's progress (spokenGameProgress, spokenStageProgress) and level.
 */
final class SpokenEndpoints implements RestBackend.Area {

    private Store store;

    @Override public void register(RestBackend rest) {
        store = rest.store();

        // the scored sentences of a spoken task (alone or inside a game's stage)
        rest.on("teach/commitSpokenResult", (json, request) -> {
            JsonObject task = store.first("courseTasks", "taskId", text(json, "taskId"));
            if (task == null) return fail("任务不存在");
            String accountNo = text(json, "accountNo");
            JsonArray sentences = json.get("spokenFinishInfoList").isJsonArray() ? json.getAsJsonArray("spokenFinishInfoList")
                : new JsonParser().parse(text(json, "spokenFinishInfoList")).getAsJsonArray();
            float total = 0;
            for (JsonElement element : sentences) {
                JsonObject sentence = element.getAsJsonObject();
                String key = accountNo + "/" + text(task, "taskId") + "/" + text(sentence, "splitId");
                store.remove("spokenResults", "key", key);
                sentence.addProperty("key", key);
                sentence.addProperty("accountNo", accountNo);
                sentence.addProperty("taskId", text(task, "taskId"));
                store.insert("spokenResults", sentence);
                total += number(sentence, "score", 0);
            }
            JsonObject change = new JsonObject();
            change.addProperty("key", accountNo + "/" + text(task, "taskId"));
            change.addProperty("accountNo", accountNo);
            change.add("taskId", task.get("taskId"));
            change.add("classId", task.get("classId"));
            change.add("tchCourseId", task.get("tchCourseId"));
            change.addProperty("isFinsh", text(json, "isFinish").isEmpty() ? "S03" : text(json, "isFinish"));
            change.addProperty("finishDate", DiscussEndpoints.now());
            change.addProperty("studentScore", sentences.size() == 0 ? 0 : total / sentences.size());
            change.addProperty("duration_student", String.valueOf(number(json, "duration", 0)));
            store.remove("studentTasks", "key", text(change, "key"));
            store.insert("studentTasks", change);
            if (!text(json, "stageId").isEmpty() && !"0".equals(text(json, "stageId"))) {
                finishStageTask(json, accountNo, (int) (sentences.size() == 0 ? 0 : total / sentences.size()));
            }
            return ok(new JsonObject());
        });

        // the games of the grade and term, with the student's progress (S01 not started, S02 started)
        rest.on("teach/getSpokenGameProgress", (json, request) -> {
            String accountNo = text(json, "accountNo");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject game : store.all("spokenGames")) {
                if (!anyOr(json, game, "classGrade") || !anyOr(json, game, "termType")) continue;
                JsonObject progress = store.first("spokenGameProgress", "key", accountNo + "/" + text(game, "gameId"));
                int stages = store.where("spokenGameStages", "gameId", text(game, "gameId")).size();
                int done = 0;
                if (progress != null) {
                    for (JsonObject stage : store.where("spokenStageProgress", "progressId", text(progress, "progressId"))) {
                        if ("S03".equals(text(stage, "gameTaskStatus"))) done++;
                    }
                }
                game.addProperty("gameTaskStatus", progress == null ? "S01" : text(progress, "gameTaskStatus"));
                game.addProperty("progressId", progress == null ? 0 : progress.get("progressId").getAsInt());
                game.addProperty("stageNumber", String.valueOf(stages));
                game.addProperty("gameProgress", done + "/" + stages);
                rows.add(game);
            }
            return paged(rows, json);
        });

        // the student starts a game
        rest.on("teach/startSpokenGame", (json, request) -> {
            String key = text(json, "accountNo") + "/" + text(json, "gameId");
            if (store.first("spokenGames", "gameId", text(json, "gameId")) == null) return fail("游戏不存在");
            if (store.first("spokenGameProgress", "key", key) != null) return fail("游戏已开启");
            JsonObject progress = new JsonObject();
            progress.addProperty("key", key);
            progress.addProperty("progressId", store.nextId("spokenGameProgress", "progressId"));
            progress.addProperty("gameId", text(json, "gameId"));
            progress.addProperty("accountNo", text(json, "accountNo"));
            progress.addProperty("gameTaskStatus", "S02");
            store.insert("spokenGameProgress", progress);
            return ok(progress);
        });

        // a game's stages with the student's state and score
        rest.on("teach/getSpokenGameStage", (json, request) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject stage : store.where("spokenGameStages", "gameId", text(json, "gameId"))) rows.add(withProgress(stage, text(json, "progressId")));
            return paged(rows, json);
        });

        // the student opens a stage
        rest.on("teach/startSpokenGameStage", (json, request) -> {
            JsonObject stage = store.first("spokenGameStages", "stageId", text(json, "stageId"));
            if (stage == null) return fail("关卡不存在");
            String key = text(json, "progressId") + "/" + text(json, "stageId");
            if (store.first("spokenStageProgress", "key", key) == null) {
                JsonObject progress = new JsonObject();
                progress.addProperty("key", key);
                progress.addProperty("progressId", text(json, "progressId"));
                progress.addProperty("stageId", text(json, "stageId"));
                progress.addProperty("gameTaskStatus", "S02");
                progress.addProperty("score", 0);
                store.insert("spokenStageProgress", progress);
            }
            return ok(withProgress(stage, text(json, "progressId")));
        });

        // a stage's spoken tasks
        rest.on("teach/getSpokenGameStageResource", (json, request) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject resource : store.where("spokenStageResources", "stageId", text(json, "stageId"))) {
                JsonObject task = store.first("courseTasks", "taskId", text(resource, "taskId"));
                JsonObject result = store.first("studentTasks", "key", text(json, "accountNo") + "/" + text(resource, "taskId"));
                resource.addProperty("progressId", number(json, "progressId", 0));
                resource.addProperty("gameId", number(json, "gameId", 0));
                resource.addProperty("accountNo", number(json, "accountNo", 0));
                resource.add("tchCourseId", task == null ? null : task.get("tchCourseId"));
                resource.addProperty("gameTaskStatus", result == null ? "S01" : text(result, "isFinsh"));
                resource.addProperty("score", result == null ? 0f : result.get("studentScore").getAsFloat());
                rows.add(resource);
            }
            return paged(rows, json);
        });

        // the student's level: one per 100 points of spoken score
        rest.on("counter/getMylevelInfo", (json, request) -> {
            int points = 0;
            for (JsonObject progress : store.where("spokenGameProgress", "accountNo", text(json, "accountNo"))) {
                for (JsonObject stage : store.where("spokenStageProgress", "progressId", text(progress, "progressId"))) {
                    points += number(stage, "score", 0);
                }
            }
            JsonObject level = new JsonObject();
            level.addProperty("level", String.valueOf(points / 100 + 1));
            return ok(level);
        });
    }

    /** the spoken resources of a task with its sentences and, for the student, their scored results */
    static JsonArray resources(Store store, String accountNo, JsonObject task) {
        JsonArray resources = new JsonArray();
        for (JsonObject spoken : store.where("spokenResources", "spokenId", text(task, "spokenId"))) {
            JsonArray sentences = new JsonArray();
            for (JsonObject sentence : store.where("spokenSentences", "spokenId", text(spoken, "spokenId"))) {
                JsonObject result = store.first("spokenResults", "key", accountNo + "/" + text(task, "taskId") + "/" + text(sentence, "splitId"));
                if (result != null) {
                    sentence.addProperty("studentSocre", number(result, "score", 0));
                    sentence.addProperty("evaluationResult", text(result, "evaluationResult"));
                    sentence.addProperty("translateResult", text(result, "translateResult"));
                    sentence.addProperty("studentAnswer", text(result, "studentAnswer"));
                }
                sentences.add(sentence);
            }
            spoken.add("spokenSplitSentenceList", sentences);
            resources.add(spoken);
        }
        return resources;
    }

    /** the game's field is empty (any) or the one asked for, or none is asked for */
    private static boolean anyOr(JsonObject json, JsonObject row, String field) {
        return text(json, field).isEmpty() || text(row, field).isEmpty() || text(json, field).equals(text(row, field));
    }

    private JsonObject withProgress(JsonObject stage, String progressId) {
        JsonObject progress = store.first("spokenStageProgress", "key", progressId + "/" + text(stage, "stageId"));
        stage.addProperty("gameTaskStatus", progress == null ? "S01" : text(progress, "gameTaskStatus"));
        stage.addProperty("score", progress == null ? 0 : number(progress, "score", 0));
        return stage;
    }

    /** a stage is done once each of its spoken tasks is handed in; its score is their mean */
    private void finishStageTask(JsonObject json, String accountNo, int score) {
        String key = text(json, "progressId") + "/" + text(json, "stageId");
        int done = 0;
        int sum = 0;
        List<JsonObject> resources = store.where("spokenStageResources", "stageId", text(json, "stageId"));
        for (JsonObject resource : resources) {
            JsonObject result = store.first("studentTasks", "key", accountNo + "/" + text(resource, "taskId"));
            if (result != null && "S03".equals(text(result, "isFinsh"))) {
                done++;
                sum += (int) result.get("studentScore").getAsFloat();
            }
        }
        JsonObject change = new JsonObject();
        change.addProperty("key", key);
        change.addProperty("progressId", text(json, "progressId"));
        change.addProperty("stageId", text(json, "stageId"));
        change.addProperty("gameTaskStatus", done == resources.size() ? "S03" : "S02");
        change.addProperty("score", done == 0 ? score : sum / done);
        store.remove("spokenStageProgress", "key", key);
        store.insert("spokenStageProgress", change);
    }
}
