package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The endpoints of distribution orders and their finance in the backend stand-in. Orders are kept
 * in the shape of the app's order record (DistSaleOrderDto); names that follow from codes (status,
 * pay type) and from the distributor are added when an order is read.
 */
class DistributionOrders {
    /** Order status that cancelling sets, and the one that uploading the sales papers leads to. */
    static final int CANCELLED = 7, PAPERS_UPLOADED = 5, AWAITING_PAPERS = 4;

    /** Fields of an order that the server computes on reading; an edit does not store them. */
    private static final String[] COMPUTED = {"orderStatusName", "payTypeStr", "distName", "license", "distTypeStr",
            "vehicleNum", "modelName", "modelId", "frameNo", "engineNo", "_clientVersion"};

    static void register(final StubServer server) {
        server.on("uc4sadmin/getOrderStatusList", true, (request, session) -> {
            JSONObject content = StubServer.result(1, "");
            content.put("re", StubServer.array(server.data, "distOrderStatuses"));
            return StubServer.Reply.ok(content);
        });

        server.on("uc4sadmin/searchOrder", true, (request, session) -> {
            long userId = session.user.getLongValue("userId");
            int status = request.getIntValue("saleOrderStatus");
            String keywords = request.getString("keywords");
            keywords = keywords == null ? "" : keywords.trim();
            int page = Math.max(1, request.getIntValue("page"));
            int pageSize = request.getIntValue("pageSize") > 0 ? request.getIntValue("pageSize") : 10;
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Object o : orders(server)) {
                JSONObject order = (JSONObject) o;
                if (order.getLongValue("managerId") != userId || (status > 0 && order.getIntValue("orderStatus") != status)) {
                    continue;
                }
                if (!keywords.isEmpty() && !matches(server, order, keywords)) {
                    continue;
                }
                found.add(order);
            }
            // Newest first.
            found.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")) != 0
                    ? b.getString("createTime").compareTo(a.getString("createTime"))
                    : Long.compare(b.getLongValue("id"), a.getLongValue("id")));
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
                JSONObject order = found.get(i);
                JSONObject row = new JSONObject();
                row.put("id", order.get("id"));
                row.put("OrderNo", order.get("orderNo"));
                row.put("distName", distName(server, order));
                row.put("creditLevelStr", order.get("creditLevelStr"));
                row.put("saleOrderStatusStr", statusName(server, order.getIntValue("orderStatus")));
                row.put("createTime", order.get("createTime"));
                row.put("payTypeStr", payTypeName(order.getInteger("payType")));
                row.put("offerStore", order.get("supplyDeptName"));
                rows.add(row);
            }
            JSONObject re = new JSONObject();
            re.put("curPage", page);
            re.put("pageSize", pageSize);
            re.put("count", found.size());
            re.put("rows", rows);
            JSONObject content = StubServer.result(1, "");
            content.put("re", re);
            return StubServer.Reply.ok(content);
        });

        // A new order number with the operator's department, city and region, for a new order.
        server.on("uc4sadmin/addOrderTemplate", true, (request, session) -> {
            JSONObject user = user(server, request.getLongValue("userId"));
            if (user == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "用户不存在"));
            }
            int seq = server.data.getIntValue("distOrderNoSeq") + 1;
            server.data.put("distOrderNoSeq", seq);
            JSONObject re = new JSONObject();
            re.put("orderNo", String.format("FX%s%04d", new SimpleDateFormat("yyyyMMdd").format(new Date()),
                    orders(server).size() + seq));
            re.put("deptId", user.getLong("deptId"));
            re.put("deptName", user.getString("deptName"));
            re.put("supplyDeptId", user.getInteger("deptId"));
            re.put("supplyDeptName", user.getString("deptName"));
            re.put("cityId", user.getLong("areaId"));
            re.put("cityName", user.getString("areaName"));
            for (Object o : StubServer.array(server.data, "distOrderRegions")) {
                JSONObject region = (JSONObject) o;
                if (region.getJSONArray("cityIds").contains(user.getInteger("areaId"))) {
                    re.put("regionId", region.get("regionId"));
                    re.put("regionName", region.get("regionName"));
                }
            }
            re.put("schemeId", 0);
            re.put("managerId", user.getLong("userId"));
            re.put("managerName", user.getString("userName"));
            re.put("orderStatus", 1);
            re.put("orderStatusName", statusName(server, 1));
            re.put("createTime", now());
            JSONObject content = StubServer.result(1, "");
            content.put("re", re);
            return StubServer.Reply.ok(content);
        });

        server.on("uc4sadmin/createOrder", true, (request, session) -> {
            JSONObject order = (JSONObject) request.clone();
            order.remove("_clientVersion");
            long id = 0;
            for (Object o : orders(server)) {
                id = Math.max(id, ((JSONObject) o).getLongValue("id"));
            }
            order.put("id", id + 1);
            if (order.get("managerId") == null) {
                order.put("managerId", session.user.getLong("userId"));
                order.put("managerName", session.user.getString("userName"));
            }
            if (order.get("orderStatus") == null) {
                order.put("orderStatus", 1);
            }
            order.put("createTime", now());
            for (Object v : StubServer.array(order, "saleOrderVehicleList")) {
                ((JSONObject) v).put("saleOrderId", id + 1);
            }
            orders(server).add(order);
            JSONObject content = StubServer.result(1, "下单成功");
            content.put("re", true);
            return StubServer.Reply.ok(content);
        });

        server.on("uc4sadmin/getOrderDetail", true, (request, session) -> {
            JSONObject order = order(server, request.getLongValue("id"));
            if (order == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "订单不存在"));
            }
            JSONObject re = (JSONObject) order.clone();
            re.put("orderStatusName", statusName(server, order.getIntValue("orderStatus")));
            re.put("payTypeStr", payTypeName(order.getInteger("payType")));
            re.put("distName", distName(server, order));
            JSONObject distributor = distributor(server, order.getLongValue("did"));
            if (distributor != null) {
                re.put("license", distributor.get("principalIdCard"));
                re.put("creditRemain", creditBalance(server, distributor));
            }
            if (re.get("schemeId") == null) {
                re.put("schemeId", 0); // the column's default: an order without a finance plan
            }
            JSONArray vehicles = StubServer.array(order, "saleOrderVehicleList");
            re.put("vehicleNum", vehicles.size());
            if (!vehicles.isEmpty()) {
                JSONObject first = vehicles.getJSONObject(0);
                re.put("modelId", first.get("modelId"));
                re.put("modelName", first.get("modelName"));
                re.put("frameNo", first.get("frameNo"));
                re.put("engineNo", first.get("engineNo"));
            }
            JSONObject content = StubServer.result(1, "");
            content.put("re", re);
            return StubServer.Reply.ok(content);
        });

        // The app posts the whole order record as edited: it replaces the stored one.
        server.on("uc4sadmin/editOrder", true, (request, session) -> {
            JSONObject old = order(server, request.getLongValue("id"));
            if (old == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "订单不存在"));
            }
            JSONObject order = (JSONObject) request.clone();
            for (String key : COMPUTED) {
                order.remove(key);
            }
            for (String key : new String[]{"orderNo", "createTime", "createPerson", "managerId", "managerName", "did"}) {
                if (order.get(key) == null) {
                    order.put(key, old.get(key));
                }
            }
            JSONArray all = orders(server);
            all.set(all.indexOf(old), order);
            JSONObject content = StubServer.result(1, "保存成功");
            content.put("re", order.getLong("id"));
            return StubServer.Reply.ok(content);
        });

        server.on("uc4sadmin/cancelOrder", true, (request, session) -> {
            JSONObject order = order(server, request.getLongValue("id"));
            if (order == null) {
                JSONObject content = StubServer.result(-1, "订单不存在");
                content.put("re", false);
                return StubServer.Reply.ok(content);
            }
            order.put("orderStatus", CANCELLED);
            JSONObject content = StubServer.result(1, "订单已取消");
            content.put("re", true);
            return StubServer.Reply.ok(content);
        });

        // The finance products that the distributor's credit level admits, with its credit.
        server.on("uc4sadmin/getFinanceProducts", true, (request, session) -> {
            JSONObject distributor = distributor(server, request.getLongValue("distId"));
            if (distributor == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "经销商不存在"));
            }
            String level = distributor.getString("creditLevelStr");
            JSONArray products = new JSONArray();
            for (Object o : StubServer.array(server.data, "distFinanceProducts")) {
                JSONObject product = (JSONObject) o;
                if (level != null && product.getJSONArray("creditLevels").contains(level)) {
                    JSONObject p = new JSONObject();
                    for (String key : new String[]{"productId", "productName", "schemeId", "loanDurationList", "downPaymentRateList"}) {
                        p.put(key, product.get(key));
                    }
                    products.add(p);
                }
            }
            JSONObject re = new JSONObject();
            re.put("distributorProductList", products);
            re.put("creditValidity", distributor.get("creditValidity"));
            re.put("financeCityId", distributor.get("cityId"));
            re.put("creditBalance", money(creditBalance(server, distributor)).toPlainString());
            JSONObject content = StubServer.result(1, "");
            content.put("re", re);
            return StubServer.Reply.ok(content);
        });

        // The fees of one plan: down payment at the chosen rate, the rest financed.
        server.on("uc4sadmin/getFinancePrice", true, (request, session) -> {
            BigDecimal salePrice = request.getBigDecimal("salePrice");
            if (salePrice == null || salePrice.signum() <= 0) {
                return StubServer.Reply.ok(StubServer.result(-1, "请输入出售价"));
            }
            JSONObject product = null;
            for (Object o : StubServer.array(server.data, "distFinanceProducts")) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("productId") == request.getIntValue("productId")
                        && p.getIntValue("schemeId") == request.getIntValue("schemeId")) {
                    product = p;
                }
            }
            JSONObject rate = product == null ? null
                    : find(product.getJSONArray("downPaymentRateList"), "downRepaymentRateId", request.getIntValue("firstRateId"));
            JSONObject term = product == null ? null
                    : find(product.getJSONArray("loanDurationList"), "termId", request.getIntValue("stageTimeId"));
            if (rate == null || term == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "金融方案不存在"));
            }
            BigDecimal down = money(salePrice.multiply(rate.getBigDecimal("downRepaymentRate")).divide(BigDecimal.valueOf(100)));
            BigDecimal loan = salePrice.subtract(down);
            JSONObject re = new JSONObject();
            re.put("dealerOrderNo", request.getString("orderNo"));
            re.put("downPaymentAmount", down);
            re.put("loanAmount", money(loan));
            re.put("handlingFee", product.getBigDecimal("handlingFee"));
            re.put("gpsFee", product.getBigDecimal("gpsFee"));
            re.put("managementFee", money(loan.multiply(product.getBigDecimal("managementRate")).divide(BigDecimal.valueOf(100))));
            JSONObject content = StubServer.result(1, "");
            content.put("re", re);
            return StubServer.Reply.ok(content);
        });

        // The sales papers of an order (types 12 id card, 13 site, 14 contract, 15 special
        // approval): each type given replaces that list; the order then waits for their review.
        server.on("uc4sadmin/uploadOrderImg", true, (request, session) -> {
            JSONArray images = StubServer.array(request, "uploadImgs");
            JSONObject order = null;
            for (Object o : images) {
                Long orderId = ((JSONObject) o).getLong("orderId");
                if (orderId != null) {
                    order = order(server, orderId);
                    if (order == null) {
                        break;
                    }
                }
            }
            if (order == null) {
                JSONObject content = StubServer.result(-1, "订单不存在");
                content.put("re", false);
                return StubServer.Reply.ok(content);
            }
            String[] lists = {"personCardImgList", "localSiteImgList", "contractImgList", "specialApprovalImgList"};
            JSONObject byType = new JSONObject();
            for (Object o : images) {
                JSONObject image = (JSONObject) ((JSONObject) o).clone();
                int type = image.getIntValue("type");
                if (type >= 12 && type <= 15) {
                    image.put("orderId", order.get("id"));
                    JSONArray list = byType.getJSONArray(lists[type - 12]);
                    if (list == null) {
                        list = new JSONArray();
                        byType.put(lists[type - 12], list);
                    }
                    list.add(image);
                }
            }
            order.putAll(byType);
            if (order.getIntValue("orderStatus") == AWAITING_PAPERS) {
                order.put("orderStatus", PAPERS_UPLOADED);
            }
            JSONObject content = StubServer.result(1, "上传成功");
            content.put("re", true);
            return StubServer.Reply.ok(content);
        });
    }

    static JSONArray orders(StubServer server) {
        JSONArray orders = server.data.getJSONArray("distOrders");
        if (orders == null) {
            orders = new JSONArray();
            server.data.put("distOrders", orders);
        }
        return orders;
    }

    static JSONObject order(StubServer server, long id) {
        return find(orders(server), "id", id);
    }

    private static JSONObject find(JSONArray list, String key, long value) {
        if (list != null) {
            for (Object o : list) {
                JSONObject item = (JSONObject) o;
                if (item.get(key) != null && item.getLongValue(key) == value) {
                    return item;
                }
            }
        }
        return null;
    }

    private static JSONObject user(StubServer server, long userId) {
        for (Object o : StubServer.array(server.data, "users")) {
            JSONObject user = ((JSONObject) o).getJSONObject("user");
            if (user.getLongValue("userId") == userId) {
                return user;
            }
        }
        return null;
    }

    /** The distributor record of the distribution-manage data. */
    private static JSONObject distributor(StubServer server, long did) {
        return find(StubServer.array(server.data, "distributors"), "id", did);
    }

    private static String distName(StubServer server, JSONObject order) {
        JSONObject distributor = distributor(server, order.getLongValue("did"));
        return distributor == null ? null : distributor.getString("name");
    }

    private static boolean matches(StubServer server, JSONObject order, String keywords) {
        JSONObject distributor = distributor(server, order.getLongValue("did"));
        String name = distName(server, order);
        String mobile = distributor == null ? null : distributor.getString("principalTel");
        return order.getString("orderNo").contains(keywords) || (name != null && name.contains(keywords))
                || (mobile != null && mobile.contains(keywords));
    }

    /**
     * The distributor's available credit less the financed amounts of its orders here that are
     * not cancelled.
     */
    private static BigDecimal creditBalance(StubServer server, JSONObject distributor) {
        BigDecimal balance = distributor.getBigDecimal("availableBalance");
        if (balance == null) {
            return BigDecimal.ZERO;
        }
        for (Object o : orders(server)) {
            JSONObject order = (JSONObject) o;
            if (order.getLongValue("did") == distributor.getLongValue("id") && order.getIntValue("orderStatus") != CANCELLED
                    && order.getIntValue("payType") == 2 && order.get("creditTotalLimit") != null) {
                balance = balance.subtract(order.getBigDecimal("creditTotalLimit"));
            }
        }
        return balance;
    }

    static String statusName(StubServer server, int status) {
        JSONObject s = find(StubServer.array(server.data, "distOrderStatuses"), "value", status);
        return s == null ? "" : s.getString("name");
    }

    private static String payTypeName(Integer payType) {
        return payType == null ? null : payType == 1 ? "全款" : payType == 2 ? "分期" : null;
    }

    private static BigDecimal money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
