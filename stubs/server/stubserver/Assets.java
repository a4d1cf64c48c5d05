package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The endpoints of the asset manager's vehicle stock-taking in the backend stand-in.
 *
 * Data (in seed.json): assetInventoryTasks (a stock-taking task of a store: inventorySpeed 1
 * 筹备中, 2 进行中, 3 待执行 = handed in, 4 已完成), assetInventoryCars (one car of a task:
 * inventoryStatus 1 待盘点, 2 已盘点, 3 盘点驳回; inventoryResult 1 一致, 2 异常; the kind it was
 * counted as, the remark and the photos by upload type) and assetInventoryKinds (the kinds a car
 * can be counted as, with their rules).
 */
class Assets {
    private static final String[] SPEED_NAMES = {"", "筹备中", "进行中", "待执行", "已完成"};
    private static final String[] STATUS_NAMES = {"", "待盘点", "已盘点", "盘点驳回"};
    /** Answer status of a successful stock-taking call (the search screen asks for exactly 1001). */
    private static final int DONE = 1001;

    static void register(final StubServer server) {
        // Tasks of the user's store; type 0 = unfinished (筹备中/进行中), 1 = finished.
        server.on("sandroid/getVehicleInventoryList", true, (request, session) -> {
            boolean finished = request.getIntValue("inventoryStatusType") == 1;
            JSONArray all = new JSONArray();
            JSONArray tab = new JSONArray();
            for (Object o : StubServer.array(server.data, "assetInventoryTasks")) {
                JSONObject task = (JSONObject) o;
                if (!task.getString("deptId").equals(session.user.getString("deptId"))) {
                    continue;
                }
                all.add(task);
                if ((task.getIntValue("inventorySpeed") >= 3) == finished) {
                    JSONObject row = new JSONObject();
                    row.put("inventoryId", task.get("inventoryId"));
                    row.put("inventoryTitle", task.get("inventoryTitle"));
                    row.put("taskBeginTime", task.get("taskBeginTime"));
                    row.put("planEndTime", task.get("planEndTime"));
                    row.put("inventorySpeed", task.get("inventorySpeed"));
                    row.put("inventorySpeedStr", SPEED_NAMES[task.getIntValue("inventorySpeed")]);
                    row.put("inventoryVehicleNum", cars(server, task.getLongValue("inventoryId")).size());
                    tab.add(row);
                }
            }
            JSONObject re = new JSONObject();
            re.put("total", all.size());
            re.put("inventoryAllVehicleNum", tab.size());
            re.put("vehicleInventoryList", page(tab, request));
            return ok(re);
        });

        // The cars of a task: the counts head and one page of one tab (0 = to count, including
        // rejected cars; 1 = counted), or, with a frame number, the matching cars of the task.
        server.on("sandroid/getVehicleInventoryInfo", true, (request, session) -> {
            JSONObject task = task(server, request.getLongValue("inventoryId"), session);
            if (task == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "盘点任务不存在"));
            }
            JSONArray cars = cars(server, task.getLongValue("inventoryId"));
            JSONObject head = new JSONObject();
            int wait = 0, done = 0, fit = 0, abnormal = 0;
            JSONArray list = new JSONArray();
            String frameNo = request.getString("frameNo");
            Integer tab = request.getInteger("inventoryStatusType");
            for (Object o : cars) {
                JSONObject car = (JSONObject) o;
                int status = car.getIntValue("inventoryStatus");
                if (status == 2) {
                    done++;
                    if (car.getIntValue("inventoryResult") == 1) {
                        fit++;
                    } else if (car.getIntValue("inventoryResult") == 2) {
                        abnormal++;
                    }
                } else {
                    wait++;
                }
                boolean matches = frameNo != null && !frameNo.isEmpty()
                        ? car.getString("frameNo").toUpperCase().contains(frameNo.toUpperCase())
                        : tab != null && (status == 2) == (tab == 1);
                if (matches) {
                    list.add(row(car));
                }
            }
            head.put("taskBeginTime", task.get("taskBeginTime"));
            head.put("planEndTime", task.get("planEndTime"));
            head.put("waitInventoryNum", wait);
            head.put("finishInventoryNum", done);
            head.put("unanimousNum", fit);
            head.put("abnormalNum", abnormal);
            head.put("inventorySpeed", task.get("inventorySpeed"));
            head.put("inventorySpeedName", SPEED_NAMES[task.getIntValue("inventorySpeed")]);
            JSONObject detail = new JSONObject();
            detail.put("total", list.size());
            detail.put("list", page(list, request));
            JSONObject re = new JSONObject();
            re.put("inventoryHead", head);
            re.put("inventoryDetail", detail);
            return ok(re);
        });

        // One counted (or rejected) car: its kind, remark, rejection reason and photos.
        server.on("sandroid/getVehicleInventoryDetail", true, (request, session) -> {
            JSONObject car = car(server, request.getLongValue("inventoryDetailId"));
            JSONObject task = car == null ? null : task(server, car.getLongValue("inventoryId"), session);
            if (task == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "盘点明细不存在"));
            }
            JSONObject kind = kind(server, car.getIntValue("inventoryType"));
            JSONObject re = new JSONObject();
            re.put("inventoryDetailId", car.get("inventoryDetailId"));
            re.put("inventoryId", car.get("inventoryId"));
            re.put("inventoryType", car.get("inventoryType"));
            re.put("inventoryTypeName", kind == null ? "" : kind.getString("inventoryTypeName"));
            re.put("inventorySpeed", task.get("inventorySpeed"));
            re.put("inventorySpeedName", SPEED_NAMES[task.getIntValue("inventorySpeed")]);
            re.put("inventoryStatus", car.get("inventoryStatus"));
            re.put("inventoryStatusName", STATUS_NAMES[car.getIntValue("inventoryStatus")]);
            re.put("feedback", car.getIntValue("inventoryStatus") == 3 ? car.getString("rejectResult") : "");
            re.put("remark", car.getString("remark"));
            re.put("isRemark", kind == null ? 0 : kind.getJSONObject("inventoryRule").getIntValue("needRemark"));
            re.put("needUpload", kind == null ? 0 : kind.getJSONObject("inventoryRule").getIntValue("needUpload"));
            JSONArray groups = new JSONArray();
            for (Object o : StubServer.array(car, "imgList")) {
                JSONObject group = (JSONObject) ((JSONObject) o).clone();
                JSONArray urls = new JSONArray();
                for (Object img : StubServer.array(group, "imgs")) {
                    urls.add(url(server, (String) img));
                }
                group.put("imgs", urls);
                groups.add(group);
            }
            re.put("baseImg", groups);
            return ok(re);
        });

        server.on("sandroid/getVehicleInventoryType", true, (request, session) ->
                ok(StubServer.array(server.data, "assetInventoryKinds")));

        // The photo of one pick (the upload transport of DistributionHome lists the received file
        // parts in "uploadedFiles"); the app names the file in tempKey and sends it as
        // <tempKey>.jpg. The answer names the stored photo and its address.
        server.on("sandroid/multiFiles", true, (request, session) -> {
            String key = request.getString("tempKey");
            if (key == null || !StubServer.array(server.data, "uploadedFiles").contains(key + ".jpg")) {
                return StubServer.Reply.ok(StubServer.result(-1, "未收到文件"));
            }
            JSONObject file = new JSONObject();
            file.put("imgName", key + ".jpg");
            int n = StubServer.array(server.data, "uploadedFiles").size();
            file.put("imgUrl", url(server, "inventory/upload_" + n + "_" + key + ".jpg"));
            JSONArray re = new JSONArray();
            re.add(file);
            return ok(re);
        });

        // Records the count of one car: kind, remark and photos; the car is then 已盘点, 一致 when
        // counted in stock by photo (kind 1), else 异常.
        server.on("sandroid/addVehicleInventory", true, (request, session) -> {
            JSONObject car = car(server, request.getLongValue("inventoryDetailId"));
            JSONObject task = car == null ? null : task(server, car.getLongValue("inventoryId"), session);
            if (task == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "盘点明细不存在"));
            }
            int speed = task.getIntValue("inventorySpeed");
            if (speed == 4 || (speed == 3 && car.getIntValue("inventoryStatus") != 3)) {
                return StubServer.Reply.ok(StubServer.result(-1, "盘点任务已结束"));
            }
            JSONObject kind = kind(server, request.getIntValue("inventoryTypeId"));
            if (kind == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "盘点类型不存在"));
            }
            car.put("inventoryType", kind.get("inventoryType"));
            car.put("remark", request.getString("remark"));
            car.put("imgList", request.getJSONArray("imgList") == null ? new JSONArray() : request.getJSONArray("imgList"));
            car.put("inventoryStatus", 2);
            car.put("inventoryResult", kind.getIntValue("inventoryType") == 1 ? 1 : 2);
            car.put("rejectType", 0);
            JSONObject result = StubServer.result(DONE, "提交成功");
            result.put("re", true);
            return StubServer.Reply.ok(result);
        });

        // Hands in a task once every car is counted: it then waits for review (待执行).
        server.on("sandroid/finishInventoryTask", true, (request, session) -> {
            JSONObject task = task(server, request.getLongValue("inventoryId"), session);
            if (task == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "盘点任务不存在"));
            }
            if (task.getIntValue("inventorySpeed") >= 3) {
                return StubServer.Reply.ok(StubServer.result(-1, "盘点任务已完成"));
            }
            for (Object o : cars(server, task.getLongValue("inventoryId"))) {
                if (((JSONObject) o).getIntValue("inventoryStatus") != 2) {
                    return StubServer.Reply.ok(StubServer.result(-1, "还有车辆未盘点"));
                }
            }
            task.put("inventorySpeed", 3);
            JSONObject result = StubServer.result(DONE, "盘点完成");
            result.put("re", true);
            return StubServer.Reply.ok(result);
        });
    }

    private static StubServer.Reply ok(Object re) {
        JSONObject result = StubServer.result(DONE, "");
        result.put("re", re);
        return StubServer.Reply.ok(result);
    }

    /** One page: limitStart is the page number, limitEnd the page size. */
    private static JSONArray page(JSONArray rows, JSONObject request) {
        int size = request.getIntValue("limitEnd");
        int from = request.getIntValue("limitStart") * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** The task of the user's store with that id, or null. */
    private static JSONObject task(StubServer server, long id, StubServer.Session session) {
        for (Object o : StubServer.array(server.data, "assetInventoryTasks")) {
            JSONObject task = (JSONObject) o;
            if (task.getLongValue("inventoryId") == id && task.getString("deptId").equals(session.user.getString("deptId"))) {
                return task;
            }
        }
        return null;
    }

    private static JSONArray cars(StubServer server, long inventoryId) {
        JSONArray cars = new JSONArray();
        for (Object o : StubServer.array(server.data, "assetInventoryCars")) {
            if (((JSONObject) o).getLongValue("inventoryId") == inventoryId) {
                cars.add(o);
            }
        }
        return cars;
    }

    private static JSONObject car(StubServer server, long detailId) {
        for (Object o : StubServer.array(server.data, "assetInventoryCars")) {
            if (((JSONObject) o).getLongValue("inventoryDetailId") == detailId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject kind(StubServer server, int type) {
        for (Object o : StubServer.array(server.data, "assetInventoryKinds")) {
            if (((JSONObject) o).getIntValue("inventoryType") == type) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject row(JSONObject car) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"inventoryDetailId", "frameNo", "colorName", "modelName", "modelId",
                "inventoryType", "inventoryStatus", "inventoryResult", "rejectType"}) {
            row.put(key, car.get(key));
        }
        row.put("inventoryStatusName", STATUS_NAMES[car.getIntValue("inventoryStatus")]);
        row.put("rejectResult", car.getIntValue("rejectType") == 1 ? car.getString("rejectResult") : "");
        return row;
    }

    /** The address of a stored photo (the seed holds names; uploads and commits hold addresses). */
    private static String url(StubServer server, String img) {
        return img.startsWith("http") ? img : server.host() + "/files/" + img;
    }
}
