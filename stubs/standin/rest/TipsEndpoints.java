package standin.rest;

import standin.Store;

import static standin.rest.AccountEndpoints.text;
import static standin.rest.RestBackend.ok;

/**
 * Stand-in for the backend's tips (operate/getUserTipsInfo): the rows of the tips table of the type
 * asked for (T01, the eye-rest tips), in the table's order; EyeTipActivity shows the first one's text and
 * picture (an object of the storage).
 */
final class TipsEndpoints implements RestBackend.Area {

    @Override public void register(RestBackend rest) {
        Store store = rest.store();
        rest.on("operate/getUserTipsInfo", (json, request) -> ok(store.where("tips", "tipsType", text(json, "tipsType"))));
    }
}
