package standin.rest;

import com.google.gson.JsonObject;

import java.util.UUID;

import standin.Hosts;
import standin.oss.OssServer;

import static standin.rest.RestBackend.ok;

/**
 * Stand-in for the backend's object-storage grants: the upload policy (public/stsAuthUploadPolicyForApi)
 * and the cover policy name the local {@link OssServer} with fresh temporary credentials (the stand-in
 * storage checks none); public/stsAuthAccessUrl turns a stored object's key into its URL there.
 */
final class OssEndpoints implements RestBackend.Area {

    @Override public void register(RestBackend rest) {
        rest.on("public/stsAuthUploadPolicyForApi", (json, request) -> {
            StringBuilder dir = new StringBuilder();
            for (String part : new String[]{"sysTypeCd", "docTypeCd", "operateAccountNo"}) {
                if (json.has(part) && !json.get(part).getAsString().isEmpty()) {
                    dir.append(dir.length() == 0 ? "" : "/").append(json.get(part).getAsString());
                }
            }
            return ok(policy(dir.toString()));
        });
        // to overwrite an object: the key's first two folders as dir, as PhotoViewFragment rebuilds the key
        rest.on("public/stsAuthCoverAccessUrlApiPost", (json, request) -> {
            String key = key(json.has("url") ? json.get("url").getAsString() : "");
            String[] folders = key.split("/");
            String dir = folders.length > 2 ? folders[0] + "/" + folders[1] : key.substring(0, Math.max(0, key.lastIndexOf('/')));
            return ok(policy(dir));
        });
        rest.on("public/stsAuthAccessUrl", (json, request) -> {
            String url = json.has("url") ? json.get("url").getAsString() : "";
            JsonObject data = new JsonObject();
            data.addProperty("accessUrl", url.startsWith("http") ? url : publicUrl(key(url)));
            return ok(data);
        });
    }

    private static JsonObject policy(String dir) {
        JsonObject token = new JsonObject();
        token.addProperty("endpoint", Hosts.ossEndpoint());
        token.addProperty("bucketName", OssServer.BUCKET);
        token.addProperty("accessid", "STS." + UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("accessSecret", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("security", UUID.randomUUID().toString());
        token.addProperty("dir", dir);
        token.addProperty("expiration", System.currentTimeMillis() / 1000 + 3600);
        JsonObject data = new JsonObject();
        data.add("stsTokenInfo", token);
        return data;
    }

    /** the object key of a URL of the storage (or of a bare key) */
    private static String key(String url) {
        String key = url.replaceFirst("^https?://[^/]*/", "");
        int query = key.indexOf('?');
        return (query < 0 ? key : key.substring(0, query)).replaceFirst("^/+", "");
    }

    private static String publicUrl(String key) {
        return "http://" + OssServer.BUCKET + "." + Hosts.ossEndpoint() + "/" + key;
    }
}
