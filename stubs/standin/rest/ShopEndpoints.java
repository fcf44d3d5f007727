package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

import static standin.rest.AccountEndpoints.text;
import static standin.rest.RestBackend.fail;
import static standin.rest.RestBackend.ok;
import static standin.rest.RestBackend.page;

/**
 * Stand-in for the backend's points mall and counters: goods, collects, exchange records and
 * point records are rows of the store (goods, collects, exchanges, counters: the teacher's awards too); an
 * account's points are the sum of its point records, its used points the price of its exchanges that are
 * neither failed (S04) nor cancelled (S05), and a goods' exchanged count the same sum over the goods. An
 * exchange is refused when the stock or the balance does not cover it; a pending one (S01) can be
 * cancelled, a settled one deleted (hidden). The mall screens read "total" as the number of pages. Also the
 * dictionaries (sysDicts) and the published pages (publishes).
 */
final class ShopEndpoints implements RestBackend.Area {

    private static final List<String> NOT_SPENT = Arrays.asList("S04", "S05");

    @Override public void register(RestBackend rest) {
        Store store = rest.store();
        rest.on("sysDict/getSysDictList", (json, request) -> {
            JsonArray list = new JsonArray();
            for (JsonObject dict : store.where("sysDicts", "dictCode", text(json, "dictCode"))) list.add(dict);
            JsonObject data = new JsonObject();
            data.add("sysDictInfoList", list);
            return ok(data);
        });
        rest.on("oprInformationPublish/getPublishByRole", (json, request) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject publish : store.where("publishes", "type", text(json, "type"))) {
                if (text(publish, "roleType").equals(text(json, "roleType"))) found.add(publish);
            }
            return ok(found);
        });
        rest.on("mall/getMallUserCounterInfo.action", (json, request) -> {
            String account = text(json, "convertAccountNo");
            JsonObject counter = new JsonObject();
            counter.addProperty("counterValue", points(store, account));
            counter.addProperty("usedCounterValue", spent(store, account));
            return ok(counter);
        });
        rest.on("mall/getMallGoodsInfoForSchool.action", (json, request) -> {
            String account = text(json, "convertAccountNo");
            List<String> schools = Arrays.asList(text(json, "schoolIdList").split(","));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject goods : store.all("goods")) {
                if (!"S01".equals(text(goods, "status"))) continue;
                if (!text(json, "schoolIdList").isEmpty() && !schools.contains(text(goods, "belongSchoolId"))) continue;
                if (!text(goods, "goodsName").contains(text(json, "goodsName"))) continue;
                if (!text(json, "goodsType").isEmpty() && !text(json, "goodsType").equals(text(goods, "goodsType"))) continue;
                if ("T01".equals(text(json, "redeemType")) && goods.get("integralNumber").getAsInt() > json.get("limitNumber").getAsInt()) continue;
                found.add(goods(store, goods, account));
            }
            return RestBackend.paged(found, json);
        });
        rest.on("mall/getMallCollectInfo.action", (json, request) -> {
            String account = text(json, "collectAccountNo");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject collect : store.where("collects", "collectAccountNo", account)) {
                JsonObject goods = store.first("goods", "goodsId", text(collect, "goodsId"));
                if (goods != null) found.add(goods(store, goods, account));
            }
            return RestBackend.paged(found, json);
        });
        rest.on("mall/addMallCollectInfo.action", (json, request) -> {
            String account = text(json, "collectAccountNo");
            if (store.first("goods", "goodsId", text(json, "objectId")) == null) return fail("礼品不存在");
            JsonObject collect = collect(store, account, text(json, "objectId"));
            if (collect == null) {
                collect = new JsonObject();
                collect.addProperty("collectId", store.nextId("collects", "collectId"));
                collect.addProperty("collectAccountNo", account);
                collect.addProperty("goodsId", text(json, "objectId"));
                store.insert("collects", collect);
            }
            return ok(collect);
        });
        rest.on("mall/cancelMallCollectInfo.action", (json, request) -> {
            JsonObject collect = store.first("collects", "collectId", text(json, "collectId"));
            if (collect == null || !text(collect, "collectAccountNo").equals(text(json, "collectAccountNo"))) return fail("收藏不存在");
            store.remove("collects", "collectId", text(json, "collectId"));
            return page(new ArrayList<>(), 0);
        });
        rest.on("mall/addExchangeApplyGoodsInfo.action", (json, request) -> {
            String account = text(json, "convertAccountNo");
            JsonObject goods = store.first("goods", "goodsId", text(json, "goodsId"));
            if (goods == null || !"S01".equals(text(goods, "status"))) return fail("该礼品已下架，兑换失败！");
            long count = json.get("convertGoodsCount").getAsLong();
            if (count < 1) return fail("兑换数量有误");
            if (exchanged(store, text(goods, "goodsId")) + count > goods.get("stockNumber").getAsLong()) {
                return fail("礼品库存不足，兑换失败！");
            }
            long price = count * goods.get("integralNumber").getAsLong();
            if (points(store, account) - spent(store, account) < price) return fail("申请兑换失败:可用积分不足!");
            JsonObject record = new JsonObject();
            record.addProperty("recordId", store.nextId("exchanges", "recordId"));
            record.addProperty("convertAccountNo", account);
            record.addProperty("goodsId", text(goods, "goodsId"));
            record.addProperty("convertGoodsCount", count);
            record.addProperty("consumeIntegral", price);
            record.addProperty("orginIntegral", count * goods.get("discountIntegral").getAsLong());
            record.addProperty("convertDate", System.currentTimeMillis());
            record.addProperty("convertCancleDate", 0);
            record.addProperty("status", "S01");
            store.insert("exchanges", record);
            return page(new ArrayList<>(), 0);
        });
        rest.on("mall/getMallConvertRecordInfo", (json, request) -> {
            List<String> statuses = Arrays.asList(text(json, "statusList").split(","));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject record : store.where("exchanges", "convertAccountNo", text(json, "convertAccountNo"))) {
                if (record.has("deleted") || !statuses.contains(text(record, "status"))) continue;
                JsonObject goods = store.first("goods", "goodsId", text(record, "goodsId"));
                record.addProperty("goodsName", goods == null ? "" : text(goods, "goodsName"));
                record.addProperty("goodsPhotoUrl", goods == null ? "" : text(goods, "goodsPhotoUrl"));
                found.add(0, record);
            }
            return RestBackend.paged(found, json);
        });
        rest.on("mall/cancelExchangeApplyGoodsInfo.action", (json, request) -> {
            JsonObject record = record(store, json);
            if (record == null) return fail("兑换记录不存在");
            if (!"S01".equals(text(record, "status")) && !"S02".equals(text(record, "status"))) return fail("该兑换已处理，无法取消！");
            JsonObject change = new JsonObject();
            change.addProperty("status", "S05");
            change.addProperty("convertCancleDate", System.currentTimeMillis());
            store.update("exchanges", "recordId", text(record, "recordId"), change);
            return page(new ArrayList<>(), 0);
        });
        rest.on("mall/delExchangeApplyGoodsInfo.action", (json, request) -> {
            JsonObject record = record(store, json);
            if (record == null) return fail("兑换记录不存在");
            if ("S01".equals(text(record, "status")) || "S02".equals(text(record, "status"))) return fail("礼品申请中，无法删除！");
            JsonObject change = new JsonObject();
            change.addProperty("deleted", true);
            store.update("exchanges", "recordId", text(record, "recordId"), change);
            return page(new ArrayList<>(), 0);
        });
        rest.on("counter/getMyCoinInfo", (json, request) -> {
            List<String> origins = new ArrayList<>();
            for (JsonElement origin : json.getAsJsonArray("orginTypeList")) origins.add(text(origin.getAsJsonObject(), "orginType"));
            Map<String, Long> sums = new LinkedHashMap<>();
            for (JsonObject detail : store.where("counters", "accountNo", text(json, "accountNo"))) {
                if (origins.contains(text(detail, "originType"))) {
                    sums.merge(text(detail, "originType"), detail.get("counterValue").getAsLong(), Long::sum);
                }
            }
            JsonArray counts = new JsonArray();
            for (Map.Entry<String, Long> sum : sums.entrySet()) {
                JsonObject count = new JsonObject();
                count.addProperty("originType", sum.getKey());
                count.addProperty("counterValue", String.valueOf(sum.getValue()));
                counts.add(count);
            }
            JsonObject data = new JsonObject();
            data.add("intUserDetailCountResultVo", counts);
            return ok(data);
        });
        rest.on("counter/getUserCounterDetail", (json, request) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject detail : store.where("counters", "accountNo", text(json, "accountNo"))) {
                if (!text(detail, "counterType").equals(text(json, "counterType"))) continue;
                detail.addProperty("createDate", text(detail, "date"));
                for (JsonObject origin : store.where("sysDicts", "dictKey", text(detail, "originType"))) {
                    if ("Domain_Origin_Type".equals(text(origin, "dictCode"))) detail.addProperty("originName", text(origin, "dictValue"));
                }
                found.add(0, detail);
            }
            return RestBackend.paged(found, json);
        });
    }

    /** the goods as the mall answers it: rule and stock inside, and whether the account collected it */
    private static JsonObject goods(Store store, JsonObject goods, String account) {
        JsonObject rule = new JsonObject();
        rule.add("ruleId", goods.get("ruleId"));
        rule.add("integralNumber", goods.get("integralNumber"));
        JsonObject stock = new JsonObject();
        stock.add("stockId", goods.get("stockId"));
        stock.add("stockNumber", goods.get("stockNumber"));
        stock.addProperty("convertNumber", exchanged(store, text(goods, "goodsId")));
        goods.add("mallConvertRuleInfo", rule);
        goods.add("mallGoodsStockInfo", stock);
        JsonObject collect = collect(store, account, text(goods, "goodsId"));
        goods.addProperty("isCollect", collect == null ? 0 : 1);
        goods.addProperty("collectId", collect == null ? 0 : collect.get("collectId").getAsLong());
        return goods;
    }

    private static JsonObject collect(Store store, String account, String goodsId) {
        for (JsonObject collect : store.where("collects", "collectAccountNo", account)) {
            if (text(collect, "goodsId").equals(goodsId)) return collect;
        }
        return null;
    }

    /** the account's record named by recordId, or null */
    private static JsonObject record(Store store, JsonObject json) {
        JsonObject record = store.first("exchanges", "recordId", text(json, "recordId"));
        return record == null || !text(record, "convertAccountNo").equals(text(json, "convertAccountNo")) ? null : record;
    }

    private static long points(Store store, String account) {
        long sum = 0;
        for (JsonObject detail : store.where("counters", "accountNo", account)) sum += detail.get("counterValue").getAsLong();
        return sum;
    }

    /** the price of the account's exchanges that hold their points */
    private static long spent(Store store, String account) {
        long sum = 0;
        for (JsonObject record : store.where("exchanges", "convertAccountNo", account)) {
            if (!NOT_SPENT.contains(text(record, "status"))) sum += record.get("consumeIntegral").getAsLong();
        }
        return sum;
    }

    private static long exchanged(Store store, String goodsId) {
        long sum = 0;
        for (JsonObject record : store.where("exchanges", "goodsId", goodsId)) {
            if (!NOT_SPENT.contains(text(record, "status"))) sum += record.get("convertGoodsCount").getAsLong();
        }
        return sum;
    }
}
