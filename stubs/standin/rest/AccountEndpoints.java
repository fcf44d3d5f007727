package standin.rest;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

import standin.Store;

import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.page;

/**
 * Stand-in for the backend's account services (the points shop's SMS check too): user/genCode
 * makes a six-digit code for a phone number and keeps it in the smsCodes table (the SMS gateway that would
 * send it is left out: the code is not in the answer); user/checkValidateCode, user/findUserPassWd and
 * user/updatePhoneNo accept only the newest code of that phone, for {@link #CODE_MILLIS}; the password
 * changes write the users table, which user/checkUsrLoginV2 reads.
 */
final class AccountEndpoints implements RestBackend.Area {

    /** how long a code stays valid */
    static final long CODE_MILLIS = 5 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();

    @Override public void register(RestBackend rest) {
        Store store = rest.store();
        rest.on("user/genCode", (json, request) -> {
            String phoneNo = text(json, "phoneNo");
            if (phoneNo.isEmpty()) return fail("手机号不能为空");
            JsonObject code = new JsonObject();
            code.addProperty("phoneNo", phoneNo);
            code.addProperty("code", String.format("%06d", random.nextInt(1000000)));
            code.addProperty("createTime", System.currentTimeMillis());
            store.remove("smsCodes", "phoneNo", phoneNo);
            store.insert("smsCodes", code);
            return done();
        });
        rest.on("user/checkValidateCode", (json, request) -> {
            String error = checkCode(store, text(json, "phoneNo"), text(json, "validateCode"));
            return error == null ? done() : fail(error);
        });
        rest.on("user/findUserPassWd", (json, request) -> {
            JsonObject user = store.first("users", "accountNo", text(json, "loginName"));
            if (user == null || !text(user, "phoneNo").equals(text(json, "phoneNo"))) return fail("账号与手机号不匹配");
            String error = checkCode(store, text(json, "phoneNo"), text(json, "validateCode"));
            if (error != null) return fail(error);
            if ("modifyPassword".equals(text(json, "operate"))) {
                if (text(json, "newPasswordNo").isEmpty()) return fail("新密码不能为空");
                store.update("users", "accountNo", text(user, "accountNo"), change("passwordNo", text(json, "newPasswordNo")));
            }
            return done();
        });
        rest.on("user/modifyUserPassWd", (json, request) -> {
            JsonObject user = store.first("users", "accountNo", text(json, "accountNo"));
            if (user == null) return fail("账号不存在");
            if (!text(user, "passwordNo").equalsIgnoreCase(text(json, "oldPasswordNo"))) return fail("旧密码错误");
            store.update("users", "accountNo", text(user, "accountNo"), change("passwordNo", text(json, "newPasswordNo")));
            return done();
        });
        rest.on("user/updatePhoneNo", (json, request) -> {
            JsonObject user = store.first("users", "accountNo", text(json, "accountNo"));
            if (user == null) return fail("账号不存在");
            String error = checkCode(store, text(user, "phoneNo"), text(json, "validateCode"));
            if (error != null) return fail(error);
            store.update("users", "accountNo", text(user, "accountNo"), change("phoneNo", text(json, "newPhoneNo")));
            return done();
        });
    }

    /** null when the code is the phone's newest one and still valid, else the message */
    private static String checkCode(Store store, String phoneNo, String code) {
        List<JsonObject> codes = store.where("smsCodes", "phoneNo", phoneNo);
        if (codes.isEmpty() || !text(codes.get(0), "code").equals(code)) return "验证码错误";
        if (System.currentTimeMillis() - codes.get(0).get("createTime").getAsLong() > CODE_MILLIS) return "验证码已过期";
        return null;
    }

    private static JsonObject done() {
        return page(java.util.Collections.<JsonObject>emptyList(), 0);
    }

    private static JsonObject change(String field, String value) {
        JsonObject change = new JsonObject();
        change.addProperty(field, value);
        return change;
    }

    static String text(JsonObject json, String field) {
        return json.has(field) && !json.get(field).isJsonNull() ? json.get(field).getAsString() : "";
    }
}
