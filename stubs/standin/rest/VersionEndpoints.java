package standin.rest;

import com.google.gson.JsonObject;

import java.util.List;

import standin.Store;

import static standin.rest.RestBackend.ok;

/**
 * Stand-in for the backend's version check (sysModuleVersion/getLatestModuleVerionUserLevel, job 8): the
 * newest row of the moduleVersions table for the module asked about, as data[0].versionRecord; no row, no
 * data.
 */
final class VersionEndpoints implements RestBackend.Area {

    @Override public void register(RestBackend rest) {
        Store store = rest.store();
        rest.on("sysModuleVersion/getLatestModuleVerionUserLevel", (json, request) -> {
            String moduleType = json.has("moduleType") ? json.get("moduleType").getAsString() : "";
            List<JsonObject> versions = store.where("moduleVersions", "moduleType", moduleType);
            if (versions.isEmpty()) return RestBackend.page(versions, 0);
            JsonObject record = new JsonObject();
            record.add("versionRecord", versions.get(versions.size() - 1));
            return ok(record);
        });
    }
}
