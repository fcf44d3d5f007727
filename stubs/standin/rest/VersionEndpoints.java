package standin.rest;

import com.google.gson.JsonObject;

import java.util.List;

import standin.Hosts;
import standin.Store;
import standin.controller.Controller;

import static standin.rest.RestBackend.ok;

/**
 * Stand-in for the backend's version check (sysModuleVersion/getLatestModuleVerionUserLevel): the
 * newest row of the moduleVersions table for the module asked about, as data[0].versionRecord; no row, no
 * data. A package named without an address lies in the classroom controller's file folder.
 */
final class VersionEndpoints implements RestBackend.Area {

    @Override public void register(RestBackend rest) {
        Store store = rest.store();
        rest.on("sysModuleVersion/getLatestModuleVerionUserLevel", (json, request) -> {
            String moduleType = json.has("moduleType") ? json.get("moduleType").getAsString() : "";
            List<JsonObject> versions = store.where("moduleVersions", "moduleType", moduleType);
            if (versions.isEmpty()) return RestBackend.page(versions, 0);
            JsonObject version = versions.get(versions.size() - 1).deepCopy();
            String url = version.get("downloadUrl").getAsString();
            if (!url.contains("://")) {
                version.addProperty("downloadUrl", "http://" + Hosts.controllerIp() + ":" + Controller.API_PORT + "/file/" + url);
            }
            JsonObject record = new JsonObject();
            record.add("versionRecord", version);
            return ok(record);
        });
    }
}
