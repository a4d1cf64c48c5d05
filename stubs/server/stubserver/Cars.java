package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The endpoints of the car catalogue and stock vehicles in the backend stand-in.
 * Data (in seed.json): brands, series (brandId), models (seriesId; price in yuan, guidePrice in
 * 10k yuan), vehicles (stock: modelId, deptId, productLine 1 = 准新车 / 3 = 新车, sellPrice in 10k
 * yuan, miles in 10k km, shelved 1 = on sale, stockStatus 1 = in stock / 2 = out of stock, i.e.
 * sold), colours (body: dataId, interior: dictCode; numeric ids that vehicles' color/interiorColor
 * and orders' outColorId/inColorId refer to), vehicleFilters (the filter choices), storeActivities,
 * banners.
 */
class Cars {
    static void register(final StubServer server) {
        final JSONObject data = server.data;

        // 新车选车: brands of the store's product line; existBrandList are those with stock on sale.
        server.on("sandroid/getVehicleBrandList", true, (request, session) -> {
            Integer productLine = request.getInteger("productLine");
            Integer deptId = request.getInteger("deptId");
            JSONArray exist = new JSONArray();
            for (Object o : StubServer.array(data, "brands")) {
                JSONObject brand = (JSONObject) o;
                for (JSONObject v : onSale(data, deptId == null ? null : String.valueOf(deptId), productLine)) {
                    if (brand.getString("id").equals(brandOf(data, v).getString("id"))) {
                        exist.add(brandBean(brand));
                        break;
                    }
                }
            }
            JSONObject re = new JSONObject();
            re.put("allBrandList", allBrands(data));
            re.put("existBrandList", exist);
            return ok(re);
        });
        server.on("sandroid/appBrandList", true, (request, session) -> {
            JSONObject re = new JSONObject();
            re.put("allBrandList", allBrands(data));
            JSONArray hot = new JSONArray();
            for (Object o : StubServer.array(data, "brands")) {
                if (!seriesOf(data, ((JSONObject) o).getString("id")).isEmpty() && hot.size() < 4) {
                    hot.add(brandBean((JSONObject) o));
                }
            }
            re.put("existBrandList", hot);
            return ok(re);
        });
        StubServer.Endpoint seriesList = (request, session) -> {
            String brandId = request.getString("brandId");
            if (find(data, "brands", brandId) == null) {
                return fail("品牌不存在");
            }
            JSONArray re = new JSONArray();
            for (JSONObject s : seriesOf(data, brandId)) {
                JSONObject bean = (JSONObject) s.clone();
                bean.put("brandEName", find(data, "brands", brandId).getString("englishName"));
                re.add(bean);
            }
            return ok(re);
        };
        server.on("sandroid/getVehicleSeriesList", true, seriesList);
        server.on("sandroid/series", true, seriesList);
        StubServer.Endpoint modelList = (request, session) -> {
            JSONObject series = find(data, "series", request.getString("seriesId"));
            if (series == null) {
                return fail("车系不存在");
            }
            List<JSONObject> models = new ArrayList<JSONObject>();
            for (Object o : StubServer.array(data, "models")) {
                if (series.getString("id").equals(((JSONObject) o).getString("seriesId"))) {
                    models.add(modelBean(data, (JSONObject) o));
                }
            }
            // The screens group rows by year, newest first.
            models.sort(Comparator.comparing((JSONObject m) -> m.getString("year")).reversed());
            return ok(new JSONArray(new ArrayList<Object>(models)));
        };
        server.on("sandroid/getVehicleModelList", true, modelList);
        server.on("sandroid/modeList", true, modelList);

        server.on("sandroid/getModelDetailById", true, (request, session) -> {
            JSONObject model = find(data, "models", request.getString("modelId"));
            if (model == null) {
                return fail("车型不存在");
            }
            JSONObject re = new JSONObject();
            re.put("vehicleModel", modelBean(data, model));
            re.put("tags", model.getJSONArray("tags"));
            re.put("basePics", new JSONArray());
            re.put("confUrl", server.host() + "/mmcapiproxy/web/modelConfig.html?modelId=" + model.getString("id"));
            return ok(re);
        });

        server.on("sandroid/getVehicleFilterParam", true, (request, session) -> {
            JSONObject filters = data.getJSONObject("vehicleFilters");
            JSONObject re = new JSONObject();
            for (String key : filters.keySet()) {
                re.put(key, filters.getJSONArray(key).clone());
            }
            JSONArray colours = new JSONArray();
            for (Object o : colours(data, "body")) {
                JSONObject c = new JSONObject();
                c.put("dataId", String.valueOf(((JSONObject) o).get("dataId")));
                c.put("description", ((JSONObject) o).getString("dataValue"));
                colours.add(c);
            }
            re.put("carColorType", colours);
            return ok(re);
        });

        server.on("sandroid/getVehicleListForApp", true, (request, session) -> {
            String deptId = request.getString("deptId");
            if (deptId == null || deptId.isEmpty()) {
                deptId = session.user.getString("deptId");
            }
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject v : onSale(data, deptId, request.getInteger("productLine"))) {
                if (matches(data, v, request)) {
                    rows.add(v);
                }
            }
            sort(rows, request.getIntValue("orderBy"), request.getIntValue("orderType"));
            int size = Math.max(1, request.getIntValue("pageSize"));
            int page = Math.max(1, request.getIntValue("pageNum"));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                list.add(listItem(data, rows.get(i)));
            }
            JSONObject re = new JSONObject();
            re.put("curpage", page);
            re.put("pageSize", size);
            re.put("listSize", list.size());
            re.put("totalVehicle", rows.size());
            re.put("totalPage", (rows.size() + size - 1) / size);
            re.put("vehicleList", list);
            return ok(re);
        });

        server.on("sandroid/getAppVehicleDetail", true, (request, session) -> {
            JSONObject v = vehicle(data, request.getIntValue("vehicleId"));
            if (v == null) {
                return fail("车辆不存在");
            }
            JSONObject model = modelOf(data, v);
            JSONObject item = listItem(data, v);
            JSONObject vehicle = new JSONObject();
            vehicle.put("id", v.getString("id"));
            for (String key : new String[]{"brandName", "seriesName", "modelName", "dateOfBrand", "deptName",
                    "registerDate", "productLine", "productLineName", "isPromotion", "tagDetail", "vehicleTax", "nature"}) {
                vehicle.put(key, item.get(key));
            }
            vehicle.put("brandEname", item.get("brandEname"));
            vehicle.put("seriesEname", item.get("seriesEname"));
            vehicle.put("miles", v.getString("miles"));
            double sellPrice = v.getDoubleValue("sellPrice");
            vehicle.put("sellprice", money(sellPrice));
            vehicle.put("promotionPrice", money(v.getDoubleValue("promotionPrice")));
            vehicle.put("carStatus", v.getIntValue("stockStatus"));
            vehicle.put("shelved", v.getIntValue("shelved"));
            vehicle.put("picUrlList", new JSONArray());
            double guide = model.getDoubleValue("guidePrice");
            double tax = model.getDoubleValue("vehicleTax") / 10000;
            vehicle.put("guidedPrice", guide);
            vehicle.put("carinfoTax", money(tax));
            // What a buyer saves against a new car: guide price plus purchase tax minus this price.
            vehicle.put("save", money(Math.max(0, sellPrice > 0 ? guide + tax - sellPrice : 0)));
            vehicle.put("cfgUrl", server.host() + "/mmcapiproxy/web/vehicleConfig.html?vehicleId=" + v.getString("id"));
            JSONObject re = new JSONObject();
            re.put("vehicle", vehicle);
            if (sellPrice > 0) {
                // 30% down, 36 months at 4.5% a year (flat), in yuan.
                double loan = sellPrice * 10000 * 0.7;
                JSONObject stage = new JSONObject();
                stage.put("firstRate", "30%");
                stage.put("firstMoney", String.valueOf(Math.round(sellPrice * 10000 * 0.3)));
                stage.put("monthMoney", String.valueOf(Math.round(loan * (1 + 0.045 * 3) / 36)));
                stage.put("monthy", "36");
                re.put("stage", stage);
            }
            return ok(re);
        });
        server.on("sandroid/getBasicVehicleinfo", true, (request, session) -> {
            JSONObject v = vehicle(data, request.getIntValue("vehicleId"));
            if (v == null) {
                return fail("车辆不存在");
            }
            JSONObject model = modelOf(data, v);
            JSONObject re = new JSONObject();
            re.put("vehicleId", v.getString("id"));
            re.put("autoNo", v.getString("engineNo"));
            re.put("carno", v.getString("carno"));
            re.put("frame_no", v.getString("frameNo"));
            re.put("miles", v.getDoubleValue("miles") > 0 ? v.getString("miles") : "--");
            re.put("discharge_standard_code", model.getString("dischargeStandard"));
            re.put("discharge_standard_name", filterName(data, "dischargeStandType", model.getString("dischargeStandard")));
            re.put("use_nature_name", v.getString("useNature"));
            re.put("isinstock", v.getIntValue("stockStatus") == 1 ? "1" : "0");
            re.put("vehicleTax", v.getInteger("vehicleTax"));
            re.put("cardesc", v.getString("cardesc"));
            re.put("productLine", v.getInteger("productLine"));
            re.put("productLineName", productLineName(v.getIntValue("productLine")));
            return ok(re);
        });
        server.on("sandroid/getArchiveVehicleinfo", true, (request, session) -> {
            JSONObject v = vehicle(data, request.getIntValue("vehicleId"));
            if (v == null) {
                return fail("车辆不存在");
            }
            boolean inStock = v.getIntValue("stockStatus") == 1;
            String registered = v.getString("registerDate");
            JSONObject re = new JSONObject();
            re.put("vehicleId", v.getString("id"));
            re.put("car_status", v.getIntValue("shelved"));
            re.put("stock_status", v.getIntValue("stockStatus"));
            re.put("stockStatusName", inStock ? "在库" : "已出库");
            re.put("car_address", v.getString("location"));
            re.put("setup_status", inStock ? 1 : 2);
            re.put("setupStatusName", inStock ? "在售" : "已售");
            re.put("procedure_setup", registered == null || registered.isEmpty() ? 1 : 2);
            re.put("procedure_setup_name", registered == null || registered.isEmpty() ? "未上牌" : "已上牌");
            re.put("settle_date", v.getString("settleDate"));
            re.put("registerDate", registered);
            if (registered != null && !registered.isEmpty()) {
                LocalDate date = LocalDate.parse(registered);
                LocalDate yearly = date.withYear(LocalDate.now().getYear());
                yearly = yearly.isBefore(LocalDate.now()) ? yearly.plusYears(1) : yearly;
                re.put("inspectiondate", date.plusYears(6).toString());
                re.put("qiangxiandate", yearly.toString());
                re.put("shangyexiandate", yearly.toString());
            }
            re.put("productLine", v.getInteger("productLine"));
            re.put("productLineName", productLineName(v.getIntValue("productLine")));
            return ok(re);
        });

        // The colour choices of the order form (the screen takes exactly 1001 as success).
        server.on("sandroid/getVehicleBodyColorAdapter", true, (request, session) -> Orders.ok(colours(data, "body")));
        server.on("sandroid/getVehicleInColor", true, (request, session) -> Orders.ok(colours(data, "interior")));
    }

    static StubServer.Reply ok(Object re) {
        JSONObject content = StubServer.result(1, "");
        content.put("re", re);
        return StubServer.Reply.ok(content);
    }

    static StubServer.Reply fail(String msg) {
        return StubServer.Reply.ok(StubServer.result(-1, msg));
    }

    static JSONObject find(JSONObject data, String key, String id) {
        for (Object o : StubServer.array(data, key)) {
            if (String.valueOf(((JSONObject) o).get("id")).equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject vehicle(JSONObject data, int id) {
        return find(data, "vehicles", String.valueOf(id));
    }

    static JSONObject modelOf(JSONObject data, JSONObject vehicle) {
        return find(data, "models", vehicle.getString("modelId"));
    }

    static JSONObject seriesOfModel(JSONObject data, JSONObject model) {
        return find(data, "series", model.getString("seriesId"));
    }

    static JSONObject brandOf(JSONObject data, JSONObject vehicle) {
        return find(data, "brands", seriesOfModel(data, modelOf(data, vehicle)).getString("brandId"));
    }

    static List<JSONObject> seriesOf(JSONObject data, String brandId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : StubServer.array(data, "series")) {
            if (((JSONObject) o).getString("brandId").equals(brandId)) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    static JSONArray colours(JSONObject data, String kind) {
        return (JSONArray) data.getJSONObject("colours").getJSONArray(kind).clone();
    }

    /** Vehicles on sale: shelved and in stock, of the store (when given) and product line (when given). */
    static List<JSONObject> onSale(JSONObject data, String deptId, Integer productLine) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : StubServer.array(data, "vehicles")) {
            JSONObject v = (JSONObject) o;
            if (v.getIntValue("shelved") == 1 && v.getIntValue("stockStatus") == 1
                    && (deptId == null || deptId.equals(v.getString("deptId")))
                    && (productLine == null || productLine == v.getIntValue("productLine"))) {
                list.add(v);
            }
        }
        return list;
    }

    private static JSONArray allBrands(JSONObject data) {
        JSONArray all = new JSONArray();
        for (Object o : StubServer.array(data, "brands")) {
            all.add(brandBean((JSONObject) o));
        }
        return all;
    }

    private static JSONObject brandBean(JSONObject brand) {
        return (JSONObject) brand.clone();
    }

    /** A model as the screens read it (VehicleModeListBean), with its brand and series names. */
    static JSONObject modelBean(JSONObject data, JSONObject model) {
        JSONObject series = seriesOfModel(data, model);
        JSONObject brand = find(data, "brands", series.getString("brandId"));
        JSONObject bean = new JSONObject();
        for (String key : new String[]{"id", "modelName", "shortName", "price", "guidePrice", "discountAmt", "vehicleTax",
                "year", "halfYear", "serviceNature", "serviceNatureId"}) {
            bean.put(key, model.get(key));
        }
        bean.put("brandId", brand.getString("id"));
        bean.put("brandName", brand.getString("brandName"));
        bean.put("seriesId", series.getString("id"));
        bean.put("seriesName", series.getString("seriesName"));
        return bean;
    }

    /** A stock vehicle as the lists read it (VehicleListItem). */
    static JSONObject listItem(JSONObject data, JSONObject v) {
        JSONObject model = modelOf(data, v);
        JSONObject series = seriesOfModel(data, model);
        JSONObject brand = find(data, "brands", series.getString("brandId"));
        JSONObject item = new JSONObject();
        item.put("id", v.getIntValue("id"));
        item.put("modelId", model.getIntValue("id"));
        item.put("modelName", model.getString("modelName"));
        item.put("seriesId", series.getIntValue("id"));
        item.put("seriesName", series.getString("seriesName"));
        item.put("seriesEname", series.getString("seriesEName"));
        item.put("brandId", brand.getIntValue("id"));
        item.put("brandName", brand.getString("brandName"));
        item.put("brandEname", brand.getString("englishName"));
        item.put("deptId", v.getIntValue("deptId"));
        item.put("deptName", v.getString("deptName"));
        item.put("frameNo", v.getString("frameNo"));
        item.put("sellPrice", v.getDoubleValue("sellPrice"));
        item.put("promotionPrice", v.getDoubleValue("promotionPrice"));
        item.put("isPromotion", v.getIntValue("isPromotion"));
        item.put("discountAmt", model.getDouble("discountAmt"));
        item.put("miles", v.getDoubleValue("miles"));
        String registered = v.getString("registerDate");
        item.put("registerDate", registered);
        item.put("dateOfBrand", registered == null || registered.length() < 7 ? "" : registered.substring(0, 7));
        item.put("productLine", v.getIntValue("productLine"));
        item.put("productLineName", productLineName(v.getIntValue("productLine")));
        item.put("nature", v.getInteger("nature"));
        item.put("vehicleTax", v.getInteger("vehicleTax"));
        // "2": on sale, so it can be ordered.
        item.put("carStatus", v.getIntValue("stockStatus") == 1 && v.getIntValue("shelved") == 1 ? "2" : "1");
        item.put("tagDetail", v.getJSONArray("tags"));
        JSONArray tags = v.getJSONArray("tags");
        item.put("tag", tags == null || tags.isEmpty() ? "" : tags.getJSONObject(0).getString("tag"));
        return item;
    }

    static String productLineName(int productLine) {
        return productLine == 3 ? "新车" : productLine == 1 ? "准新车" : "";
    }

    private static String filterName(JSONObject data, String filter, String dataId) {
        for (Object o : data.getJSONObject("vehicleFilters").getJSONArray(filter)) {
            if (((JSONObject) o).getString("dataId").equals(dataId)) {
                return ((JSONObject) o).getString("description");
            }
        }
        return "";
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    /** Years since registration (0 for a car not yet registered). */
    private static double age(JSONObject v) {
        String registered = v.getString("registerDate");
        if (registered == null || registered.isEmpty()) {
            return 0;
        }
        return ChronoUnit.DAYS.between(LocalDate.parse(registered), LocalDate.now()) / 365.25;
    }

    private static boolean within(double value, String min, String max) {
        return (min == null || min.isEmpty() || value >= Double.parseDouble(min))
                && (max == null || max.isEmpty() || value <= Double.parseDouble(max));
    }

    /** The filters of a vehicle list request (keyword, brand, series, model, price, age, miles, ...). */
    private static boolean matches(JSONObject data, JSONObject v, JSONObject q) {
        JSONObject model = modelOf(data, v);
        JSONObject item = listItem(data, v);
        String keyword = q.getString("keyword");
        if (keyword != null && !keyword.isEmpty()) {
            String k = keyword.toUpperCase();
            boolean hit = false;
            for (String key : new String[]{"brandName", "seriesName", "modelName", "frameNo"}) {
                hit |= item.getString(key).toUpperCase().contains(k);
            }
            hit |= v.getString("carno").toUpperCase().contains(k);
            if (!hit) {
                return false;
            }
        }
        return eq(q, "brandId", item.getString("brandId")) && eq(q, "seriesId", item.getString("seriesId"))
                && eq(q, "modelId", item.getString("modelId")) && eq(q, "carLevel", model.getString("carLevel"))
                && eq(q, "gearbox", model.getString("gearbox")) && eq(q, "dischargeStandard", model.getString("dischargeStandard"))
                && eq(q, "color", v.getString("color"))
                && (!"1".equals(q.getString("isPromotion")) || v.getIntValue("isPromotion") == 1)
                && within(v.getDoubleValue("sellPrice"), q.getString("sellPriceMin"), q.getString("sellPriceMax"))
                && within(age(v), q.getString("minCarAge"), q.getString("maxCarAge"))
                && within(v.getDoubleValue("miles"), q.getString("minMiles"), q.getString("maxMiles"))
                && within(model.getDoubleValue("exhaust"), q.getString("exhaustMin"), q.getString("exhaustMax"));
    }

    private static boolean eq(JSONObject q, String key, String value) {
        String wanted = q.getString(key);
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** orderBy 1 price, 2 car age, 3 miles (else newest first); orderType 1 ascending, 0 descending. */
    private static void sort(List<JSONObject> rows, int orderBy, int orderType) {
        Comparator<JSONObject> c;
        switch (orderBy) {
            case 1:
                c = Comparator.comparingDouble(v -> v.getDoubleValue("sellPrice"));
                break;
            case 2:
                c = Comparator.comparingDouble(Cars::age);
                break;
            case 3:
                c = Comparator.comparingDouble(v -> v.getDoubleValue("miles"));
                break;
            default:
                rows.sort(Comparator.comparing((JSONObject v) -> v.getString("settleDate")).reversed());
                return;
        }
        rows.sort(orderType == 1 ? c : c.reversed());
    }
}
