package standin.rest;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import standin.Store;

import static standin.rest.AccountEndpoints.text;
import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.ok;
import static standin.rest.RestBackend.page;

/**
 * Stand-in for the backend's lesson audits: operate/addListeningInfo opens an audit of a teacher's
 * lesson (the listenings table) and answers its listeningId; operate/stopListeningInfo closes it.
 */
final class ListeningEndpoints implements RestBackend.Area {

    @Override public void register(RestBackend rest) {
        Store store = rest.store();
        rest.on("operate/addListeningInfo", (json, request) -> {
            if (text(json, "teacherAccountNo").isEmpty()) return fail("没有上课的老师");
            JsonObject listening = new JsonObject();
            listening.addProperty("listeningId", store.nextId("listenings", "listeningId"));
            for (String field : new String[]{"accountNo", "belongSchoolId", "roleType", "teacherAccountNo", "subjectType", "classId"}) {
                listening.addProperty(field, text(json, field));
            }
            listening.addProperty("startTime", System.currentTimeMillis());
            store.insert("listenings", listening);
            return ok(listening);
        });
        rest.on("operate/stopListeningInfo", (json, request) -> {
            JsonObject stop = new JsonObject();
            stop.addProperty("endTime", System.currentTimeMillis());
            if (store.update("listenings", "listeningId", text(json, "listeningId"), stop) == 0) return fail("听课记录不存在");
            return page(new ArrayList<>(), 0);
        });
    }
}
