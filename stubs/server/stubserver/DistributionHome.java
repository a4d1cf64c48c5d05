package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The endpoints of the distribution admin's work tab, sign-in and appointment feedback in the
 * backend stand-in, and the credit photo upload.
 *
 * Data (in seed.json): punchTypes (the sign-in kinds a user picks), punchRecords
 * (one located record of a user: action 1 = a sign-in the user made, none = a location that other
 * screens report with their work, type 4..8) and distAppointments (an appointment to look at cars
 * that a channel manager handles: status 1 待确认, 2 待看车, 3 已看车, 4 已取消, 5 再次预约 = waiting
 * to look again, 6 意向购车). Read from other areas: distributors and distTracks (follow-ups,
 * distribution-manage) for the follow-up reminders and counts, distCreditApps (status 1 = 待授信,
 * not yet handed in) for the credit count.
 */
class DistributionHome {
    private static final String[] STATUS_NAMES = {"", "待确认", "待看车", "已看车", "已取消", "再次预约", "意向购车"};
    /** The appointment statuses of each tab of the list (request status 0, 1, 2). */
    private static final int[][] TABS = {{1}, {2, 5}, {3, 4, 6}};
    /** Answer status of a saved sign-in (the screen asks for exactly 1001). */
    private static final int DONE = 1001;

