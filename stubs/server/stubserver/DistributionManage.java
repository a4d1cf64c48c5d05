package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * The endpoints of distributors, credit, distributor cars and inventory checks in the backend stand-in.
 * Data (in seed.json): distributors, distTracks (follow-ups; one that books cars to
 * look at also adds one of DistributionHome's distAppointments), distTrackTypes, distTrackResults,
 * distAreas (provinces, cities, districts), distCreditLevels, distCreditApps (credit applications), distDepots, distVehicles (cars
 * offered to distributors, by depot deptId), distStock (cars a distributor holds) and
 * distInventories (inventory checks of that stock).
 */
class DistributionManage {
    private static final String P = "uc4sadmin/";

    static void register(final StubServer server) {
        final JSONObject data = server.data;

        // ---- distributors ----
        server.on(P + "getDistributorList", true, (request, session) -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject d : list(data, "distributors")) {
                if (request.get("userId") != null && !request.getString("userId").equals(d.getString("channelManagerId"))) {
                    continue;
                }
                if (matches(data, d, request)) {
                    rows.add(listRow(data, d));
                }
            }
            final String key = request.getIntValue("orderBy") == 2 ? "trackTime" : "createTime";
            Comparator<JSONObject> order = Comparator.comparing((JSONObject r) -> r.getString(key) == null ? "" : r.getString(key));
            rows.sort(request.getIntValue("sort") == 1 ? order : order.reversed());
            JSONObject re = new JSONObject();
            re.put("total", rows.size());
            re.put("rows", page(rows, request.getIntValue("page"), request.getIntValue("pageSize")));
            return ok(1, "", re);
        });
        server.on(P + "getDistributorInfoById", true, (request, session) -> {
            JSONObject d = find(data, "distributors", "id", request.getString("distributorId"));
            return d == null ? fail("经销商不存在") : ok(1, "", basicInfo(d));
        });
        server.on(P + "getDistributorBasicInfo", true, (request, session) -> {
            JSONObject d = find(data, "distributors", "id", request.getString("distributorId"));
            return d == null ? fail("经销商不存在") : ok(1, "", summary(data, d));
        });
        server.on(P + "createDistributor", true, (request, session) -> {
            String name = request.getString("name");
            if (isEmpty(name) || isEmpty(request.getString("principalTel"))) {
                return fail("经销商名称和联系人电话不能为空");
            }
            if (find(data, "distributors", "name", name) != null) {
                return fail("经销商“" + name + "”已存在");
            }
            JSONObject d = new JSONObject();
            copyBasic(request, d);
            d.put("id", nextId(data, "distributors", "id", 1));
            d.put("status", 1);
            d.put("statusName", "新建");
            d.put("createTime", now());
            d.put("channelManagerId", request.get("channelManagerId") != null ? request.get("channelManagerId") : session.user.get("userId"));
            array(data, "distributors").add(d);
            JSONObject track = new JSONObject();
            track.put("id", nextId(data, "distTracks", "id", 9001));
            track.put("distId", d.get("id"));
            track.put("trackType", 0);
            track.put("trackTypeName", "新建");
            track.put("trackTimeStr", d.getString("createTime"));
            track.put("communicateDetails", "新建经销商");
            track.put("employeeId", session.user.get("userId"));
            track.put("employeeName", session.user.getString("userName"));
            array(data, "distTracks").add(track);
            return ok(1001, "创建成功", d.get("id"));
        });
        server.on(P + "editDistributor", true, (request, session) -> {
            JSONObject d = find(data, "distributors", "id", request.getString("id"));
            if (d == null) {
                return fail("经销商不存在");
            }
            if (isEmpty(request.getString("name"))) {
                return fail("经销商名称不能为空");
            }
            JSONObject other = find(data, "distributors", "name", request.getString("name"));
            if (other != null && other != d) {
                return fail("经销商“" + request.getString("name") + "”已存在");
            }
            copyBasic(request, d);
            return ok(1001, "保存成功", true);
        });
        server.on(P + "getProvinceCityDistrict", true, (request, session) -> ok(1, "", array(data, "distAreas")));

        // ---- follow-ups ----
        server.on(P + "getTrackTypeList", true, (request, session) -> ok(1001, "", array(data, "distTrackTypes")));
        server.on(P + "getTrackResultType", true, (request, session) -> ok(1001, "", array(data, "distTrackResults")));
        server.on(P + "addDistributorTrack", true, (request, session) -> {
            JSONObject d = find(data, "distributors", "id", request.getString("distributorId"));
            if (d == null) {
                return fail("经销商不存在");
            }
            JSONObject result = find(data, "distTrackResults", "enumId", request.getString("trackResult"));
            JSONObject type = find(data, "distTrackTypes", "enumId", request.getString("trackType"));
            if (result == null || type == null) {
                return fail("请选择跟进结果和接待方式");
            }
            JSONObject track = new JSONObject();
            track.putAll(request);
            track.remove("_clientVersion");
            track.put("id", nextId(data, "distTracks", "id", 9001));
            track.put("distId", d.get("id"));
            track.put("trackTypeName", type.getString("name"));
            track.put("trackResultName", result.getString("name"));
            track.put("trackTimeStr", now());
            // The date picker sends "yyyy-M-d"; it is kept as "yyyy-MM-dd".
            track.put("planTrackTimeStr", isEmpty(request.getString("planTrackTimeStr")) ? null : day(request.getString("planTrackTimeStr")));
            track.put("employeeId", session.user.get("userId"));
            track.put("employeeName", session.user.getString("userName"));
            array(data, "distTracks").add(track);
            // A follow-up that books cars to look at (预约看车: the models and the time) makes an
            // appointment waiting for confirmation (distribution-home's distAppointments).
            JSONArray cars = request.getJSONArray("trackVehicles");
            if (cars != null && !cars.isEmpty() && !isEmpty(request.getString("appointmentDateStr"))) {
                array(data, "distAppointments").add(appointment(data, session, d, track, cars, request.getString("appointmentDateStr")));
            }
            return ok(1001, "保存成功", track.get("id"));
        });
        server.on(P + "getDistributorTrackResultList", true, (request, session) -> {
            List<JSONObject> tracks = new ArrayList<JSONObject>();
            for (JSONObject t : list(data, "distTracks")) {
                if (t.getString("distId").equals(request.getString("distId"))) {
                    JSONObject row = new JSONObject();
                    row.putAll(t);
                    row.put("trackResult", t.getString("trackResultName"));
                    row.put("reception", t.getString("trackTypeName"));
                    JSONObject d = find(data, "distributors", "id", t.getString("distId"));
                    row.put("distributorStatusName", d == null ? null : d.getString("statusName"));
                    tracks.add(row);
                }
            }
            tracks.sort(Comparator.comparing((JSONObject t) -> t.getString("trackTimeStr")).reversed());
            JSONObject re = new JSONObject();
            re.put("total", tracks.size());
            re.put("list", page(tracks, request.getIntValue("page"), request.getIntValue("size")));
            return ok(1, "", re);
        });

        // ---- credit ----
        server.on(P + "getCreditLevelList", true, (request, session) -> ok(1, "", array(data, "distCreditLevels")));
        server.on(P + "creditList", true, (request, session) -> {
            int type = request.getIntValue("type");
            String keywords = request.getString("keywords");
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject c : list(data, "distCreditApps")) {
                JSONObject d = find(data, "distributors", "id", c.getString("distId"));
                int status = c.getIntValue("status");
                int tab = status == 1 ? 0 : (status == 2 || status == 4) ? 1 : 2;
                if (d == null || tab != type || (request.get("userId") != null
                        && !request.getString("userId").equals(d.getString("channelManagerId")))) {
                    continue;
                }
                if (!isEmpty(keywords) && !contains(d.getString("name"), keywords)
                        && !contains(d.getString("principal"), keywords) && !contains(d.getString("principalTel"), keywords)) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("creditId", c.get("creditId"));
                item.put("distName", d.getString("name"));
                item.put("contacts", d.getString("principal"));
                item.put("telephone", d.getString("principalTel"));
                item.put("applicationTime", c.get("applicationTime"));
                item.put("createTime", c.get("createTime"));
                item.put("updateTime", c.get("updateTime"));
                item.put("creditApplyStatus", status);
                item.put("creditApplyStatusName", c.get("statusName"));
                item.put("efficientStatus", c.get("efficientStatus"));
                item.put("efficientStatusStr", c.get("efficientStatusStr"));
                items.add(item);
            }
            items.sort(Comparator.comparing((JSONObject i) -> i.getString("updateTime")).reversed());
            JSONObject re = new JSONObject();
            re.put("total", items.size());
            re.put("list", page(items, request.getIntValue("page"), request.getIntValue("size")));
            return ok(1, "", re);
        });
        server.on(P + "getDistributorCreditDetail", true, (request, session) -> {
            JSONObject c = find(data, "distCreditApps", "creditId", request.getString("creditId"));
            if (c == null) {
                return fail("授信申请不存在");
            }
            JSONObject re = new JSONObject();
            re.putAll(c);
            for (String k : PHOTOS) {
                if (re.get(k) == null) {
                    re.put(k, new JSONArray());
                }
            }
            re.put("infoDto", basicInfo(find(data, "distributors", "id", c.getString("distId"))));
            return ok(1, "", re);
        });
        // action 0: save a new application, 1: submit a new one.
        server.on(P + "saveDistributrorCredit", true, (request, session) -> {
            JSONObject d = find(data, "distributors", "id", request.getString("distId"));
            if (d == null) {
                return fail("经销商不存在");
            }
            JSONObject c = new JSONObject();
            c.put("creditId", nextId(data, "distCreditApps", "creditId", 7001));
            c.put("distId", d.get("id"));
            c.put("creditNo", "SX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", c.getLongValue("creditId") % 10000));
            c.put("createTime", now());
            c.put("efficientStatus", 1);
            c.put("efficientStatusStr", "有效");
            c.put("availableStatus", 0);
            c.put("creditQuota", 0);
            c.put("rentLimit", 0);
            c.put("waitSettlementFlag", 0);
            applyCredit(request, c, request.getIntValue("action") == 1);
            array(data, "distCreditApps").add(c);
            return ok(1, request.getIntValue("action") == 1 ? "提交成功" : "保存成功", c.get("creditId"));
        });
        // action 2: save an edited draft, 3: submit the draft, 4: apply again after a result.
        server.on(P + "editDistributrorCredit", true, (request, session) -> {
            JSONObject c = find(data, "distCreditApps", "creditId", request.getString("creditId"));
            if (c == null) {
                return fail("授信申请不存在");
            }
            int action = request.getIntValue("action");
            if (c.getIntValue("status") == 2 || c.getIntValue("status") == 4) {
                return fail("授信申请正在审批中，不能修改");
            }
            if (action == 2 && c.getIntValue("status") != 1) {
                return fail("只有待提交的申请可以保存");
            }
            applyCredit(request, c, action != 2);
            return ok(1, action == 2 ? "保存成功" : "提交成功", c.get("creditId"));
        });

        // ---- distributor cars ----
        server.on(P + "findAreaWarehouseList", true, (request, session) -> {
            JSONArray depots = new JSONArray();
            for (JSONObject depot : list(data, "distDepots")) {
                if (depot.getString("areaDeptId").equals(request.getString("storeWarehouseId"))) {
                    JSONObject o = new JSONObject();
                    o.put("id", depot.get("id"));
                    o.put("name", depot.get("name"));
                    depots.add(o);
                }
            }
            return ok(1001, "", depots);
        });
        server.on(P + "getBrandsAndSeries", true, (request, session) -> {
            JSONArray brands = new JSONArray();
            for (JSONObject v : vehicles(data, request.getString("deptId"), x -> true)) {
                JSONObject brand = null;
                for (Object o : brands) {
                    if (((JSONObject) o).getString("id").equals(v.getString("brandId"))) {
                        brand = (JSONObject) o;
                    }
                }
                if (brand == null) {
                    brand = new JSONObject();
                    brand.put("id", v.get("brandId"));
                    brand.put("name", v.get("brandName"));
                    brand.put("series", new JSONArray());
                    brands.add(brand);
                }
                JSONArray series = brand.getJSONArray("series");
                boolean known = false;
                for (Object o : series) {
                    known |= ((JSONObject) o).getString("id").equals(v.getString("seriesId"));
                }
                if (!known) {
                    JSONObject s = new JSONObject();
                    s.put("id", v.get("seriesId"));
                    s.put("name", v.get("seriesName"));
                    series.add(s);
                }
            }
            return ok(1, "", brands);
        });
        server.on(P + "getModelList4And", true, (request, session) -> {
            JSONArray models = new JSONArray();
            for (JSONObject v : vehicles(data, request.getString("deptId"),
                    x -> x.getString("seriesId").equals(request.getString("seriesId")))) {
                JSONObject model = null;
                for (Object o : models) {
                    if (((JSONObject) o).getString("modelId").equals(v.getString("modelId"))) {
                        model = (JSONObject) o;
                    }
                }
                if (model == null) {
                    model = new JSONObject();
                    for (String k : new String[]{"brandId", "brandName", "seriesId", "seriesName", "modelId", "modelName"}) {
                        model.put(k, v.get(k));
                    }
                    model.put("modelBaseList", new JSONArray());
                    models.add(model);
                }
                model.getJSONArray("modelBaseList").add(displayInfo(v));
                model.put("modelNum", model.getJSONArray("modelBaseList").size());
            }
            return ok(1, "", models);
        });
        server.on(P + "searchVehicles", true, (request, session) -> {
            final String frameNo = request.getString("frameNo") == null ? "" : request.getString("frameNo").toUpperCase();
            JSONArray found = new JSONArray();
            for (JSONObject v : vehicles(data, request.getString("deptId"), x -> x.getString("frameNo").contains(frameNo))) {
                found.add(displayInfo(v));
            }
            return ok(1, "", found);
        });
        server.on(P + "vehicleDetailForApp", true, (request, session) -> {
            JSONObject v = find(data, "distVehicles", "id", request.getString("vehicleId"));
            if (v == null) {
                return fail("车辆不存在");
            }
            JSONObject re = new JSONObject();
            for (String k : new String[]{"brandName", "seriesName", "modelName", "miles", "brandDate", "useNature",
                    "setupStatusName", "engineNo", "frameNo", "emissionStandard", "basePrice"}) {
                re.put(k, v.get(k));
            }
            re.put("vehicelDetailPic", v.get("pics"));
            return ok(1, "", re);
        });

        // ---- inventory checks ----
        server.on(P + "getInventoryList", true, (request, session) -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject inv : list(data, "distInventories")) {
                if (inv.getString("distId").equals(request.getString("agencyId"))) {
                    JSONObject row = counts(inv);
                    row.put("id", inv.get("id"));
                    row.put("InventoryNo", inv.get("inventoryNo"));
                    row.put("stockStatus", inv.get("auditTime") == null ? 0 : 1);
                    row.put("stockStatusName", inv.get("auditTime") == null ? "盘点中" : "已完成");
                    row.put("createTime", inv.get("createTime"));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("createTime")).reversed());
            JSONObject re = new JSONObject();
            re.put("total", rows.size());
            re.put("list", page(rows, request.getIntValue("pageNum"), request.getIntValue("pageSize")));
            return ok(1, "", re);
        });
        server.on(P + "createtInventory", true, (request, session) -> {
            JSONObject d = find(data, "distributors", "id", request.getString("distributorId"));
            if (d == null) {
                return fail("经销商不存在");
            }
            JSONArray details = new JSONArray();
            long detailId = nextId(data, "distInventories", "id", 6001) * 10;
            for (JSONObject car : list(data, "distStock")) {
                if (car.getString("distId").equals(d.getString("id"))) {
                    JSONObject detail = new JSONObject();
                    detail.put("id", ++detailId);
                    detail.put("vehicleId", car.get("vehicleId"));
                    detail.put("stockStatus", 0);
                    detail.put("imgList", new JSONArray());
                    details.add(detail);
                }
            }
            JSONObject re = new JSONObject();
            re.put("inventoryCode", details.isEmpty() ? 0 : 1);
            if (!details.isEmpty()) {
                JSONObject inv = new JSONObject();
                inv.put("id", nextId(data, "distInventories", "id", 6001));
                inv.put("inventoryNo", "PK" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", inv.getLongValue("id") % 10000));
                inv.put("distId", d.get("id"));
                inv.put("creatorId", request.get("userId"));
                inv.put("creatorName", request.getString("userName"));
                inv.put("createTime", now());
                inv.put("details", details);
                array(data, "distInventories").add(inv);
                re.put("inventoryId", inv.get("id"));
            }
            return ok(1, "", re);
        });
        server.on(P + "getInventoryDetailList", true, (request, session) -> {
            JSONObject inv = find(data, "distInventories", "id", request.getString("inventoryId"));
            if (inv == null) {
                return fail("盘点单不存在");
            }
            JSONObject re = counts(inv);
            re.put("inventoryNo", inv.get("inventoryNo"));
            JSONArray rows = new JSONArray();
            for (Object o : inv.getJSONArray("details")) {
                rows.add(detailRow(data, (JSONObject) o));
            }
            re.put("inventoryDetailDtoList", rows);
            return ok(1, "", re);
        });
        server.on(P + "getInventoryDetail", true, (request, session) -> {
            JSONObject inv = inventoryOf(data, request.getString("inventoryDetailId"));
            if (inv == null) {
                return fail("盘点车辆不存在");
            }
            JSONObject detail = detailOf(inv, request.getString("inventoryDetailId"));
            JSONObject row = detailRow(data, detail);
            row.put("remark", detail.get("remark"));
            row.put("imgList", detail.get("imgList"));
            return ok(1, "", row);
        });
        server.on(P + "subMitInventoryDetail", true, (request, session) -> {
            JSONObject inv = inventoryOf(data, request.getString("id"));
            if (inv == null) {
                return fail("盘点车辆不存在");
            }
            JSONObject detail = detailOf(inv, request.getString("id"));
            int status = request.getIntValue("stockStatus");
            if (detail.getIntValue("stockStatus") > 0) {
                return fail("该车辆已盘点");
            }
            if (status == 1 && (request.getJSONArray("imgList") == null || request.getJSONArray("imgList").isEmpty())) {
                return fail("在库车辆请上传照片");
            }
            if (status == 2 && isEmpty(request.getString("remark"))) {
                return fail("不在库车辆请填写备注");
            }
            if (status != 1 && status != 2) {
                return fail("请选择库存状态");
            }
            detail.put("stockStatus", status);
            detail.put("remark", request.getString("remark"));
            detail.put("imgList", request.getJSONArray("imgList") == null ? new JSONArray() : request.getJSONArray("imgList"));
            boolean done = true;
            for (Object o : inv.getJSONArray("details")) {
                done &= ((JSONObject) o).getIntValue("stockStatus") > 0;
            }
            if (done) {
                inv.put("auditTime", now());
                inv.put("auditName", session.user.getString("userName"));
            }
            return ok(1, "提交成功", true);
        });
    }

    // ---- distributors ----

    private static final String[] BASIC = {"name", "type", "organizationTel", "license", "licenseEffectiveDate", "licenseInvalidDate",
            "provinceId", "province", "cityId", "city", "districtId", "district", "address", "areaCode", "geocode", "principal",
            "principalTel", "principalEmail", "principalIdCard", "idCardEffectiveDate", "idCardInvalidDate"};

    private static final List<String> REGION = java.util.Arrays.asList("provinceId", "province", "cityId", "city", "districtId",
            "district", "areaCode", "geocode");

    /** Copies the basic fields; the region only when one was picked (the edit screen sends none otherwise). */
    private static void copyBasic(JSONObject from, JSONObject to) {
        for (String k : BASIC) {
            if (from.get("province") != null || !REGION.contains(k)) {
                to.put(k, from.get(k));
            }
        }
    }

    static JSONObject basicInfo(JSONObject d) {
        JSONObject b = new JSONObject();
        b.put("id", d.get("id"));
        for (String k : BASIC) {
            b.put(k, d.get(k));
        }
        b.put("status", d.get("status"));
        b.put("creditLevelStr", d.get("creditLevelStr"));
        return b;
    }

    /** A row of the distributor list (Distributor of the app). */
    static JSONObject listRow(JSONObject data, JSONObject d) {
        JSONObject row = new JSONObject();
        row.put("distId", d.get("id"));
        row.put("distName", d.get("name"));
        row.put("contacts", d.get("principal"));
        row.put("telephone", d.get("principalTel"));
        row.put("organizationTel", d.get("organizationTel"));
        row.put("creditLevel", d.get("creditLevelStr"));
        row.put("license", d.get("license"));
        row.put("createTime", d.get("createTime"));
        List<JSONObject> tracks = tracks(data, d);
        row.put("trackNum", tracks.size());
        row.put("trackTime", tracks.isEmpty() ? null : tracks.get(0).getString("trackTimeStr"));
        JSONObject credit = null;
        for (JSONObject c : list(data, "distCreditApps")) {
            if (c.getString("distId").equals(d.getString("id"))
                    && (credit == null || c.getString("createTime").compareTo(credit.getString("createTime")) > 0)) {
                credit = c;
            }
        }
        row.put("creditApplyStatusName", credit == null ? "未申请" : credit.getString("statusName"));
        return row;
    }

    /** The distributor's follow-ups, newest first. */
    private static List<JSONObject> tracks(JSONObject data, JSONObject d) {
        List<JSONObject> tracks = new ArrayList<JSONObject>();
        for (JSONObject t : list(data, "distTracks")) {
            if (t.getString("distId").equals(d.getString("id"))) {
                tracks.add(t);
            }
        }
        tracks.sort(Comparator.comparing((JSONObject t) -> t.getString("trackTimeStr")).reversed());
        return tracks;
    }

    /** The advanced filter and the keyword search of the distributor list. */
    private static boolean matches(JSONObject data, JSONObject d, JSONObject q) {
        String keyword = q.getString("keyword");
        if (!isEmpty(keyword) && !contains(d.getString("name"), keyword) && !contains(d.getString("principal"), keyword)
                && !contains(d.getString("principalTel"), keyword)) {
            return false;
        }
        if (q.getIntValue("creditStatus") == 1 && d.get("creditLevel") != null) {
            return false;
        }
        if (q.getIntValue("creditStatus") == 2) {
            JSONArray levels = q.getJSONArray("creditLevelArr");
            if (d.get("creditLevel") == null || levels == null || !levels.contains(d.getInteger("creditLevel"))) {
                return false;
            }
        }
        if (q.getIntValue("trackStatus") > 0) {
            boolean tracked = false;
            for (JSONObject t : tracks(data, d)) {
                tracked |= within(t.getString("trackTimeStr"), q.getString("trackStartTime"), q.getString("trackEndTime"));
            }
            if (tracked != (q.getIntValue("trackStatus") == 1)) {
                return false;
            }
        }
        if (q.getIntValue("dealStatus") > 0) {
            // A deal is a distributor order (distribution-orders' data) that was not cancelled.
            boolean dealt = false;
            for (JSONObject order : list(data, "distOrders")) {
                dealt |= d.getString("id").equals(order.getString("did")) && order.getIntValue("orderStatus") != 7
                        && within(order.getString("createTime"), q.getString("dealStartTime"), q.getString("dealEndTime"));
            }
            if (dealt != (q.getIntValue("dealStatus") == 1)) {
                return false;
            }
        }
        if (q.getIntValue("verifyStatus") > 0) {
            boolean verified = false;
            for (JSONObject inv : list(data, "distInventories")) {
                verified |= inv.getString("distId").equals(d.getString("id"))
                        && within(inv.getString("auditTime"), q.getString("verifyStartTime"), q.getString("verifyEndTime"));
            }
            if (verified != (q.getIntValue("verifyStatus") == 1)) {
                return false;
            }
        }
        return true;
    }

    /** The figures of the distributor's info screen (DistributorInfoBean). */
    private static JSONObject summary(JSONObject data, JSONObject d) {
        JSONObject vehicle = new JSONObject();
        vehicle.put("buyCarCount", d.get("buyCarCount"));
        vehicle.put("soldCarCount", d.get("soldCarCount"));
        vehicle.put("monthSoldCarCount", d.get("monthSoldCarCount"));
        int stock = 0;
        for (JSONObject car : list(data, "distStock")) {
            stock += car.getString("distId").equals(d.getString("id")) ? 1 : 0;
        }
        vehicle.put("currentStockCount", stock);
        JSONObject last = null;
        for (JSONObject inv : list(data, "distInventories")) {
            if (inv.getString("distId").equals(d.getString("id")) && inv.get("auditTime") != null
                    && (last == null || inv.getString("auditTime").compareTo(last.getString("auditTime")) > 0)) {
                last = inv;
            }
        }
        if (last != null) {
            vehicle.put("checkTime", last.get("auditTime"));
            vehicle.put("checkedStockCount", counts(last).get("actualStockNum"));
        }
        JSONObject finance = new JSONObject();
        for (String k : new String[]{"totalLoanNum", "totalLoanMoney", "paidMoney", "debtMoney"}) {
            finance.put(k, d.get(k));
        }
        JSONObject credit = new JSONObject();
        credit.put("creditLevel", d.get("creditLevelStr"));
        credit.put("creditLimit", d.get("creditLimit"));
        credit.put("availableBalance", d.get("availableBalance"));
        credit.put("creditValidity", d.get("creditValidity"));
        JSONObject customer = new JSONObject();
        for (String k : new String[]{"totalCustomer", "fullPaidCustomer", "stagePaidCustomer", "gotCarCustomer", "noGotCarCustomer"}) {
            customer.put(k, d.get(k));
        }
        JSONObject re = new JSONObject();
        re.put("distributorVehicleInfoDto", vehicle);
        re.put("distributorFinanceInfoDto", finance);
        re.put("distributorCreditInfoDto", credit);
        re.put("distributorCustomerInfoDto", customer);
        return re;
    }

    // ---- credit ----

    private static final String[] CREDIT_FIELDS = {"creditApplyLevelStr", "creditApplyLevelId", "applyType", "locationTypeStr",
            "locationType", "houseDeed", "deed", "houseType", "financingLeaseLevelTable", "guarantorName", "guarantorWorkUnit",
            "guarantorTel", "guarantorCompanyTel", "guarantorPosition", "guarantorJobYear", "guarantorIdStartDate",
            "guarantorIdEndDate", "guarantorIdCard", "contactIdCardPositive", "sponsorCertificatePositive",
            "institutionalBusinessLicense", "guarantorSocialSecurityOrProvidentFundPaymentCertificate", "relationship",
            "relationTel", "relationName", "relationWorkSpace", "operatorId"};

    /** The photo lists of an application; none is an empty list. */
    private static final String[] PHOTOS = {"financingLeaseLevelTable", "houseDeed", "deed", "contactIdCardPositive",
            "sponsorCertificatePositive", "institutionalBusinessLicense", "guarantorSocialSecurityOrProvidentFundPaymentCertificate"};

    private static void applyCredit(JSONObject request, JSONObject c, boolean submit) {
        for (String k : CREDIT_FIELDS) {
            c.put(k, request.get(k));
        }
        // The detail screen reads these as numbers that are always there.
        for (String k : new String[]{"guarantorJobYear", "houseType", "locationType"}) {
            if (c.get(k) == null) {
                c.put(k, k.equals("guarantorJobYear") ? 0 : -1);
            }
        }
        c.put("updateTime", now());
        if (submit) {
            c.put("status", 2);
            c.put("statusName", "待审批");
            c.put("applicationTime", now());
            c.put("rejectResult", null);
        } else {
            c.put("status", 1);
            c.put("statusName", "待提交");
        }
    }

    // ---- cars and inventory checks ----

    private static List<JSONObject> vehicles(JSONObject data, String deptId, Predicate<JSONObject> filter) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject v : list(data, "distVehicles")) {
            if (v.getString("deptId").equals(deptId) && filter.test(v)) {
                found.add(v);
            }
        }
        return found;
    }

    private static JSONObject displayInfo(JSONObject v) {
        JSONObject info = new JSONObject();
        for (String k : new String[]{"id", "frameNo", "engineNo", "brandId", "brandName", "seriesId", "seriesName", "modelId",
                "modelName", "miles", "dateOfBrand", "natureName", "setupStatusName", "basePrice"}) {
            info.put(k, v.get(k));
        }
        info.put("year", v.get("dateOfBrand"));
        info.put("RegisterDate", v.get("brandDate"));
        info.put("depotId", v.get("deptId"));
        return info;
    }

    private static JSONObject counts(JSONObject inv) {
        int actual = 0, notIn = 0;
        JSONArray details = inv.getJSONArray("details");
        for (Object o : details) {
            int s = ((JSONObject) o).getIntValue("stockStatus");
            actual += s == 1 ? 1 : 0;
            notIn += s == 2 ? 1 : 0;
        }
        JSONObject c = new JSONObject();
        c.put("shouldStockNum", details.size());
        c.put("actualStockNum", actual);
        c.put("notInStockNum", notIn);
        c.put("auditTime", inv.get("auditTime"));
        c.put("auditName", inv.get("auditName"));
        return c;
    }

    private static final String[] STOCK_STATUS = {"未盘点", "在库", "不在库"};

    private static JSONObject detailRow(JSONObject data, JSONObject detail) {
        JSONObject car = find(data, "distStock", "vehicleId", detail.getString("vehicleId"));
        JSONObject row = new JSONObject();
        for (String k : new String[]{"brandId", "brandName", "seriesId", "seriesName", "modelId", "modelName", "frameNo",
                "licenseNo", "buyDate", "orderNo", "vehicleId"}) {
            row.put(k, car.get(k));
        }
        row.put("InhouseTime", car.get("inhouseTime"));
        row.put("id", detail.get("id"));
        row.put("stockStatus", detail.getIntValue("stockStatus"));
        row.put("stockStatusName", STOCK_STATUS[detail.getIntValue("stockStatus")]);
        return row;
    }

    /** The inventory check that holds the checked car of that id, or null. */
    private static JSONObject inventoryOf(JSONObject data, String detailId) {
        for (JSONObject inv : list(data, "distInventories")) {
            if (detailOf(inv, detailId) != null) {
                return inv;
            }
        }
        return null;
    }

    private static JSONObject detailOf(JSONObject inv, String detailId) {
        for (Object o : inv.getJSONArray("details")) {
            if (((JSONObject) o).getString("id").equals(detailId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // ---- helpers ----

    static StubServer.Reply ok(int status, String msg, Object re) {
        JSONObject o = StubServer.result(status, msg);
        o.put("re", re);
        return StubServer.Reply.ok(o);
    }

    static StubServer.Reply fail(String msg) {
        return StubServer.Reply.ok(StubServer.result(-1, msg));
    }

    static JSONArray array(JSONObject data, String key) {
        JSONArray a = data.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            data.put(key, a);
        }
        return a;
    }

    static List<JSONObject> list(JSONObject data, String key) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (Object o : array(data, key)) {
            l.add((JSONObject) o);
        }
        return l;
    }

    static JSONObject find(JSONObject data, String key, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject o : list(data, key)) {
            if (value.equals(o.getString(field))) {
                return o;
            }
        }
        return null;
    }

    /** A new appointment (status 1 待确认) of the distributor to look at the cars at the time. */
    private static JSONObject appointment(JSONObject data, StubServer.Session session, JSONObject d, JSONObject track,
                                          JSONArray cars, String time) {
        String prefix = "YY" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int sameDay = 0;
        for (JSONObject a : list(data, "distAppointments")) {
            sameDay += String.valueOf(a.getString("appointmentNo")).startsWith(prefix) ? 1 : 0;
        }
        JSONObject a = new JSONObject();
        a.put("id", nextId(data, "distAppointments", "id", 7301));
        a.put("did", d.get("id"));
        a.put("appointmentNo", prefix + String.format("%03d", sameDay + 1));
        a.put("status", 1);
        a.put("customerName", d.getString("principal"));
        a.put("customerTel", d.getString("principalTel"));
        a.put("certificate", d.getString("principalIdCard"));
        a.put("appointmentTime", time);
        a.put("receptionId", session.user.get("userId"));
        a.put("receptionName", session.user.getString("userName"));
        a.put("receiptionTel", session.user.getString("mobile"));
        a.put("applyDept", d.getString("name"));
        a.put("showDeptId", cars.getJSONObject(0).get("deptId"));
        a.put("showDept", cars.getJSONObject(0).getString("deptName"));
        a.put("channelManagerId", session.user.getLongValue("userId"));
        a.put("channelManagerName", session.user.getString("userName"));
        a.put("trackId", track.get("id"));
        a.put("buyCarNum", 0);
        JSONArray rows = new JSONArray();
        for (Object o : cars) {
            JSONObject car = (JSONObject) o;
            JSONObject row = new JSONObject();
            for (String k : new String[]{"brandId", "brandName", "seriesId", "seriesName", "modelId", "modelName", "deptId", "deptName"}) {
                row.put(k, car.get(k));
            }
            rows.add(row);
        }
        a.put("rows", rows);
        return a;
    }

    private static long nextId(JSONObject data, String key, String field, long first) {
        long max = first - 1;
        for (JSONObject o : list(data, key)) {
            max = Math.max(max, o.getLongValue(field));
        }
        return max + 1;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1 || size < 1) {
            return all;
        }
        int from = Math.min((page - 1) * size, all.size());
        return new ArrayList<T>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean contains(String s, String part) {
        return s != null && s.contains(part.trim());
    }

    /** Whether a time "yyyy-MM-dd[ HH:mm:ss]" falls on a day from start to end ("yyyy-M-d"), both included. */
    private static boolean within(String time, String start, String end) {
        if (time == null) {
            return false;
        }
        String day = day(time);
        return (start == null || day.compareTo(day(start)) >= 0) && (end == null || day.compareTo(day(end)) <= 0);
    }

    private static String day(String time) {
        String[] p = time.trim().split("[- ]");
        return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }
}
