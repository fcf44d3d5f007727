package standin.controller;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in controller paths of the lesson audit: cache/listenerInfo keeps the auditors of the lesson
 * as a JSON list under the cache key (listenerList): "add" puts the auditor in (once per accountNo),
 * "delete" takes them out, "full" empties the list (the teacher sent them all off).
 */
final class ListeningCommands implements Controller.Area {

    @Override public void register(Controller controller) {
        controller.on("cache/listenerInfo", request -> {
            String key = request.param("cacheKey");
            JsonObject listener = new JsonParser().parse(request.param("value")).getAsJsonObject();
            JsonArray listeners = new JsonArray();
            String cached = controller.cached(key);
            if (cached.startsWith("[") && !"full".equals(request.param("type"))) {
                for (JsonElement other : new JsonParser().parse(cached).getAsJsonArray()) {
                    if (!other.getAsJsonObject().get("accountNo").equals(listener.get("accountNo"))) listeners.add(other);
                }
            }
            if ("add".equals(request.param("type"))) listeners.add(listener);
            controller.keep(key, listeners.toString());
            return Controller.done();
        });
    }
}
