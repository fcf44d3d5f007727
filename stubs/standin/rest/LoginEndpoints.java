package standin.rest;

import com.google.gson.JsonObject;

import standin.Store;

import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.ok;

/**
 * Stand-in for the backend's login (user/checkUsrLoginV2): checks the account and the
 * MD5 password the app sends against the users table and answers with the user's data.
 */
final class LoginEndpoints implements RestBackend.Area {

    @Override public void register(RestBackend rest) {
        Store store = rest.store();
        rest.on("user/checkUsrLoginV2", (json, request) -> {
            String loginName = json.has("loginName") ? json.get("loginName").getAsString() : "";
            JsonObject user = store.first("users", "accountNo", loginName);
            if (user == null) user = store.first("users", "phoneNo", loginName);
            if (user == null) return fail("账号不存在");
            if (!user.get("passwordNo").getAsString().equalsIgnoreCase(json.has("passwordNo") ? json.get("passwordNo").getAsString() : "")) {
                return fail("密码错误");
            }
            user.remove("passwordNo");
            JsonObject loginInfoVo = new JsonObject();
            loginInfoVo.add("usrInfo", user);
            JsonObject data = new JsonObject();
            data.add("vipStatus", user.get("vipStatus"));
            data.add("loginInfoVo", loginInfoVo);
            return ok(data);
        });
    }
}
