package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The endpoints of reservation and sales orders in the backend stand-in: the order lists and their
 * filters, details, new and modified orders, cancel, submit for approval, conversion of a
 * reservation into a sales order, and what an order form offers (channels, deposit, fund sources,
 * banks, delivery depots, loan schemes).
 */
class Orders {
    /** The status the order screens take as success. */
    static final int OK = 1001;

    static void register(final StubServer server) {
        final JSONObject data = server.data;

        server.on("sandroid/getBookOrderFilterParam", true, (request, session) ->
                ok(data.getJSONObject("orderFilters")));

        server.on("sandroid/getSubscribeOrderList", true, (request, session) -> {
            List<JSONObject> rows = mine(data, "reservations", session, "bookOrderStatus", request.getInteger("bookOrderStatus"));
            JSONObject page = page(rows, request, Orders::reservationRow);
            page.put("listSize", String.valueOf(rows.size()));
            page.put("curpage", String.valueOf(page.get("curpage")));
            page.put("pageSize", String.valueOf(page.get("pageSize")));
            return ok(page);
        });

        server.on("sandroid/getSalesOrderList", true, (request, session) -> {
            List<JSONObject> rows = mine(data, "salesOrders", session, "salesOrderStatus", request.getInteger("saleStatus"));
            JSONObject page = page(rows, request, Orders::salesRow);
            page.put("listSize", rows.size());
            return ok(page);
        });

        server.on("sandroid/getSubscribeOrderInfo", true, (request, session) -> {
            JSONObject order = find(data, "reservations", request.getInteger("id"), session);
            return order == null ? fail("预订单不存在") : ok(detail(data, order));
        });

        server.on("sandroid/getSalesOrderInfo", true, (request, session) -> {
            JSONObject order = find(data, "salesOrders", request.getInteger("id"), session);
            return order == null ? fail("销售单不存在") : ok(detail(data, order));
        });

        server.on("sandroid/cancelSubscribeOrder", true, (request, session) -> {
            JSONObject order = find(data, "reservations", request.getInteger("id"), session);
            if (order == null) {
                return fail("预订单不存在");
            }
            int status = order.getIntValue("bookOrderStatus");
            if (status == 4 || status == 5) {
                return fail("该预订单已取消或已关闭");
            }
            order.put("bookOrderStatus", 4);
            return ok(null, "预订单已取消");
        });

        server.on("sandroid/cancelSalesOrder", true, (request, session) -> {
            JSONObject order = find(data, "salesOrders", request.getInteger("id"), session);
            if (order == null) {
                return fail("销售单不存在");
            }
            int status = order.getIntValue("salesOrderStatus");
            if (status == 4 || status == 5 || status == 7) {
                return fail("该销售单已结算或已取消，不能取消");
            }
            order.put("salesOrderStatus", 5);
            release(data, order);
            return ok(null, "销售单已取消");
        });

        // Submits an order that is not yet submitted: 1 a reservation, 2 a sales order.
        server.on("sandroid/orderApproveAdapter", true, (request, session) -> {
            Long id = request.getLong("orderId");
            int type = request.getIntValue("orderStatus");
            String key = type == 1 ? "reservations" : type == 2 ? "salesOrders" : null;
            JSONObject order = key == null || id == null ? null : find(data, key, id.intValue(), session);
            if (order == null) {
                return fail("订单不存在");
            }
            String statusKey = type == 1 ? "bookOrderStatus" : "salesOrderStatus";
            if (order.getIntValue(statusKey) != 0) {
                return fail("该订单已提交审核");
            }
            order.put(statusKey, 1);
            return ok(1, "已提交审核");
        });

        server.on("sandroid/saveSubscribeOrderInfo", true, (request, session) -> {
            String error = checkOrder(request);
            if (error != null) {
                return fail(error);
            }
            JSONObject order = new JSONObject();
            order.put("id", nextId(data, "reservations", 301));
            order.put("userId", session.user.getString("userId"));
            order.put("deptId", session.user.getString("deptId"));
            order.put("bookOrderNo", "YD" + today("yyyyMMdd") + String.format("%03d", order.getIntValue("id") % 1000));
            order.put("subscribeDate", today("yyyy-MM-dd"));
            order.put("bookOrderStatus", 0);
            order.put("payStatus", 0);
            order.put("receiveDeposit", 0);
            fillReservation(data, order, request);
            data.getJSONArray("reservations").add(order);
            return ok(order.getIntValue("id"), "预订单已保存");
        });

        server.on("sandroid/modifySubscribeOrderInfo", true, (request, session) -> {
            JSONObject order = find(data, "reservations", request.getInteger("id"), session);
            if (order == null) {
                return fail("预订单不存在");
            }
            if (order.getIntValue("bookOrderStatus") != 0 && order.getIntValue("bookOrderStatus") != 2) {
                return fail("该预订单已提交审核，不能修改");
            }
            String error = checkOrder(request);
            if (error != null) {
                return fail(error);
            }
            fillReservation(data, order, request);
            order.put("bookOrderStatus", 0);
            return ok(null, "预订单已修改");
        });

        // A new sales order (saveSalesOrderInfo) or one made from a reservation whose deposit is
        // paid (changeOrderInfo, which closes the reservation).
        StubServer.Endpoint save = (request, session) -> {
            String error = checkOrder(request);
            if (error != null) {
                return fail(error);
            }
            JSONObject reservation = null;
            if (request.getInteger("bookOrderid") != null) {
                reservation = find(data, "reservations", request.getInteger("bookOrderid"), session);
                if (reservation == null) {
                    return fail("预订单不存在");
                }
                if (reservation.getIntValue("bookOrderStatus") != 3) {
                    return fail("预订单未审核通过，不能转销售单");
                }
            }
            JSONObject order = new JSONObject();
            order.put("id", nextId(data, "salesOrders", 401));
            order.put("userId", session.user.getString("userId"));
            order.put("deptId", session.user.getString("deptId"));
            order.put("salesOrderNo", "XS" + today("yyyyMMdd") + String.format("%03d", order.getIntValue("id") % 1000));
            order.put("salesOrderTime", today("yyyy-MM-dd HH:mm:ss"));
            order.put("salesOrderStatus", 0);
            String taken = takeVehicle(data, order, request);
            if (taken != null) {
                return fail(taken);
            }
            fillSalesOrder(data, order, request);
            if (reservation != null) {
                order.put("bookOrderId", reservation.getIntValue("id"));
                order.put("earnestMoney", reservation.getString("receiveDeposit"));
                reservation.put("bookOrderStatus", 5);
            }
            data.getJSONArray("salesOrders").add(order);
            return ok(order.getIntValue("id"), "销售单已保存");
        };
        server.on("sandroid/saveSalesOrderInfo", true, save);
        server.on("sandroid/changeOrderInfo", true, save);

        server.on("sandroid/modifySalesOrderInfo", true, (request, session) -> {
            JSONObject order = find(data, "salesOrders", request.getInteger("id"), session);
            if (order == null) {
                return fail("销售单不存在");
            }
            if (order.getIntValue("salesOrderStatus") != 0 && order.getIntValue("salesOrderStatus") != 2) {
                return fail("该销售单已提交审核，不能修改");
            }
            String error = checkOrder(request);
            if (error == null) {
                error = takeVehicle(data, order, request);
            }
            if (error != null) {
                return fail(error);
            }
            fillSalesOrder(data, order, request);
            order.put("salesOrderStatus", 0);
            return ok(null, "销售单已修改");
        });

        server.on("sandroid/getDefaultDeposit", true, (request, session) -> {
            JSONObject re = new JSONObject();
            re.put("desposit", data.getString("defaultDeposit"));
            return ok(re);
        });
        server.on("sandroid/getOrderChannelList", true, (request, session) -> ok(StubServer.array(data, "orderChannels")));
        server.on("sandroid/getCapitalSource", true, (request, session) -> ok(StubServer.array(data, "capitalSources")));
        server.on("sandroid/getAreaWareHouseByStore", true, (request, session) -> ok(StubServer.array(data, "depots")));
        server.on("sandroid/getBanksByDeptId", true, (request, session) -> ok(StubServer.array(data, "banks")));
        server.on("sandroid/provinceAndCity", true, (request, session) -> ok(StubServer.array(data, "provinceCities")));

        // The loan schemes on offer: each product with its down payment ratios and terms.
        server.on("sandroid/getFinPlan", true, (request, session) -> {
            JSONArray list = new JSONArray();
            for (Object o : StubServer.array(data, "loanSchemes")) {
                JSONObject scheme = (JSONObject) o;
                JSONObject item = pick(scheme, "productId", "productName", "schemeId", "schemeName");
                JSONArray ratios = new JSONArray();
                for (Object ratio : scheme.getJSONArray("downPaymentRatios")) {
                    JSONObject r = new JSONObject();
                    r.put("downPaymentRatio", ratio);
                    JSONArray terms = new JSONArray();
                    for (Object term : scheme.getJSONArray("terms")) {
                        JSONObject t = new JSONObject();
                        t.put("term", term);
                        t.put("termId", scheme.getIntValue("schemeId") * 100 + (Integer) term);
                        terms.add(t);
                    }
                    r.put("termList", terms);
                    ratios.add(r);
                }
                item.put("downPaymentRatioList", ratios);
                list.add(item);
            }
            return ok(list);
        });

        server.on("sandroid/getFinPlanDetail", true, (request, session) -> {
            JSONObject scheme = null;
            for (Object o : StubServer.array(data, "loanSchemes")) {
                JSONObject s = (JSONObject) o;
                if (s.getLongValue("productId") == request.getLongValue("productId") && s.getLongValue("schemeId") == request.getLongValue("schemeId")) {
                    scheme = s;
                }
            }
            int ratio = request.getIntValue("downPaymentRatio");
            int term = request.getIntValue("term");
            if (scheme == null || !scheme.getJSONArray("downPaymentRatios").contains(ratio) || !scheme.getJSONArray("terms").contains(term)) {
                return fail("该金融方案已下架，请重新选择");
            }
            JSONObject d = plan(scheme, request, ratio, term);
            d.put("processType", request.getIntValue("processType"));
            return ok(d);
        });

        // The store's promotions that an order of this channel can take part in.
        server.on("sandroid/getStoreActivities", true, (request, session) -> {
            JSONArray list = new JSONArray();
            for (Object o : StubServer.array(data, "promotions")) {
                JSONObject p = (JSONObject) o;
                JSONArray channels = p.getJSONArray("channels");
                if (p.getIntValue("deptId") == request.getIntValue("deptId")
                        && (channels == null || channels.contains(request.getIntValue("orderChannel")))) {
                    JSONObject item = (JSONObject) p.clone();
                    item.remove("deptId");
                    item.remove("channels");
                    list.add(item);
                }
            }
            return ok(list);
        });

        // The staging calculator: every scheme with all of its terms worked out. Its rows show the
        // down payment, the fees added to it and the final payment in 万, the monthly payment in 元.
        server.on("sandroid/getFinPlanWithDetail", true, (request, session) -> {
            JSONArray list = new JSONArray();
            for (Object o : StubServer.array(data, "loanSchemes")) {
                JSONObject scheme = (JSONObject) o;
                JSONObject item = pick(scheme, "productId", "productName", "schemeId", "schemeName");
                JSONArray terms = new JSONArray();
                for (Object ratio : scheme.getJSONArray("downPaymentRatios")) {
                    for (Object term : scheme.getJSONArray("terms")) {
                        JSONObject t = plan(scheme, request, (Integer) ratio, (Integer) term);
                        t.put("processType", 1);
                        for (String k : new String[]{"downPayment", "brokerageAmt", "managementAmt", "gpsAmt", "depositAmt", "finalPayments"}) {
                            t.put(k, t.getDoubleValue(k) / 10000);
                        }
                        terms.add(t);
                    }
                }
                item.put("termList", terms);
                list.add(item);
            }
            return ok(list);
        });

        // A quote to share: kept, and answered with its id (the share page's address ends in it).
        server.on("sandroid/addBuyCarShare", true, (request, session) -> {
            JSONObject share = (JSONObject) request.clone();
            share.remove("_clientVersion");
            share.put("id", String.valueOf(nextId(data, "buyCarShares", 1)));
            share.put("userId", session.user.getString("userId"));
            if (!data.containsKey("buyCarShares")) {
                data.put("buyCarShares", new JSONArray());
            }
            data.getJSONArray("buyCarShares").add(share);
            JSONObject re = new JSONObject();
            re.put("id", share.getString("id"));
            re.put("weiXinUrl", "");
            return ok(re);
        });
    }

