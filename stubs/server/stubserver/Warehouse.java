package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the after-sales parts warehouse (outbound, inbound, stock-taking) in the backend stand-in.
 * Data (in seed.json): whStorehouses, whParts (the store's stock by product), whOutOrders and
 * whBackOrders (order lines count num pieces, doneNum of them already out / in), whCreatedSheets
 * (stock-taking sheets made and not yet committed) and whInventorySheets (committed sheets).
 */
class Warehouse {
    static void register(final StubServer server) {
        registerOrders(server, "vrms/getOutOrderList", "vrms/getOutOrderInfo", "whOutOrders", "OutOrderList");
        registerOrders(server, "vrms/getBackOrderList", "vrms/getBackOrderDetail", "whBackOrders", "backOrderList");

        server.on("vrms/confirmOutOperate", true, (request, session) -> {
            JSONObject order = find(server, "whOutOrders", "orderNum", request.getString("orderNum"));
            if (order == null) {
                return fail("出库单不存在");
            }
            // One entry per piece: count the pieces of each product, then check them all before any goes out.
            Map<String, Integer> pieces = new LinkedHashMap<String, Integer>();
            for (Object o : array(request, "outProductList")) {
                JSONObject part = partBy(server, "qrcode", ((JSONObject) o).getString("qrcode"));
                String productNo = part == null ? null : part.getString("productNo");
                pieces.put(productNo, (pieces.containsKey(productNo) ? pieces.get(productNo) : 0) + 1);
            }
            if (pieces.isEmpty()) {
                return fail("没有要出库的配件");
            }
            String error = checkLines(order, pieces, "出库");
            if (error != null) {
                return fail(error);
            }
            apply(server, order, pieces, -1, session);
            JSONObject content = StubServer.result(1, "出库成功");
            content.put("re", 1);
            return StubServer.Reply.ok(content);
        });

        server.on("vrms/confirmBackOperate", true, (request, session) -> {
            JSONObject order = find(server, "whBackOrders", "orderNum", request.getString("orderNum"));
            if (order == null) {
                return fail("入库单不存在");
            }
            Map<String, Integer> pieces = new LinkedHashMap<String, Integer>();
            for (Object o : array(request, "backProductList")) {
                JSONObject item = (JSONObject) o;
                JSONObject part = partBy(server, "componentNo", item.getString("componentNo"));
                String productNo = part == null ? null : part.getString("productNo");
                pieces.put(productNo, (pieces.containsKey(productNo) ? pieces.get(productNo) : 0) + item.getIntValue("num"));
            }
            if (pieces.isEmpty()) {
                return fail("没有要入库的配件");
            }
            String error = checkLines(order, pieces, "入库");
            if (error != null) {
                return fail(error);
            }
            apply(server, order, pieces, 1, session);
            // The inbound screen takes status 1001 as success.
            JSONObject content = StubServer.result(1001, "入库成功");
            content.put("re", 1);
            return StubServer.Reply.ok(content);
        });

        server.on("vrms/getStoreHouse", true, (request, session) -> {
            JSONArray list = new JSONArray();
            for (Object o : StubServer.array(server.data, "whStorehouses")) {
                JSONObject house = (JSONObject) o;
                if (sameDept(house, request)) {
                    list.add(pick(house, "storehouseId", "storehouseName"));
                }
            }
            return ok("storehouseList", list);
        });

        server.on("vrms/getBrandList", true, (request, session) -> {
            Map<Long, JSONObject> brands = new LinkedHashMap<Long, JSONObject>();
            for (JSONObject part : deptParts(server, request)) {
                brands.put(part.getLong("brandId"), pick(part, "brandId", "brandName"));
            }
            return ok("brandList", new JSONArray(new ArrayList<Object>(brands.values())));
        });

        server.on("vrms/getCarSeries", true, (request, session) -> {
            Long brandId = request.getLong("brandId");
            Map<Long, JSONObject> series = new LinkedHashMap<Long, JSONObject>();
            for (JSONObject part : deptParts(server, request)) {
                if (brandId == null || brandId.equals(part.getLong("brandId"))) {
                    series.put(part.getLong("seriesId"), pick(part, "brandId", "seriesId", "seriesName"));
                }
            }
            return ok("seriesList", new JSONArray(new ArrayList<Object>(series.values())));
        });

        server.on("vrms/createInventoryItem", true, (request, session) -> {
            // One sheet per warehouse among the parts that pass every filter given.
            Map<Long, JSONObject> sheets = new LinkedHashMap<Long, JSONObject>();
            JSONArray created = StubServer.array(server.data, "whCreatedSheets");
            long nextId = nextId(created, "inventoryItemId", 7001);
            for (JSONObject part : deptParts(server, request)) {
                if (!matches(part, request)) {
                    continue;
                }
                Long houseId = part.getLong("storehouseId");
                JSONObject sheet = sheets.get(houseId);
                if (sheet == null) {
                    sheet = new JSONObject();
                    sheet.put("inventoryItemId", nextId++);
                    sheet.put("deptId", request.getString("deptId"));
                    sheet.put("storehouseId", houseId);
                    sheet.put("storehouseName", storehouseName(server, houseId));
                    for (String filter : new String[] {"positionName", "brandId", "seriesId", "componentName", "oemCode", "supplierName"}) {
                        sheet.put(filter, request.get(filter));
                    }
                    sheet.put("createTime", now());
                    sheet.put("products", new JSONArray());
                    sheets.put(houseId, sheet);
                }
                sheet.getJSONArray("products").add(part.getString("productNo"));
                sheet.put("productTotalNum", sheet.getIntValue("productTotalNum") + part.getIntValue("stockNum"));
            }
            if (sheets.isEmpty()) {
                return fail("没有符合条件的配件");
            }
            JSONArray list = new JSONArray();
            for (JSONObject sheet : sheets.values()) {
                sheet.put("itemSize", sheet.getJSONArray("products").size());
                created.add(sheet);
                JSONObject item = pick(sheet, "inventoryItemId", "storehouseId", "storehouseName", "positionName", "brandId", "seriesId",
                        "componentName", "oemCode", "supplierName", "itemSize", "productTotalNum", "createTime");
                item.put("haveInventoryNum", 0);
                item.put("inventoryStatus", 0);
                list.add(item);
            }
            server.data.put("whCreatedSheets", created);
            return ok("inventoryItemList", list);
        });

        server.on("vrms/getInventoryItemDetail", true, (request, session) -> {
            JSONObject sheet = find(server, "whCreatedSheets", "inventoryItemId", request.getString("inventoryItemId"));
            if (sheet == null) {
                return fail("盘点单不存在");
            }
            JSONArray list = new JSONArray();
            for (Object productNo : sheet.getJSONArray("products")) {
                JSONObject part = partBy(server, "productNo", (String) productNo);
                JSONObject line = pick(part, "productNo", "componentName", "storehouseId", "positionName", "brandId", "brandName", "seriesId",
                        "seriesName", "modelName", "qualityLevel", "oemCode", "batchNo", "supplierId", "supplierName", "specification", "unit", "qrcode");
                line.put("inventoryItemId", sheet.getLongValue("inventoryItemId"));
                line.put("stockTotalNum", part.getIntValue("stockNum"));
                line.put("storehouseName", storehouseName(server, part.getLong("storehouseId")));
                line.put("scannernum", 0);
                list.add(line);
            }
            return ok("inventoryItemList", list);
        });

        server.on("vrms/putInventoryItem", true, (request, session) -> {
            JSONObject sheet = find(server, "whCreatedSheets", "inventoryItemId", request.getString("inventoryItemId"));
            if (sheet == null) {
                return fail("盘点单不存在");
            }
            if (sheet.getBooleanValue("committed")) {
                return fail("该盘点单已提交");
            }
            // Lines reported are those whose count differs from the stock; the others were counted as in stock.
            Map<String, Integer> counted = new LinkedHashMap<String, Integer>();
            for (Object o : array(request, "productInventoryList")) {
                JSONObject info = (JSONObject) o;
                if (!sheet.getJSONArray("products").contains(info.getString("productNo"))) {
                    return fail("配件 " + info.getString("productNo") + " 不在该盘点单中");
                }
                counted.put(info.getString("productNo"), info.getIntValue("inventoryNum"));
            }
            JSONArray lines = new JSONArray();
            for (Object productNo : sheet.getJSONArray("products")) {
                JSONObject part = partBy(server, "productNo", (String) productNo);
                JSONObject line = new JSONObject();
                line.put("productNo", productNo);
                line.put("stockNum", part.getIntValue("stockNum"));
                line.put("inventoryNum", counted.containsKey(productNo) ? counted.get(productNo) : part.getIntValue("stockNum"));
                lines.add(line);
            }
            JSONArray done = StubServer.array(server.data, "whInventorySheets");
            JSONObject record = new JSONObject();
            record.put("inventorySheetId", nextId(done, "inventorySheetId", 9001));
            record.put("inventoryItemId", sheet.getLongValue("inventoryItemId"));
            record.put("deptId", sheet.getString("deptId"));
            record.put("storehouseId", sheet.get("storehouseId"));
            record.put("storehouseName", sheet.getString("storehouseName"));
            record.put("positionName", request.getString("positionName"));
            record.put("inventoryNum", request.getIntValue("inventoryTotalNum"));
            record.put("stockNum", request.getIntValue("stockTotalNum"));
            record.put("profitAndLoss", request.getIntValue("profitAndLoss"));
            record.put("inventoryStatus", request.getIntValue("inventoryStatus"));
            record.put("inventoryItemNum", request.getIntValue("inventoryItemNum"));
            record.put("lastInventoryTime", now());
            record.put("employeeId", request.getLong("employeeId"));
            record.put("lines", lines);
            done.add(record);
            server.data.put("whInventorySheets", done);
            sheet.put("committed", true);
            return StubServer.Reply.ok(StubServer.result(1, "提交成功"));
        });

        server.on("vrms/getInventorySheetList", true, (request, session) -> {
            List<JSONObject> sheets = new ArrayList<JSONObject>();
            for (Object o : StubServer.array(server.data, "whInventorySheets")) {
                if (sameDept((JSONObject) o, request)) {
                    sheets.add((JSONObject) o);
                }
            }
            sheets.sort((a, b) -> Long.compare(b.getLongValue("inventorySheetId"), a.getLongValue("inventorySheetId")));
            JSONArray page = new JSONArray();
            for (JSONObject sheet : page(sheets, request)) {
                page.add(pick(sheet, "inventorySheetId", "storehouseId", "storehouseName", "positionName", "inventoryNum", "stockNum",
                        "profitAndLoss", "inventoryStatus", "inventoryItemNum", "lastInventoryTime"));
            }
            JSONObject re = new JSONObject();
            re.put("totalNum", sheets.size());
            re.put("hasInventoryList", page);
            return reply(re);
        });

        server.on("vrms/getHasInventoryDetail", true, (request, session) -> {
            JSONObject sheet = find(server, "whInventorySheets", "inventorySheetId", request.getString("inventorySheetId"));
            if (sheet == null) {
                return fail("盘点单不存在");
            }
            JSONArray list = new JSONArray();
            for (Object o : sheet.getJSONArray("lines")) {
                JSONObject counted = (JSONObject) o;
                JSONObject part = partBy(server, "productNo", counted.getString("productNo"));
                JSONObject line = pick(part, "componentName", "positionName", "brandName", "modelName", "specification", "unit",
                        "qualityLevel", "oemCode", "batchNo", "supplierName");
                line.put("storehouseName", storehouseName(server, part.getLong("storehouseId")));
                line.put("inventoryNum", counted.getIntValue("inventoryNum"));
                line.put("stockTotalNum", counted.getIntValue("stockNum"));
                list.add(line);
            }
            JSONObject re = new JSONObject();
            re.put("totalNum", list.size());
            re.put("inventoryProductList", list);
            return reply(re);
        });
    }

    /**
     * The list and detail endpoints of outbound or inbound orders (same shapes, other keys). List type 0
     * holds orders not wholly done, type 1 the done ones; the detail splits each line into the pieces
     * still to go (waitProductList) and those done (finishProductList).
     */
    private static void registerOrders(final StubServer server, String listPath, String detailPath, final String key,
                                       final String listKey) {
        final boolean outbound = key.equals("whOutOrders");
        server.on(listPath, true, (request, session) -> {
            List<JSONObject> orders = new ArrayList<JSONObject>();
            for (Object o : StubServer.array(server.data, key)) {
                JSONObject order = (JSONObject) o;
                if (sameDept(order, request) && (status(order) == 3) == (request.getIntValue("type") == 1)) {
                    orders.add(order);
                }
            }
            JSONArray page = new JSONArray();
            for (JSONObject order : page(orders, request)) {
                JSONObject item = pick(order, "carNo", "orderNum", "sourceOrder", "operatorName", "operateTime");
                item.put("typeStatus", status(order));
                int all = 0, waiting = 0;
                for (Object l : order.getJSONArray("lines")) {
                    all += ((JSONObject) l).getIntValue("num");
                    waiting += ((JSONObject) l).getIntValue("num") - ((JSONObject) l).getIntValue("doneNum");
                }
                item.put("allNum", all);
                item.put("waitNum", waiting);
                page.add(item);
            }
            JSONObject re = new JSONObject();
            re.put(listKey, page);
            re.put("pageNum", request.getIntValue("pageNum"));
            re.put("pageSize", request.getIntValue("pageSize"));
            re.put("totalNum", orders.size());
            return reply(re);
        });
        server.on(detailPath, true, (request, session) -> {
            JSONObject order = find(server, key, "orderNum", request.getString("orderNum"));
            if (order == null) {
                return fail(outbound ? "出库单不存在" : "入库单不存在");
            }
            JSONArray waiting = new JSONArray();
            JSONArray finished = new JSONArray();
            for (Object o : order.getJSONArray("lines")) {
                JSONObject line = (JSONObject) o;
                JSONObject part = partBy(server, "productNo", line.getString("productNo"));
                int left = line.getIntValue("num") - line.getIntValue("doneNum");
                if (left > 0) {
                    waiting.add(detailLine(server, part, left, outbound));
                }
                if (line.getIntValue("doneNum") > 0) {
                    finished.add(detailLine(server, part, line.getIntValue("doneNum"), outbound));
                }
            }
            JSONObject re = outbound ? pick(order, "orderNum", "sourceOrder", "carNo", "operatorName", "operateTime") : new JSONObject();
            if (outbound) {
                re.put("typeStatus", "" + status(order));
            }
            re.put("waitProductList", waiting);
            re.put("finishProductList", finished);
            return reply(re);
        });
    }

    private static JSONObject detailLine(StubServer server, JSONObject part, int num, boolean outbound) {
        JSONObject line = pick(part, "componentName", "specification", "oemCode", "batchNo", "brandName", "unit", "positionName",
                "qrcode", "productNo");
        line.put("matchModels", part.getString("modelName"));
        line.put("num", num);
        line.put("scannedNum", 0);
        if (outbound) {
            line.put("componentId", part.getString("componentNo"));
        } else {
            line.put("componentNo", part.getString("componentNo"));
            line.put("productName", part.getString("componentName"));
            line.put("storehouseName", storehouseName(server, part.getLong("storehouseId")));
        }
        return line;
    }

    /** 1 nothing done, 2 partly, 3 every piece done. */
    private static int status(JSONObject order) {
        int all = 0, done = 0;
        for (Object o : order.getJSONArray("lines")) {
            all += ((JSONObject) o).getIntValue("num");
            done += ((JSONObject) o).getIntValue("doneNum");
        }
        return done == 0 ? 1 : done < all ? 2 : 3;
    }

    /** An error message when a product is not on the order or more pieces are given than are left. */
    private static String checkLines(JSONObject order, Map<String, Integer> pieces, String what) {
        for (Map.Entry<String, Integer> e : pieces.entrySet()) {
            int left = -1;
            for (Object o : order.getJSONArray("lines")) {
                JSONObject line = (JSONObject) o;
                if (line.getString("productNo").equals(e.getKey())) {
                    left = line.getIntValue("num") - line.getIntValue("doneNum");
                }
            }
            if (left < 0) {
                return "配件不在该" + what + "单中";
            }
            if (e.getValue() > left) {
                return "配件数量超出待" + what + "数量";
            }
        }
        return null;
    }

    /** Marks the pieces done on the order and moves the stock (-1 out, +1 in). */
    private static void apply(StubServer server, JSONObject order, Map<String, Integer> pieces, int sign, StubServer.Session session) {
        for (Map.Entry<String, Integer> e : pieces.entrySet()) {
            for (Object o : order.getJSONArray("lines")) {
                JSONObject line = (JSONObject) o;
                if (line.getString("productNo").equals(e.getKey())) {
                    line.put("doneNum", line.getIntValue("doneNum") + e.getValue());
                }
            }
            JSONObject part = partBy(server, "productNo", e.getKey());
            part.put("stockNum", part.getIntValue("stockNum") + sign * e.getValue());
        }
        order.put("operatorName", session.user.getString("userName"));
        order.put("operateTime", now());
    }

    private static boolean matches(JSONObject part, JSONObject request) {
        for (String id : new String[] {"brandId", "seriesId", "storehouseId"}) {
            if (request.getLong(id) != null && !request.getLong(id).equals(part.getLong(id))) {
                return false;
            }
        }
        if (!empty(request.getString("positionName")) && !request.getString("positionName").equals(part.getString("positionName"))) {
            return false;
        }
        for (String text : new String[] {"componentName", "oemCode", "supplierName"}) {
            String wanted = request.getString(text);
            if (!empty(wanted) && !part.getString(text).toUpperCase().contains(wanted.trim().toUpperCase())) {
                return false;
            }
        }
        return true;
    }

    private static List<JSONObject> deptParts(StubServer server, JSONObject request) {
        List<JSONObject> parts = new ArrayList<JSONObject>();
        for (Object o : StubServer.array(server.data, "whParts")) {
            if (sameDept((JSONObject) o, request)) {
                parts.add((JSONObject) o);
            }
        }
        return parts;
    }

    private static boolean sameDept(JSONObject record, JSONObject request) {
        return record.getString("deptId").equals(request.getString("deptId"));
    }

    private static JSONObject partBy(StubServer server, String field, String value) {
        return find(server, "whParts", field, value);
    }

    private static JSONObject find(StubServer server, String key, String field, String value) {
        for (Object o : StubServer.array(server.data, key)) {
            if (value != null && value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String storehouseName(StubServer server, Long storehouseId) {
        JSONObject house = find(server, "whStorehouses", "storehouseId", String.valueOf(storehouseId));
        return house == null ? null : house.getString("storehouseName");
    }

    private static long nextId(JSONArray records, String field, long first) {
        long next = first;
        for (Object o : records) {
            next = Math.max(next, ((JSONObject) o).getLongValue(field) + 1);
        }
        return next;
    }

    private static List<JSONObject> page(List<JSONObject> all, JSONObject request) {
        int size = Math.max(1, request.getIntValue("pageSize"));
        int from = Math.max(0, (request.getIntValue("pageNum") - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static JSONObject pick(JSONObject from, String... fields) {
        JSONObject o = new JSONObject();
        for (String f : fields) {
            if (from.get(f) != null) {
                o.put(f, from.get(f));
            }
        }
        return o;
    }

    private static JSONArray array(JSONObject request, String key) {
        JSONArray a = request.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
    }

    private static StubServer.Reply ok(String listKey, JSONArray list) {
        JSONObject re = new JSONObject();
        re.put(listKey, list);
        return reply(re);
    }

    private static StubServer.Reply reply(JSONObject re) {
        JSONObject content = StubServer.result(1, "");
        content.put("re", re);
        return StubServer.Reply.ok(content);
    }

    private static StubServer.Reply fail(String msg) {
        return StubServer.Reply.ok(StubServer.result(-1, msg));
    }
}