    static void register(final StubServer server) {
        // The counts of the work tab: follow-ups due today and credit applications to hand in.
        server.on("uc4sadmin/getManagerTaskInfo", true, (request, session) -> {
            int track = dueFollowUps(server, session, today()).size();
            int credit = 0;
            for (Object o : StubServer.array(server.data, "distCreditApps")) {
                JSONObject c = (JSONObject) o;
                JSONObject d = distributor(server, c.getString("distId"));
                if (c.getIntValue("status") == 1 && d != null && d.getLongValue("channelManagerId") == user(session)) {
                    credit++;
                }
            }
            JSONObject re = new JSONObject();
            re.put("waitTrackCount", track);
            re.put("waitCreditCount", credit);
            re.put("totalTask", track + credit);
            return ok(re);
        });

        // The days the reminders can be looked up for: today and the next six.
        server.on("uc4sadmin/getTrackDateList", true, (request, session) -> {
            String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            Calendar day = Calendar.getInstance();
            JSONArray re = new JSONArray();
            for (int i = 0; i < 7; i++) {
                JSONObject d = new JSONObject();
                d.put("dateName", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
                d.put("weekName", i == 0 ? "今天" : weeks[day.get(Calendar.DAY_OF_WEEK) - 1]);
                re.add(d);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return ok(re);
        });

        // The user's distributors whose planned next follow-up falls on or before the given day.
        server.on("uc4sadmin/getDistributorSuspendTrackList", true, (request, session) -> {
            String day = request.getString("planTrackTimeStr");
            if (day == null || !day.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return StubServer.Reply.ok(StubServer.result(-1, "请选择日期"));
            }
            JSONArray due = dueFollowUps(server, session, day);
            JSONObject re = new JSONObject();
            re.put("total", due.size());
            re.put("list", page(due, request.getIntValue("page"), request.getIntValue("size")));
            return ok(re);
        });

        server.on("uc4sadmin/getLocationRecordTypeList", true,
                (request, session) -> ok(StubServer.array(server.data, "punchTypes")));

        // Saves a located record; a sign-in needs one of the sign-in types. Answers the server time.
        server.on("uc4sadmin/saveLocationRecord", true, (request, session) -> {
            boolean punch = request.getIntValue("action") == 1;
            if (punch && typeName(server, request.getIntValue("type")) == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "打卡类型不存在"));
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JSONObject record = new JSONObject();
            JSONArray records = list(server, "punchRecords");
            long id = 6001;
            for (Object o : records) {
                id = Math.max(id, ((JSONObject) o).getLongValue("id") + 1);
            }
            record.put("id", id);
            record.put("userId", user(session));
            if (punch) {
                record.put("action", 1);
            }
            record.put("type", request.get("type"));
            record.put("otherID", request.get("otherID"));
            record.put("recordTime", now);
            record.put("lat", request.get("lat"));
            record.put("lng", request.get("lng"));
            record.put("address", request.getString("address"));
            record.put("remark", request.getString("remark"));
            records.add(record);
            JSONObject content = StubServer.result(DONE, "");
            content.put("re", now);
            return StubServer.Reply.ok(content);
        });

        // The user's sign-ins, newest first, one page of rows grouped by day.
        server.on("uc4sadmin/getLocationRecordList", true, (request, session) -> {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (Object o : list(server, "punchRecords")) {
                JSONObject r = (JSONObject) o;
                if (r.getIntValue("action") == 1 && r.getLongValue("userId") == user(session)) {
                    mine.add(r);
                }
            }
            mine.sort((a, b) -> b.getString("recordTime").compareTo(a.getString("recordTime")));
            int size = request.getIntValue("pageSize");
            JSONArray groups = new JSONArray();
            for (Object o : page(new JSONArray(new ArrayList<Object>(mine)), request.getIntValue("page"), size)) {
                JSONObject r = (JSONObject) o;
                String date = r.getString("recordTime").substring(0, 10);
                JSONObject group = groups.isEmpty() ? null : groups.getJSONObject(groups.size() - 1);
                if (group == null || !date.equals(group.getString("dateStr"))) {
                    group = new JSONObject();
                    group.put("dateStr", date);
                    group.put("rows", new JSONArray());
                    groups.add(group);
                }
                JSONObject row = new JSONObject();
                row.put("id", r.get("id"));
                row.put("recordTime", r.getString("recordTime").substring(11));
                row.put("typeName", typeName(server, r.getIntValue("type")));
                group.getJSONArray("rows").add(row);
                group.put("count", group.getJSONArray("rows").size());
            }
            JSONObject re = new JSONObject();
            re.put("total", mine.size());
            re.put("curPage", request.getIntValue("page"));
            re.put("pageSize", size);
            re.put("list", groups);
            return ok(re);
        });

        server.on("uc4sadmin/getLocationRecordDetail", true, (request, session) -> {
            for (Object o : list(server, "punchRecords")) {
                JSONObject r = (JSONObject) o;
                if (r.getLongValue("id") == request.getLongValue("id") && r.getLongValue("userId") == user(session)) {
                    JSONObject re = new JSONObject();
                    re.put("id", r.get("id"));
                    re.put("recordDate", r.getString("recordTime").substring(0, 10));
                    re.put("recordTime", r.getString("recordTime").substring(11));
                    re.put("type", r.get("type"));
                    re.put("typeName", typeName(server, r.getIntValue("type")));
                    re.put("remark", r.getString("remark"));
                    re.put("address", r.getString("address"));
                    re.put("lat", r.get("lat"));
                    re.put("lng", r.get("lng"));
                    return ok(re);
                }
            }
            return StubServer.Reply.ok(StubServer.result(-1, "打卡记录不存在"));
        });

        // The user's appointments of one tab, or those matching the keywords (name, phone or
        // number) when searching; newest appointment time first.
        server.on("uc4sadmin/getAppointmentVehicleList", true, (request, session) -> {
            String keywords = request.getString("keywords");
            Integer tab = request.getInteger("status");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Object o : list(server, "distAppointments")) {
                JSONObject a = (JSONObject) o;
                if (a.getLongValue("channelManagerId") != user(session)) {
                    continue;
                }
                if (tab != null && (tab < 0 || tab > 2 || !in(a.getIntValue("status"), TABS[tab]))) {
                    continue;
                }
                if (keywords != null && !keywords.isEmpty() && !(contains(a, "customerName", keywords)
                        || contains(a, "customerTel", keywords) || contains(a, "appointmentNo", keywords))) {
                    continue;
                }
                rows.add(a);
            }
            rows.sort((a, b) -> b.getString("appointmentTime").compareTo(a.getString("appointmentTime")));
            JSONArray out = new JSONArray();
            for (JSONObject a : rows) {
                int status = a.getIntValue("status");
                JSONObject row = new JSONObject();
                for (String key : new String[]{"id", "did", "customerName", "customerTel", "receptionName",
                        "channelManagerName", "appointmentTime", "appointmentNo", "applyDept", "buyCarNum"}) {
                    row.put(key, a.get(key));
                }
                row.put("appointmentStatus", status);
                row.put("appointmentStatusStr", STATUS_NAMES[status]);
                row.put("appointmentCarNum", StubServer.array(a, "rows").size());
                row.put("isShowAppointmentCarNum", 1);
                row.put("isShowBuyCarNum", status == 3 || status == 6 ? 1 : 0);
                out.add(row);
            }
            JSONObject re = new JSONObject();
            re.put("count", out.size());
            re.put("curPage", request.getIntValue("page"));
            re.put("pageSize", request.getIntValue("pageSize"));
            re.put("rows", page(out, request.getIntValue("page"), request.getIntValue("pageSize")));
            return ok(re);
        });

        server.on("uc4sadmin/getAppointmentDetail", true, (request, session) -> {
            JSONObject a = appointment(server, session, request.getLongValue("id"));
            if (a == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "预约单不存在"));
            }
            JSONObject re = (JSONObject) a.clone();
            re.remove("again");
            re.put("statusName", STATUS_NAMES[a.getIntValue("status")]);
            return ok(re);
        });

        // The answer to an appointment waiting for confirmation: type 0 cancels it, type 1
        // confirms it with the time, customer and cars agreed on.
        server.on("uc4sadmin/appointmentBack", true, (request, session) -> {
            JSONObject a = appointment(server, session, request.getLongValue("id"));
            if (a == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "预约单不存在"));
            }
            if (a.getIntValue("status") != 1) {
                return StubServer.Reply.ok(StubServer.result(-1, "预约单已处理，请刷新"));
            }
            int type = request.getIntValue("type");
            if (type == 0) {
                a.put("status", 4);
            } else if (type == 1) {
                JSONArray rows = StubServer.array(request, "rows");
                if (rows.isEmpty() || isEmpty(request, "appointmentTime") || isEmpty(request, "customerName")
                        || isEmpty(request, "customerTel")) {
                    return StubServer.Reply.ok(StubServer.result(-1, "预约信息不完整"));
                }
                a.put("status", a.getBooleanValue("again") ? 5 : 2);
                a.put("appointmentTime", request.getString("appointmentTime"));
                a.put("customerName", request.getString("customerName"));
                a.put("customerTel", request.getString("customerTel"));
                a.put("certificate", request.getString("certificate"));
                a.put("rows", rows);
                a.put("showDeptId", request.get("showDeptId"));
                a.put("showDept", rows.getJSONObject(0).getString("deptName"));
            } else {
                return StubServer.Reply.ok(StubServer.result(-1, "操作类型错误"));
            }
            JSONObject re = new JSONObject();
            re.put("appointmentCode", 1);
            return ok(re);
        });

        // The outcome of looking at the cars: type 1 looked, 2 wants another appointment (back to
        // confirmation), 3 wants to buy.
        server.on("uc4sadmin/seeCarBack", true, (request, session) -> {
            JSONObject a = appointment(server, session, request.getLongValue("id"));
            if (a == null) {
                return StubServer.Reply.ok(StubServer.result(-1, "预约单不存在"));
            }
            int status = a.getIntValue("status");
            if (status != 2 && status != 5) {
                return StubServer.Reply.ok(StubServer.result(-1, "预约单已处理，请刷新"));
            }
            int type = request.getIntValue("type");
            if (type < 1 || type > 3) {
                return StubServer.Reply.ok(StubServer.result(-1, "操作类型错误"));
            }
            a.put("status", type == 1 ? 3 : type == 2 ? 1 : 6);
            a.put("again", type == 2);
            a.put("opinion", request.getString("opinion"));
            JSONObject re = new JSONObject();
            re.put("appointmentId", a.get("id"));
            re.put("appointmentCode", 1);
            return ok(re);
        });

        // Photo uploads of every screen: the stored files are listed in "uploadedFiles".
        server.on("uc4sadmin/andriodCreditUpload", true, (request, session) -> {
            List<String> files = StubServer.uploaded();
            if (files.isEmpty()) {
                return StubServer.Reply.ok(StubServer.result(-1, "未收到文件"));
            }
            JSONArray re = new JSONArray();
            for (String name : files) {
                JSONObject file = new JSONObject();
                file.put("imgName", name);
                file.put("imgUrl", server.host() + "/files/credit/" + name);
                re.add(file);
            }
            JSONObject content = StubServer.result(DONE, "");
            content.put("re", re);
            return StubServer.Reply.ok(content);
        });
    }

    /**
     * The follow-up reminders of the user's distributors: those whose last follow-up planned the
     * next one on or before the day, earliest plan first.
     */
    private static JSONArray dueFollowUps(StubServer server, StubServer.Session session, String day) {
        List<JSONObject> due = new ArrayList<JSONObject>();
        for (Object o : StubServer.array(server.data, "distributors")) {
            JSONObject d = (JSONObject) o;
            if (d.getLongValue("channelManagerId") != user(session)) {
                continue;
            }
            JSONObject last = null;
            int count = 0;
            for (Object t : StubServer.array(server.data, "distTracks")) {
                JSONObject track = (JSONObject) t;
                if (track.getString("distId").equals(d.getString("id"))) {
                    count++;
                    if (last == null || track.getString("trackTimeStr").compareTo(last.getString("trackTimeStr")) >= 0) {
                        last = track;
                    }
                }
            }
            String plan = last == null ? null : last.getString("planTrackTimeStr");
            if (plan == null || plan.isEmpty() || plan.substring(0, Math.min(10, plan.length())).compareTo(day) > 0) {
                continue;
            }
            JSONObject row = new JSONObject();
            row.put("trackId", last.get("id"));
            row.put("distId", d.get("id"));
            row.put("distName", d.getString("name"));
            row.put("contacts", d.getString("principal"));
            row.put("telephone", d.getString("principalTel"));
            row.put("organizationTel", d.getString("organizationTel"));
            row.put("creditLevel", d.getString("creditLevelStr"));
            row.put("createTime", d.getString("createTime"));
            row.put("trackTime", last.getString("trackTimeStr"));
            row.put("trackNum", count);
            row.put("plan", plan);
            due.add(row);
        }
        due.sort((a, b) -> a.getString("plan").compareTo(b.getString("plan")));
        JSONArray out = new JSONArray();
        for (JSONObject row : due) {
            row.remove("plan");
            out.add(row);
        }
        return out;
    }

    private static JSONObject distributor(StubServer server, String id) {
        for (Object o : StubServer.array(server.data, "distributors")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject appointment(StubServer server, StubServer.Session session, long id) {
        for (Object o : list(server, "distAppointments")) {
            JSONObject a = (JSONObject) o;
            if (a.getLongValue("id") == id && a.getLongValue("channelManagerId") == user(session)) {
                return a;
            }
        }
        return null;
    }

    private static String typeName(StubServer server, int type) {
        for (Object o : StubServer.array(server.data, "punchTypes")) {
            if (((JSONObject) o).getIntValue("value") == type) {
                return ((JSONObject) o).getString("name");
            }
        }
        return null;
    }

    /** The data list of the key, created when missing, so that saved records stay. */
    private static JSONArray list(StubServer server, String key) {
        synchronized (server.data) {
            JSONArray a = server.data.getJSONArray(key);
            if (a == null) {
                a = new JSONArray();
                server.data.put(key, a);
            }
            return a;
        }
    }

    /** Page (1-based) of the rows; a size of 0 or less gives all. */
    private static JSONArray page(JSONArray rows, int page, int size) {
        if (size <= 0) {
            return rows;
        }
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < rows.size() && i < Math.max(1, page) * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static long user(StubServer.Session session) {
        return Long.parseLong(session.user.getString("userId"));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static boolean in(int value, int[] values) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JSONObject o, String key, String part) {
        String v = o.getString(key);
        return v != null && v.contains(part);
    }

    private static boolean isEmpty(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null || v.trim().isEmpty();
    }

    private static StubServer.Reply ok(Object re) {
        JSONObject content = StubServer.result(1, "");
        content.put("re", re);
        return StubServer.Reply.ok(content);
    }
}