    // ---- helpers ----

    static StubServer.Reply ok(Object re) {
        return ok(re, "");
    }

    static StubServer.Reply ok(Object re, String msg) {
        JSONObject content = StubServer.result(OK, msg);
        if (re != null) {
            content.put("re", re);
        }
        return StubServer.Reply.ok(content);
    }

    static StubServer.Reply fail(String msg) {
        return StubServer.Reply.ok(StubServer.result(-1, msg));
    }

    /** The user's orders of a kind, newest first, of one status (null or negative: all). */
    static List<JSONObject> mine(JSONObject data, String key, StubServer.Session session, String statusKey, Integer status) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : StubServer.array(data, key)) {
            JSONObject order = (JSONObject) o;
            if (session.user.getString("userId").equals(order.getString("userId"))
                    && (status == null || status < 0 || status == order.getIntValue(statusKey))) {
                rows.add(order);
            }
        }
        rows.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return rows;
    }

    static JSONObject find(JSONObject data, String key, Integer id, StubServer.Session session) {
        if (id == null) {
            return null;
        }
        for (Object o : StubServer.array(data, key)) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("id") == id && session.user.getString("userId").equals(order.getString("userId"))) {
                return order;
            }
        }
        return null;
    }

    interface Row {
        JSONObject of(JSONObject order);
    }

    /** One page (pageNum from 1, pageSize) of rows, with totalPage and curpage. */
    static JSONObject page(List<JSONObject> rows, JSONObject request, Row row) {
        int size = Math.max(1, request.getIntValue("pageSize") > 0 ? request.getIntValue("pageSize") : 10);
        int num = Math.max(1, request.getIntValue("pageNum"));
        JSONArray list = new JSONArray();
        for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) {
            list.add(row.of(rows.get(i)));
        }
        JSONObject page = new JSONObject();
        page.put("orderList", list);
        page.put("totalPage", (rows.size() + size - 1) / size);
        page.put("curpage", num);
        page.put("pageSize", size);
        return page;
    }

    static JSONObject reservationRow(JSONObject o) {
        JSONObject row = pick(o, "bookOrderNo", "subscribeDate", "memberName", "brandId", "brandName", "seriesId",
                "seriesName", "modelId", "modelName", "bookOrderStatus");
        row.put("Id", o.getIntValue("id"));
        row.put("finalSellPrice", o.getString("finalPrice"));
        return row;
    }

    static JSONObject salesRow(JSONObject o) {
        JSONObject row = pick(o, "salesOrderNo", "salesOrderTime", "memberName", "memberId", "brandId", "brandName",
                "seriesId", "seriesName", "modelId", "modelName", "salesOrderStatus");
        row.put("Id", o.getIntValue("id"));
        row.put("finalSellPrice", o.getDouble("finalPrice"));
        return row;
    }

    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject();
        for (String k : keys) {
            if (o.containsKey(k)) {
                r.put(k, o.get(k));
            }
        }
        return r;
    }

    /** The order as its detail screen reads it, with the vehicle it was placed on (if any). */
    static JSONObject detail(JSONObject data, JSONObject order) {
        JSONObject d = (JSONObject) order.clone();
        d.remove("userId");
        Integer vehicleId = order.getInteger("vehicleId");
        if (vehicleId != null) {
            JSONObject vehicle = byId(data, "vehicles", vehicleId);
            if (vehicle != null) {
                d.put("vehicleInfo", Cars.listItem(data, vehicle));
            }
        }
        return d;
    }


    /** The fields every order needs, as the server checks them. */
    static String checkOrder(JSONObject request) {
        if (request.getInteger("memberId") == null && isEmpty(request.getString("memberName"))) {
            return "请选择客户";
        }
        if (isEmpty(request.getString("memberName"))) {
            return "请填写客户姓名";
        }
        if (request.getInteger("vehicleId") == null && request.getInteger("modelId") == null) {
            return "请选择车辆";
        }
        return null;
    }

    /**
     * A sales order on a stock car takes the car off sale (stockStatus 2); the car the order held
     * before goes back on sale. A car that is sold or not on sale is refused (its message).
     */
    static String takeVehicle(JSONObject data, JSONObject order, JSONObject request) {
        Integer wanted = request.getInteger("vehicleId");
        if (wanted == null || wanted.equals(order.getInteger("vehicleId"))) {
            return null;
        }
        JSONObject vehicle = byId(data, "vehicles", wanted);
        if (vehicle == null) {
            return "车辆不存在";
        }
        if (vehicle.getIntValue("stockStatus") != 1 || vehicle.getIntValue("shelved") != 1) {
            return "该车辆已售出或已下架";
        }
        release(data, order);
        vehicle.put("stockStatus", 2);
        return null;
    }

    /** Puts the stock car of a sales order back on sale. */
    static void release(JSONObject data, JSONObject order) {
        JSONObject vehicle = order.getInteger("vehicleId") == null ? null : byId(data, "vehicles", order.getIntValue("vehicleId"));
        if (vehicle != null) {
            vehicle.put("stockStatus", 1);
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int nextId(JSONObject data, String key, int first) {
        int max = first - 1;
        for (Object o : StubServer.array(data, key)) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        return max + 1;
    }

    static final String[] ORDER_FIELDS = {"memberId", "memberName", "typeCode", "typeName", "person", "tel", "identityType",
            "identityTypeName", "identityNo", "vehicleId", "modelId", "productLine", "serviceNature", "serviceNatureId", "halfYear",
            "year", "outColor", "outColorId", "inColor", "inColorId", "promotionId", "promotionMoney", "finalPrice", "vehicleTax",
            "orderChannel", "finSchemeDetailDTO", "discountAmt"};

    /** Copies what the order form sent, and what it names (customer, car, channel, scheme). */
    static void fillOrder(JSONObject data, JSONObject order, JSONObject request) {
        for (String k : ORDER_FIELDS) {
            order.put(k, request.get(k));
        }
        order.put("mobile", request.getString("memberMobile"));
        order.put("sellPrice", request.getBigDecimal("sellPrice") == null ? null : request.getBigDecimal("sellPrice").stripTrailingZeros().toPlainString());
        // The car's names: a stock vehicle's model, or the chosen model; its series and brand.
        JSONObject vehicle = request.getInteger("vehicleId") == null ? null : byId(data, "vehicles", request.getIntValue("vehicleId"));
        Integer modelId = vehicle != null ? vehicle.getInteger("modelId") : request.getInteger("modelId");
        JSONObject model = modelId == null ? null : byId(data, "models", modelId);
        JSONObject series = model == null ? null : byId(data, "series", model.getIntValue("seriesId"));
        JSONObject brand = series == null ? null : byId(data, "brands", series.getIntValue("brandId"));
        if (model != null) {
            order.put("modelId", model.getIntValue("id"));
            order.put("modelName", model.getString("modelName"));
            order.put("discountAmt", model.get("discountAmt"));
        }
        if (series != null) {
            order.put("seriesId", series.getIntValue("id"));
            order.put("seriesName", series.getString("seriesName"));
        }
        if (brand != null) {
            order.put("brandId", brand.getIntValue("id"));
            order.put("brandName", brand.getString("brandName"));
        }
        order.put("orderChannelName", dictName(data, "orderChannels", request.getString("orderChannel")));
        JSONObject scheme = request.getJSONObject("finSchemeDetailDTO");
        order.put("firstRate", scheme == null ? 0 : scheme.getIntValue("downPaymentRatio"));
        order.put("strage", scheme == null ? 0 : scheme.getIntValue("term"));
        if (scheme != null) {
            order.put("firstMoney", scheme.getDouble("downPayment"));
            order.put("monthMoney", scheme.getDouble("monthRepayAmt"));
            order.put("monthRate", scheme.getString("monthRate"));
            order.put("principalMoney", scheme.getDouble("loanAmt"));
            // The fees, and the down payment in all: with them, the purchase tax that is not loaned
            // and the insurances, as the loan screen adds them up.
            double fee = scheme.getDoubleValue("brokerageAmt") + scheme.getDoubleValue("managementAmt")
                    + scheme.getDoubleValue("gpsAmt") + scheme.getDoubleValue("depositAmt");
            double tax = scheme.getIntValue("purchaseTaxIsLoaned") == 1 ? 0 : order.getDoubleValue("vehicleTax");
            order.put("fee", round(fee));
            order.put("firstMoneyTotal", round(scheme.getDoubleValue("downPayment") + fee + tax
                    + order.getDoubleValue("purchaseTrafficInsurance") + order.getDoubleValue("purchaseBusinessInsurance")));
        }
        if (request.getInteger("promotionId") == null) {
            order.remove("promotionName");
            order.remove("promotionType");
        } else {
            for (Object o : StubServer.array(data, "promotions")) {
                JSONObject activity = (JSONObject) o;
                if (request.getInteger("promotionId").equals(activity.getInteger("Id"))) {
                    order.put("promotionName", activity.getString("name"));
                    order.put("promotionType", activity.getString("type"));
                }
            }
        }
        // The customer's address comes with the customer, unless the form gave one.
        JSONObject member = request.getInteger("memberId") == null ? null : byId(data, "members", request.getIntValue("memberId"));
        if (member != null) {
            for (String k : new String[]{"province", "provinceId", "city", "cityId", "countyId", "address"}) {
                if (!order.containsKey(k) && member.containsKey(k)) {
                    order.put(k, member.get(k));
                }
            }
            if (!order.containsKey("area")) {
                order.put("area", member.getString("county"));
            }
        }
    }

    static void fillReservation(JSONObject data, JSONObject order, JSONObject request) {
        fillOrder(data, order, request);
        order.put("typeCode", request.getString("typeCode"));
        order.put("isStrage", String.valueOf(request.getIntValue("isStrage")));
        order.put("firstRate", order.getString("firstRate"));
        order.put("strage", order.getString("strage"));
        order.put("deposit", request.getBigDecimal("deposit"));
        order.put("bookBuyCarDate", request.getString("bookBuyCarDate"));
        order.put("vehicleTaxNew", request.getDouble("vehicleTax"));
    }

    static final String[] SALES_FIELDS = {"sex", "provinceId", "cityId", "countyId", "address", "purchaseTrafficInsurance",
            "purchaseBusinessInsurance", "receiveDeposit", "deposit", "isCollectionPass", "storeId", "storeName", "isStrage",
            "preMobile", "bank", "bankId", "bankNo", "giftName", "giftAmount"};

    static void fillSalesOrder(JSONObject data, JSONObject order, JSONObject request) {
        for (String k : SALES_FIELDS) {
            order.put(k, request.get(k));
        }
        if (order.get("sex") == null) {
            order.put("sex", -1);
        }
        order.put("capitalSource", request.getInteger("capitalSourceId"));
        order.put("capitalSourceName", null);
        for (Object o : StubServer.array(data, "capitalSources")) {
            if (((JSONObject) o).getInteger("capitalSourceId").equals(request.getInteger("capitalSourceId"))) {
                order.put("capitalSourceName", ((JSONObject) o).getString("capitalSourceName"));
            }
        }
        order.put("province", regionName(data, request.getIntValue("provinceId")));
        order.put("city", regionName(data, request.getIntValue("cityId")));
        order.put("area", regionName(data, request.getIntValue("countyId")));
        fillOrder(data, order, request);
        order.put("typeCode", request.getInteger("typeCode"));
    }

    static String dictName(JSONObject data, String key, String code) {
        for (Object o : StubServer.array(data, key)) {
            if (((JSONObject) o).getString("dictCode").equals(code)) {
                return ((JSONObject) o).getString("dictName");
            }
        }
        return null;
    }

    /** The name of a province, city or district of the pick-city data. */
    static String regionName(JSONObject data, int id) {
        JSONArray level = StubServer.array(data, "provinceCities");
        while (level != null && !level.isEmpty()) {
            JSONArray next = new JSONArray();
            for (Object o : level) {
                JSONObject region = (JSONObject) o;
                if (region.getIntValue("areaId") == id) {
                    return region.getString("name");
                }
                next.addAll(StubServer.array(region, "areaList"));
            }
            level = next;
        }
        return null;
    }

    /**
     * One term of a loan scheme worked out for the car: the price less promotion and special
     * price (plus the purchase tax when it is loaned), the down payment at the ratio, and an
     * annuity at the scheme's monthly rate.
     */
    static JSONObject plan(JSONObject scheme, JSONObject request, int ratio, int term) {
        double price = request.getDoubleValue("vehiclePrice") - request.getDoubleValue("promotionAmt")
                - request.getDoubleValue("discountAmt");
        if (request.getIntValue("purchaseTaxIsLoaned") == 1) {
            price += request.getDoubleValue("purchaseTax");
        }
        double down = round(price * ratio / 100);
        double loan = round(price - down);
        double rate = scheme.getDoubleValue("monthRate");
        double month = rate == 0 ? loan / term : loan * rate * Math.pow(1 + rate, term) / (Math.pow(1 + rate, term) - 1);
        JSONObject d = pick(scheme, "productId", "productName", "schemeId", "schemeName", "annualRate", "monthRate", "gpsAmt", "gpsInstallAmt");
        d.put("downPaymentRatio", ratio);
        d.put("term", term);
        d.put("termId", scheme.getIntValue("schemeId") * 100 + term);
        d.put("downPayment", down);
        d.put("loanAmt", loan);
        d.put("finalPayments", 0);
        d.put("monthRepayAmt", round(month));
        d.put("repayTotalAmount", round(month * term));
        d.put("brokerageAmt", 500);
        d.put("managementAmt", round(loan * scheme.getDoubleValue("managementRate")));
        d.put("depositAmt", round(loan * scheme.getDoubleValue("depositRate")));
        d.put("discountAmt", request.getDoubleValue("discountAmt"));
        d.put("purchaseTaxIsLoaned", request.getIntValue("purchaseTaxIsLoaned"));
        return d;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JSONObject byId(JSONObject data, String key, int id) {
        for (Object o : StubServer.array(data, key)) {
            if (o instanceof JSONObject && ((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
