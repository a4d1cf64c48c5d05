package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the sales consultant's desk in the backend stand-in: the desk's counts
 * (computed from customers' members, memberTrackes and tasks and orders' reservations and
 * salesOrders), the task counts of 我的任务's day strip and the car information tab (from the cars data, see Cars).
 */
class SalesHome {
    static void register(final StubServer server) {
        final JSONObject data = server.data;

        server.on("sandroid/workStation", true, (request, session) -> {
            String userId = session.user.getString("userId");
            String today = LocalDate.now().toString();

            JSONObject customers = new JSONObject();
            Map<String, Integer> byLevel = new LinkedHashMap<String, Integer>();
            for (Object o : StubServer.array(data, "levels")) {
                byLevel.put(((JSONObject) o).getString("dictCode"), 0);
            }
            int total = 0, created = 0, visited = 0;
            for (Object o : StubServer.array(data, "members")) {
                JSONObject m = (JSONObject) o;
                if (!userId.equals(m.getString("employeeId")) || m.getIntValue("status") == 3) {
                    continue;
                }
                total++;
                boolean newToday = String.valueOf(m.getString("createTime")).startsWith(today);
                if (newToday) {
                    created++;
                }
                if (m.getIntValue("visitStoreNum") > 0 && (newToday || followedToday(data, m, userId, today))) {
                    visited++;
                }
                byLevel.merge(m.getString("levelCode"), 1, Integer::sum);
            }
            JSONArray levels = new JSONArray();
            for (Object o : StubServer.array(data, "levels")) {
                JSONObject level = (JSONObject) o;
                int n = byLevel.get(level.getString("dictCode"));
                if (n > 0) {
                    JSONObject c = new JSONObject();
                    c.put("levelCode", level.getString("dictCode"));
                    c.put("levelName", level.getString("dictName"));
                    c.put("custromerNum", String.valueOf(n));
                    levels.add(c);
                }
            }
            customers.put("totalNum", String.valueOf(total));
            customers.put("newCustomerNum", String.valueOf(created));
            customers.put("storeCustomerNum", String.valueOf(visited));
            customers.put("myCustomer", levels);

            int[] tasks = openTasks(data, userId, today);
            JSONObject task = new JSONObject();
            task.put("telephonInverviews", tasks[0]);
            task.put("lookCarNum", tasks[1]);
            task.put("totalNum", tasks[0] + tasks[1]);

            // Open orders: reservations not cancelled (4) or closed (5), sales orders not cancelled (5).
            int reservations = 0, sales = 0, todays = 0;
            for (Object o : StubServer.array(data, "reservations")) {
                JSONObject r = (JSONObject) o;
                int status = r.getIntValue("bookOrderStatus");
                if (userId.equals(r.getString("userId")) && status != 4 && status != 5) {
                    reservations++;
                    todays += String.valueOf(r.getString("subscribeDate")).startsWith(today) ? 1 : 0;
                }
            }
            for (Object o : StubServer.array(data, "salesOrders")) {
                JSONObject s = (JSONObject) o;
                if (userId.equals(s.getString("userId")) && s.getIntValue("salesOrderStatus") != 5) {
                    sales++;
                    todays += String.valueOf(s.getString("salesOrderTime")).startsWith(today) ? 1 : 0;
                }
            }
            JSONObject order = new JSONObject();
            order.put("subOrderNum", reservations);
            order.put("salesOrderNum", sales);
            order.put("orderNum", reservations + sales);
            order.put("currentOrderNum", todays);

            JSONObject re = new JSONObject();
            re.put("myCustomerCount", customers);
            re.put("myTask", task);
            re.put("myOrder", order);
            return Cars.ok(re);
        });

        // 我的任务's day strip: the open tasks of each of the next days (time: how many, from today),
        // counted as the desk counts today's.
        server.on("sandroid/myTaskCount", true, (request, session) -> {
            String userId = session.user.getString("userId");
            int days = request.getString("time") == null ? 7 : Integer.parseInt(request.getString("time"));
            JSONArray re = new JSONArray();
            for (int i = 0; i < days; i++) {
                String day = LocalDate.now().plusDays(i).toString();
                int[] tasks = openTasks(data, userId, day);
                JSONObject count = new JSONObject();
                count.put("countTime", day);
                count.put("telephonInverviews", String.valueOf(tasks[0]));
                count.put("lookCarNum", String.valueOf(tasks[1]));
                count.put("totalNum", String.valueOf(tasks[0] + tasks[1]));
                re.add(count);
            }
            return Cars.ok(re);
        });

        server.on("sandroid/getVehicleIndex", true, (request, session) -> {
            String deptId = request.getString("deptId");
            int size = request.getIntValue("pageSize") > 0 ? request.getIntValue("pageSize") : 4;
            JSONObject re = new JSONObject();

            JSONArray pics = new JSONArray();
            for (Object o : StubServer.array(data, "banners")) {
                pics.add(((JSONObject) o).clone());
            }
            re.put("picList", pics);

            List<JSONObject> onSale = Cars.onSale(data, deptId, null);
            int sold = 0;
            for (Object o : StubServer.array(data, "vehicles")) {
                JSONObject v = (JSONObject) o;
                sold += deptId != null && deptId.equals(v.getString("deptId")) && v.getIntValue("stockStatus") == 2 ? 1 : 0;
            }
            JSONObject count = new JSONObject();
            count.put("onSaleVehicleNum", onSale.size());
            count.put("saleVehicleNum", onSale.size());
            count.put("newVehicleNum", Cars.onSale(data, deptId, 3).size());
            count.put("preVehicleNum", Cars.onSale(data, deptId, 1).size());
            count.put("soldingVehicleNum", sold);
            re.put("vehicleCount", count);

            // 在售车辆: the newest in stock first.
            onSale.sort(Comparator.comparing((JSONObject v) -> v.getString("settleDate")).reversed());
            JSONArray sales = new JSONArray();
            for (JSONObject v : onSale.subList(0, Math.min(size, onSale.size()))) {
                JSONObject item = Cars.listItem(data, v);
                JSONObject s = new JSONObject();
                for (String key : new String[]{"brandName", "seriesName", "modelName", "dateOfBrand", "deptName", "tag",
                        "registerDate", "productLineName", "vehicleTax", "productLine", "isPromotion"}) {
                    s.put(key, item.get(key));
                }
                s.put("id", v.getString("id"));
                s.put("miles", v.getString("miles"));
                s.put("sellprice", Cars.money(v.getDoubleValue("sellPrice")));
                s.put("promotionPrice", Cars.money(v.getDoubleValue("promotionPrice")));
                sales.add(s);
            }
            re.put("salesVehicles", sales);

            // 热销车型: the models of the store's 准新车 on sale (the list they open shows those),
            // from the lowest price.
            Map<String, JSONObject> hot = new LinkedHashMap<String, JSONObject>();
            List<JSONObject> used = Cars.onSale(data, deptId, 1);
            used.sort(Comparator.comparingDouble(v -> v.getDoubleValue("sellPrice")));
            for (JSONObject v : used) {
                String modelId = v.getString("modelId");
                if (hot.containsKey(modelId) || hot.size() >= size) {
                    continue;
                }
                JSONObject item = Cars.listItem(data, v);
                JSONObject h = new JSONObject();
                for (String key : new String[]{"brandName", "seriesName", "seriesId", "modelId", "modelName", "deptName", "tag",
                        "miles"}) {
                    h.put(key, String.valueOf(item.get(key)));
                }
                h.put("vehicleId", v.getString("id"));
                h.put("dateoflist", item.getString("dateOfBrand"));
                h.put("sellprice", Cars.money(v.getDoubleValue("sellPrice")));
                h.put("promotionPrice", Cars.money(v.getDoubleValue("promotionPrice")));
                hot.put(modelId, h);
            }
            re.put("hotVehicles", new JSONArray(new ArrayList<Object>(hot.values())));

            JSONArray activities = new JSONArray();
            for (Object o : StubServer.array(data, "storeActivities")) {
                JSONObject a = (JSONObject) o;
                if (deptId != null && deptId.equals(a.getString("deptId"))) {
                    JSONObject copy = (JSONObject) a.clone();
                    copy.remove("deptId");
                    activities.add(copy);
                }
            }
            re.put("storeActivities", activities.size() > size ? new JSONArray(activities.subList(0, size)) : activities);
            return Cars.ok(re);
        });
    }

    /** The user's open tasks of the day (customers' tasks): revisits and look-car appointments. */
    private static int[] openTasks(JSONObject data, String userId, String day) {
        int[] counts = new int[2];
        for (Object o : StubServer.array(data, "tasks")) {
            JSONObject t = (JSONObject) o;
            if (userId.equals(t.getString("userId")) && !t.getBooleanValue("done")
                    && String.valueOf(t.getString("time")).startsWith(day)) {
                if ("revisit".equals(t.getString("type"))) {
                    counts[0]++;
                } else if ("lookCar".equals(t.getString("type"))) {
                    counts[1]++;
                }
            }
        }
        return counts;
    }

    private static boolean followedToday(JSONObject data, JSONObject member, String userId, String today) {
        for (Object o : StubServer.array(data, "memberTrackes")) {
            JSONObject t = (JSONObject) o;
            if (member.getIntValue("id") == t.getIntValue("memberId") && userId.equals(t.getString("userId"))
                    && String.valueOf(t.getString("createTime")).startsWith(today)) {
                return true;
            }
        }
        return false;
    }
}
