/*
 * Serves the customer, dictionary, follow-up and task endpoints of an in-memory stub server,
 * working directly on the shared server.data JSON. register first replaces the "{day}", "{day+N}"
 * and "{day-N}" placeholders in members, memberTrackes and tasks with dates counted from today,
 * and then binds each path to a handler. The handlers read and change the same lists in place.
 * Saving a customer, a follow-up or an activation therefore also closes or adds revisit and
 * lookCar tasks and appends a record, and the list, detail, history and task endpoints later read
 * these back. Lists are filtered by the session's deptId and userId and paged by a shared helper,
 * and level "28" marks a defeated customer. Failures come back as a -1 result with a message, and
 * successes as a 1001 or 1 result with the payload under "re".
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The endpoints of customers (members), their dictionaries, follow-up records and follow-up tasks
 * in the backend stand-in. Data (in seed.json, read by other areas through server.data):
 * <ul>
 * <li>members: id (number), memberName, mobile, sex ("0" man, "1" woman, "2" unknown), typeCode
 * ("1" person, "2" company), deptId, employeeId (userId of the consultant), status (1 potential,
 * 2 lead, 3 defeated, in the defeat pool), levelCode (levels), sourceCode (sources),
 * infoSourceCode (channels), createTime/planTrackerTime/trackerTime ("yyyy-MM-dd HH:mm";
 * trackerTime is the time of defeat), defeatReasonCode, visitStoreNum, preference
 * {minBudget, maxBudget, brandIds/brandNames, seriesIds/seriesNames, modelIds/modelNames}.</li>
 * <li>memberTrackes: follow-up records: memberId, tackerType ("1" created, "6" follow-up, "7"
 * activated), createTime, levelCode, planTrackerTime, communicateDetail, userId.</li>
 * <li>tasks: follow-up tasks: type "revisit" (telephone interview) or "lookCar", memberId,
 * userId, time, done; a member's open revisit task is at its planTrackerTime.</li>
 * <li>levels, sources, channels, defeatReasons, receptionTypes, customerTypes: dictionaries of
 * {dictCode, dictName}.</li>
 * <li>offlineActivities {id, deptId, offlineActivityName} and offlineActivityGifts {id,
 * offlineActivityId, giftName}: the store's marketing activities that a customer takes part in
 * (members' activityGiftList holds {activityId, giftId}).</li>
 * </ul>
 * Seed times may be written "{day}", "{day+N}" or "{day-N}": the date N days from today.
 */
class Customers {
    private static final Pattern DAY = Pattern.compile("\\{day([+-]\\d+)?\\}");
    private static final String[] KEYS = {"members", "memberTrackes", "tasks"};

    private final StubServer server;

    private Customers(StubServer server) {
        this.server = server;
    }

    static void register(final StubServer server) {
        final Customers c = new Customers(server);
        for (String key : KEYS) {
            server.data.put(key, resolveDays(server.data.get(key)));
        }
        server.on("sandroid/getDictionary", true, (q, s) -> c.dictionary(q));
        server.on("sandroid/getReceptiontypelist", true, (q, s) -> ok1001(dict("receptionTypes", c)));
        server.on("sandroid/getPlanVisitTime", true, (q, s) -> c.planVisitTime(q));
        server.on("sandroid/queryMemberList", true, (q, s) -> c.conditions(false));
        server.on("sandroid/queryFailMemberList", true, (q, s) -> c.conditions(true));
        server.on("sandroid/getMemberList", true, (q, s) -> c.memberList(q, s, false));
        server.on("sandroid/getFailMemberList", true, (q, s) -> c.memberList(q, s, true));
        server.on("sandroid/getMemberload", true, (q, s) -> c.load(q, s));
        server.on("sandroid/saveMemberInfo", true, (q, s) -> c.save(q, s));
        server.on("sandroid/getMemberInfo", true, (q, s) -> c.info(q));
        server.on("sandroid/getMemberDetail", true, (q, s) -> c.detail(q, s));
        server.on("sandroid/getMemberPreference", true, (q, s) -> c.preference(q));
        server.on("sandroid/saveMemberPreference", true, (q, s) -> c.savePreference(q));
        server.on("sandroid/activateFailedMember", true, (q, s) -> c.activate(q, s));
        server.on("sandroid/saveMemberTracke", true, (q, s) -> c.saveTracke(q, s));
        server.on("sandroid/getMemberHistoryTracke", true, (q, s) -> c.history(q));
        server.on("sandroid/telephonInverviewsTask", true, (q, s) -> c.tasks(q, s, "revisit"));
        server.on("sandroid/lookCarTask", true, (q, s) -> c.tasks(q, s, "lookCar"));
        server.on("uc4sadmin/getOfflineActivityByDeptId", true, (q, s) -> c.activities(q, s));
        server.on("uc4sadmin/getOfflineActivityGiftByIds", true, (q, s) -> c.activityGifts(q));
    }

    // ---- helpers ----

    private static Object resolveDays(Object value) {
        if (value instanceof String) {
            Matcher m = DAY.matcher((String) value);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
            }
            m.appendTail(sb);
            return sb.toString();
        }
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveDays(a.get(i)));
            }
        } else if (value instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
                e.setValue(resolveDays(e.getValue()));
            }
        }
        return value;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String inDays(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cal.getTime());
    }

    static StubServer.Reply ok1001(Object re) {
        JSONObject o = StubServer.result(1001, "");
        o.put("re", re);
        return StubServer.Reply.ok(o);
    }

    static StubServer.Reply fail(String msg) {
        return StubServer.Reply.ok(StubServer.result(-1, msg));
    }

    private JSONArray list(String key) {
        JSONArray a = server.data.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            server.data.put(key, a);
        }
        return a;
    }

    private static JSONArray dict(String key, Customers c) {
        JSONArray out = new JSONArray();
        for (Object o : c.list(key)) {
            JSONObject d = (JSONObject) o;
            JSONObject e = new JSONObject();
            e.put("dictCode", d.getString("dictCode"));
            e.put("dictName", d.getString("dictName"));
            e.put("dictDesc", d.getString("dictDesc"));
            out.add(e);
        }
        return out;
    }

    private String dictName(String key, String code) {
        for (Object o : list(key)) {
            if (((JSONObject) o).getString("dictCode").equals(code)) {
                return ((JSONObject) o).getString("dictName");
            }
        }
        return null;
    }

    private JSONObject level(String code) {
        for (Object o : list("levels")) {
            if (((JSONObject) o).getString("dictCode").equals(code)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    JSONObject member(Object id) {
        if (id == null) {
            return null;
        }
        for (Object o : list("members")) {
            if (((JSONObject) o).getString("id").equals(String.valueOf(id))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject memberByMobile(String mobile, String deptId) {
        for (Object o : list("members")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("mobile").equals(mobile) && (deptId == null || deptId.equals(m.getString("deptId")))) {
                return m;
            }
        }
        return null;
    }

    /** The member that a request names by id ("Id") or else by mobile. */
    private JSONObject requested(JSONObject q) {
        JSONObject m = member(q.containsKey("Id") ? q.get("Id") : q.get("id"));
        if (m == null && q.getString("mobile") != null && !q.containsKey("Id")) {
            m = memberByMobile(q.getString("mobile"), null);
        }
        return m;
    }

    private String userName(String userId) {
        for (Object o : StubServer.array(server.data, "users")) {
            JSONObject u = ((JSONObject) o).getJSONObject("user");
            if (u.getString("userId").equals(userId)) {
                return u.getString("userName");
            }
        }
        return null;
    }

    private static String user(StubServer.Session s) {
        return s.user.getString("userId");
    }

    private static String dept(StubServer.Session s) {
        return s.user.getString("deptId");
    }

    private int nextId(String key, int first) {
        int max = first - 1;
        for (Object o : list(key)) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        return max + 1;
    }

    /** The name of a brand, series or model of the cars data (kind "brand", "series", "model"). */
    private String carName(String kind, String id) {
        String[] keys = kind.equals("brand") ? new String[]{"brands"}
                : kind.equals("series") ? new String[]{"series", "carSeries"} : new String[]{"models", "vehicleModels"};
        for (String key : keys) {
            for (Object o : StubServer.array(server.data, key)) {
                if (!(o instanceof JSONObject)) {
                    continue;
                }
                JSONObject e = (JSONObject) o;
                if (id.equals(e.getString("id")) || id.equals(e.getString(kind + "Id"))) {
                    for (String field : new String[]{kind + "Name", "name", "modelName", "seriesName", "brandName"}) {
                        if (e.getString(field) != null) {
                            return e.getString(field);
                        }
                    }
                }
            }
        }
        return id;
    }

    private List<JSONObject> records(Object memberId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : list("memberTrackes")) {
            if (((JSONObject) o).getString("memberId").equals(String.valueOf(memberId))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    private int followUps(JSONObject m) {
        int n = 0;
        for (JSONObject r : records(m.get("id"))) {
            if (!"1".equals(r.getString("tackerType"))) {
                n++;
            }
        }
        return n;
    }

    /** The member as the app's CustomersBean. */
    private JSONObject bean(JSONObject m, String userId) {
        JSONObject b = new JSONObject();
        for (String k : new String[]{"id", "memberName", "mobile", "sex", "typeCode", "person", "tel", "identityNo",
                "province", "provinceId", "city", "cityId", "county", "countyId", "address", "deptId", "status", "levelCode",
                "createTime", "trackerTime", "blackList", "isCross", "visitStoreNum"}) {
            if (m.get(k) != null) {
                b.put(k, m.get(k));
            }
        }
        b.put("id", m.getString("id"));
        b.put("typeName", dictName("customerTypes", m.getString("typeCode")));
        b.put("levelName", dictName("levels", m.getString("levelCode")));
        b.put("sourceName", dictName("sources", m.getString("sourceCode")));
        b.put("defeatReason", dictName("defeatReasons", m.getString("defeatReasonCode")));
        b.put("isTrackedByMe", m.getString("employeeId").equals(userId) ? 1 : 0);
        if (m.getIntValue("status") != 3) {
            b.put("planTrackerTime", m.getString("planTrackerTime"));
            b.put("plan_visit_time", m.getString("planTrackerTime"));
        }
        b.put("trackeNum", followUps(m));
        b.put("visitStoreNum", m.getIntValue("visitStoreNum"));
        return b;
    }

    /** The member's preference as the app's MemberPreferenceBean, or null when it has none. */
    private JSONObject preferenceBean(JSONObject m) {
        JSONObject p = m.getJSONObject("preference");
        if (p == null) {
            return null;
        }
        JSONObject b = new JSONObject();
        b.put("id", p.getString("id"));
        b.put("memberId", m.getString("id"));
        b.put("minBudget", p.getString("minBudget"));
        b.put("maxBudget", p.getString("maxBudget"));
        b.put("vehicleBrand", String.join(",", p.getJSONArray("brandIds").toJavaList(String.class)));
        b.put("vehicleSeries", String.join(",", p.getJSONArray("seriesIds").toJavaList(String.class)));
        b.put("vehicleModel", String.join(",", p.getJSONArray("modelIds").toJavaList(String.class)));
        b.put("brandName", p.getJSONArray("brandNames"));
        b.put("vehicleSeriesName", p.getJSONArray("seriesNames"));
        b.put("vehicleModelName", p.getJSONArray("modelNames"));
        return b;
    }

    private static JSONObject page(List<JSONObject> all, int pageNum, int pageSize, String listKey) {
        pageNum = Math.max(pageNum, 1);
        pageSize = pageSize <= 0 ? 10 : pageSize;
        JSONObject p = new JSONObject();
        p.put("curpage", pageNum);
        p.put("pageSize", pageSize);
        p.put("listSize", all.size());
        p.put("totalPage", (all.size() + pageSize - 1) / pageSize);
        int from = Math.min((pageNum - 1) * pageSize, all.size());
        p.put(listKey, new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(from + pageSize, all.size())))));
        return p;
    }

    private static boolean inRange(String time, String start, String end) {
        if (start != null && (time == null || time.compareTo(start) < 0)) {
            return false;
        }
        return end == null || (time != null && time.substring(0, Math.min(10, time.length())).compareTo(end) <= 0);
    }

    private static boolean contains(String csv, String code) {
        if (csv == null || csv.isEmpty()) {
            return true;
        }
        for (String c : csv.split(",")) {
            if (c.trim().equals(code)) {
                return true;
            }
        }
        return false;
    }

    // ---- dictionaries ----

    private StubServer.Reply dictionary(JSONObject q) {
        String type = q.getString("type");
        if ("level".equals(type)) {
            JSONArray out = new JSONArray();
            Integer typeStatus = q.getInteger("typeStatus");
            for (Object o : list("levels")) {
                JSONObject l = (JSONObject) o;
                if (typeStatus != null && !l.getJSONArray("typeStatus").contains(typeStatus)) {
                    continue;
                }
                JSONObject e = new JSONObject();
                e.put("dictCode", l.getString("dictCode"));
                e.put("dictName", l.getString("dictName"));
                e.put("dictDesc", l.getString("dictDesc"));
                e.put("level", l.getString("dictName"));
                if (!"28".equals(l.getString("dictCode"))) {
                    e.put("planVisitTime", inDays(l.getIntValue("visitDays")));
                }
                out.add(e);
            }
            return ok1001(out);
        }
        String key = "reason".equals(type) ? "defeatReasons" : "source".equals(type) ? "sources"
                : "channel".equals(type) ? "channels" : null;
        if (key == null) {
            return fail("未知的字典类型：" + type);
        }
        return ok1001(dict(key, this));
    }

    private StubServer.Reply planVisitTime(JSONObject q) {
        JSONObject l = level(q.getString("levelCode"));
        if (l == null) {
            return fail("客户级别不存在");
        }
        JSONObject re = new JSONObject();
        re.put("level", l.getString("dictCode"));
        re.put("levelName", l.getString("dictName"));
        if (!"28".equals(l.getString("dictCode"))) {
            re.put("planTrackeTime", inDays(l.getIntValue("visitDays")));
        }
        return ok1001(re);
    }

    private StubServer.Reply conditions(boolean defeated) {
        JSONObject re = new JSONObject();
        re.put("type", dict("customerTypes", this));
        JSONArray levels = new JSONArray();
        for (Object o : dict("levels", this)) {
            if (!"28".equals(((JSONObject) o).getString("dictCode"))) {
                levels.add(o);
            }
        }
        re.put("level", levels);
        re.put("source", dict("sources", this));
        re.put("store", new JSONArray());
        re.put("prices", new JSONArray());
        re.put("reason", defeated ? dict("defeatReasons", this) : new JSONArray());
        JSONObject o = StubServer.result(1, "");
        o.put("re", re);
        return StubServer.Reply.ok(o);
    }

    // ---- customer lists ----

    /**
     * The user's own customers (not defeated), or the store's defeat pool; filtered, sorted by
     * orderBy (0 next visit / defeat time, 1 creation, 2 number of follow-ups) and orderType
     * (0 descending, 1 ascending), paged.
     */
    private StubServer.Reply memberList(JSONObject q, StubServer.Session s, boolean defeated) {
        String userId = user(s);
        String deptId = dept(s);
        String name = q.getString("memberName");
        Integer min = q.getInteger("minBudget");
        Integer max = q.getInteger("maxBudget");
        String timeStart = q.getString(defeated ? "trackerStartTime" : "planTrackerStartTime");
        String timeEnd = q.getString(defeated ? "trackerEndTime" : "planTrackerEndTime");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : list("members")) {
            JSONObject m = (JSONObject) o;
            boolean isDefeated = m.getIntValue("status") == 3;
            if (isDefeated != defeated || !deptId.equals(m.getString("deptId"))
                    || (!defeated && !userId.equals(m.getString("employeeId")))) {
                continue;
            }
            Integer status = q.getInteger("status");
            if (status != null && status != m.getIntValue("status")) {
                continue;
            }
            if (name != null && !name.isEmpty() && !m.getString("memberName").contains(name)
                    && !m.getString("mobile").contains(name)) {
                continue;
            }
            if (!contains(q.getString("typeCode"), m.getString("typeCode"))
                    || !contains(q.getString("levelCode"), m.getString("levelCode"))
                    || !contains(q.getString("source"), m.getString("sourceCode"))
                    || !contains(q.getString("defeatReason"), m.getString("defeatReasonCode"))) {
                continue;
            }
            Integer lookCar = q.getInteger("IsLookCar");
            if (lookCar != null && (m.getIntValue("visitStoreNum") > 0) != (lookCar == 1)) {
                continue;
            }
            if (min != null || max != null) {
                JSONObject p = m.getJSONObject("preference");
                if (p == null || (min != null && p.getIntValue("maxBudget") < min)
                        || (max != null && p.getIntValue("minBudget") > max)) {
                    continue;
                }
            }
            if (!inRange(m.getString("createTime"), q.getString("createStartTime"), q.getString("createEndTime"))) {
                continue;
            }
            if ((timeStart != null || timeEnd != null)
                    && !inRange(m.getString(defeated ? "trackerTime" : "planTrackerTime"), timeStart, timeEnd)) {
                continue;
            }
            found.add(m);
        }
        final int orderBy = q.getIntValue("orderBy");
        final String timeKey = defeated ? "trackerTime" : "planTrackerTime";
        Comparator<JSONObject> cmp = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if (orderBy == 2) {
                    return Integer.compare(followUps(a), followUps(b));
                }
                String key = orderBy == 1 ? "createTime" : timeKey;
                String x = a.getString(key) == null ? "" : a.getString(key);
                String y = b.getString(key) == null ? "" : b.getString(key);
                return x.compareTo(y);
            }
        };
        Collections.sort(found, q.getIntValue("orderType") == 1 ? cmp : Collections.reverseOrder(cmp));
        List<JSONObject> beans = new ArrayList<JSONObject>();
        for (JSONObject m : found) {
            beans.add(bean(m, userId));
        }
        JSONObject o = StubServer.result(1, "");
        o.put("re", page(beans, q.getIntValue("pageNum"), q.getIntValue("pageSize"), "memberList"));
        return StubServer.Reply.ok(o);
    }

    // ---- adding and editing ----

    /**
     * Looks a mobile up before a customer is added: 1 registered in this store (with the
     * consultant), 2 registered in another store (its data is offered), 3 in this store's defeat
     * pool, 4 unknown.
     */
    private StubServer.Reply load(JSONObject q, StubServer.Session s) {
        String mobile = q.getString("mobile");
        String deptId = q.getString("deptId") != null ? q.getString("deptId") : dept(s);
        JSONObject re = new JSONObject();
        JSONObject m = memberByMobile(mobile, deptId);
        // A lead of the store, like a member of another store, opens the add form with its data (2).
        if (m != null && m.getIntValue("status") != 2) {
            re.put("memberId", m.getIntValue("id"));
            if (m.getIntValue("status") == 3) {
                re.put("status", 3);
            } else {
                re.put("status", 1);
                String employee = m.getString("employeeId");
                re.put("employeeId", employee == null ? 0L : Long.parseLong(employee));
                re.put("employeeName", userName(employee));
            }
            return ok1001(re);
        }
        if (m == null) {
            m = memberByMobile(mobile, null);
        }
        if (m == null) {
            re.put("status", 4);
            return ok1001(re);
        }
        re.put("status", 2);
        re.put("memberId", m.getIntValue("id"));
        JSONObject dto = new JSONObject();
        dto.put("memberName", m.getString("memberName"));
        dto.put("mobile", m.getString("mobile"));
        dto.put("typeCode", m.getIntValue("typeCode"));
        dto.put("typeName", dictName("customerTypes", m.getString("typeCode")));
        dto.put("sex", m.getIntValue("sex"));
        dto.put("person", m.getString("person"));
        dto.put("tel", m.getString("tel"));
        dto.put("sourceCode", m.getInteger("sourceCode"));
        dto.put("sourceName", dictName("sources", m.getString("sourceCode")));
        dto.put("infoSourceCode", m.getInteger("infoSourceCode"));
        dto.put("infoSourceName", dictName("channels", m.getString("infoSourceCode")));
        re.put("memberInfo", dto);
        return ok1001(re);
    }

    private void setRevisit(JSONObject m, String time) {
        for (Object o : list("tasks")) {
            JSONObject t = (JSONObject) o;
            if ("revisit".equals(t.getString("type")) && t.getString("memberId").equals(m.getString("id"))) {
                t.put("done", true);
            }
        }
        m.put("planTrackerTime", time);
        if (time != null && !time.isEmpty()) {
            JSONObject t = new JSONObject();
            t.put("id", nextId("tasks", 7001));
            t.put("type", "revisit");
            t.put("memberId", m.getIntValue("id"));
            t.put("userId", m.getString("employeeId"));
            t.put("time", time);
            t.put("done", false);
            list("tasks").add(t);
        }
    }

    private JSONObject addRecord(JSONObject m, String type, String detail, StubServer.Session s) {
        JSONObject r = new JSONObject();
        r.put("id", nextId("memberTrackes", 9001));
        r.put("memberId", m.getIntValue("id"));
        r.put("tackerType", type);
        r.put("createTime", now());
        r.put("levelCode", m.getString("levelCode"));
        r.put("planTrackerTime", m.getString("planTrackerTime"));
        r.put("communicateDetail", detail);
        r.put("userId", user(s));
        list("memberTrackes").add(r);
        return r;
    }

    private JSONArray gifts(JSONArray requested) {
        JSONArray out = new JSONArray();
        if (requested == null) {
            return out;
        }
        for (Object o : requested) {
            JSONObject g = (JSONObject) o;
            JSONObject e = new JSONObject();
            e.put("activityId", g.getLong("activityId"));
            e.put("giftId", g.getLong("giftId"));
            out.add(e);
        }
        return out;
    }

    private static void copy(JSONObject q, JSONObject m, String... keys) {
        for (String k : keys) {
            if (q.containsKey(k)) {
                m.put(k, q.get(k));
            }
        }
    }

    /** Saves a new customer or a lead made one (opType "1"), or the profile of an existing one (opType "2"). */
    private StubServer.Reply save(JSONObject q, StubServer.Session s) {
        String name = q.getString("memberName");
        String mobile = q.getString("mobile");
        if (name == null || name.trim().isEmpty()) {
            return fail("客户姓名不能为空");
        }
        if ("2".equals(q.getString("opType"))) {
            JSONObject m = member(q.get("id"));
            if (m == null) {
                return fail("客户不存在");
            }
            JSONObject other = memberByMobile(mobile, m.getString("deptId"));
            if (other != null && other != m) {
                return fail("该手机号已登记为其他客户");
            }
            copy(q, m, "memberName", "mobile", "person", "tel", "identityNo", "weixin", "email", "address", "remarks",
                    "partTimersMobile", "groundPromotionName", "provinceId", "cityId", "countyId");
            for (String area : new String[]{"province", "city", "county"}) {
                String areaName = areaName(StubServer.array(server.data, "provinceCities"), q.getIntValue(area + "Id"));
                if (areaName != null) {
                    m.put(area, areaName);
                }
            }
            m.put("typeCode", q.getString("typeCode"));
            m.put("sex", q.getString("sex"));
            if (q.containsKey("identityType")) {
                m.put("identityType", q.getString("identityType"));
            }
            if (dictName("sources", q.getString("source")) != null) {
                m.put("sourceCode", q.getString("source"));
            }
            if (dictName("channels", q.getString("infoSource")) != null) {
                m.put("infoSourceCode", q.getString("infoSource"));
            }
            m.put("activityGiftList", gifts(q.getJSONArray("activityGiftList")));
            return ok1001(m.getLongValue("id"));
        }
        String deptId = dept(s);
        if (mobile == null || mobile.length() < 11) {
            return fail("手机号码不正确");
        }
        // A lead of the store becomes the consultant's customer; any other member keeps its mobile.
        JSONObject lead = memberByMobile(mobile, deptId);
        if (lead != null && lead.getIntValue("status") != 2) {
            return fail("该手机号已在本店登记");
        }
        if (level(q.getString("level")) == null || dictName("sources", q.getString("source")) == null
                || dictName("channels", q.getString("infoSource")) == null) {
            return fail("客户级别、来源或信息渠道不正确");
        }
        JSONObject m = lead != null ? lead : new JSONObject();
        if (lead == null) {
            m.put("id", nextId("members", 101));
        }
        copy(q, m, "memberName", "mobile", "person", "tel", "remarks", "partTimersMobile", "groundPromotionName",
                "potentialSource");
        m.put("sex", q.getString("sex"));
        m.put("typeCode", q.getString("typeCode"));
        m.put("deptId", Integer.valueOf(deptId));
        m.put("employeeId", user(s));
        m.put("status", 1);
        m.put("levelCode", q.getString("level"));
        m.put("sourceCode", q.getString("source"));
        m.put("infoSourceCode", q.getString("infoSource"));
        m.put("receptionTypeId", q.getInteger("receptionTypeId"));
        m.put("createTime", now());
        m.put("visitStoreNum", Integer.valueOf(1).equals(q.getInteger("receptionTypeId")) ? 1 : 0);
        m.put("existBargain", 0);
        m.put("isCross", Integer.valueOf(1).equals(q.getInteger("isCross")) ? 1 : 0);
        m.put("blackList", 0);
        m.put("activityGiftList", gifts(q.getJSONArray("activityGiftList")));
        JSONArray series = q.getJSONArray("seresIdList");
        JSONArray models = q.getJSONArray("subModelIdList");
        if (q.getString("minBudget") != null || (series != null && !series.isEmpty()) || (models != null && !models.isEmpty())) {
            JSONObject p = new JSONObject();
            p.put("minBudget", q.getString("minBudget"));
            p.put("maxBudget", q.getString("maxBudget"));
            m.put("preference", p);
            setPreference(p, new JSONArray(), series, models);
        }
        if (lead == null) {
            list("members").add(m);
        }
        setRevisit(m, q.getString("planTrackerTime"));
        addRecord(m, "1", q.getString("communicateDetail"), s);
        return ok1001(m.getLongValue("id"));
    }

    /** The name of a province, city or county in the region tree of the orders data. */
    private static String areaName(JSONArray areas, int areaId) {
        for (Object o : areas) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("areaId") == areaId) {
                return a.getString("name");
            }
            String name = areaName(StubServer.array(a, "areaList"), areaId);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    private void setPreference(JSONObject p, JSONArray brands, JSONArray series, JSONArray models) {
        Object[][] kinds = {{"brand", brands}, {"series", series}, {"model", models}};
        for (Object[] k : kinds) {
            JSONArray ids = new JSONArray();
            JSONArray names = new JSONArray();
            if (k[1] != null) {
                for (Object id : (JSONArray) k[1]) {
                    ids.add(String.valueOf(id));
                    names.add(carName((String) k[0], String.valueOf(id)));
                }
            }
            p.put(k[0] + "Ids", ids);
            p.put(k[0] + "Names", names);
        }
    }

    private StubServer.Reply info(JSONObject q) {
        JSONObject m = requested(q);
        if (m == null) {
            return fail("客户不存在");
        }
        JSONObject b = new JSONObject();
        for (String k : new String[]{"memberName", "mobile", "typeCode", "sex", "person", "tel", "identityNo",
                "identityType", "weixin", "email", "address", "remarks", "partTimersMobile", "groundPromotionName",
                "provinceId", "cityId", "countyId", "sourceCode", "infoSourceCode", "deptId", "status"}) {
            if (m.get(k) != null) {
                b.put(k, m.getString(k));
            }
        }
        b.put("id", m.getString("id"));
        for (String k : new String[]{"province", "city", "county", "address", "remarks"}) {
            b.put(k, m.getString(k) == null ? "" : m.getString(k));
        }
        b.put("existBargain", m.getIntValue("existBargain"));
        b.put("typeName", dictName("customerTypes", m.getString("typeCode")));
        b.put("sourceName", dictName("sources", m.getString("sourceCode")));
        b.put("InfoSourceName", dictName("channels", m.getString("infoSourceCode")));
        b.put("employeeId", m.getString("employeeId"));
        b.put("employeeName", userName(m.getString("employeeId")));
        JSONArray gifts = new JSONArray();
        for (Object o : m.getJSONArray("activityGiftList") == null ? new JSONArray() : m.getJSONArray("activityGiftList")) {
            JSONObject g = (JSONObject) ((JSONObject) o).clone();
            g.put("activityName", marketingName("offlineActivities", g.getString("activityId"), "offlineActivityName"));
            g.put("giftName", marketingName("offlineActivityGifts", g.getString("giftId"), "giftName"));
            gifts.add(g);
        }
        b.put("activityGiftList", gifts);
        return ok1001(b);
    }

    private String marketingName(String key, String id, String field) {
        for (Object o : StubServer.array(server.data, key)) {
            if (o instanceof JSONObject && ((JSONObject) o).getString("id").equals(id)) {
                return ((JSONObject) o).getString(field);
            }
        }
        return null;
    }

    // ---- detail, intention, activation ----

    private StubServer.Reply detail(JSONObject q, StubServer.Session s) {
        JSONObject m = requested(q);
        if (m == null) {
            return fail("客户不存在");
        }
        JSONObject re = new JSONObject();
        re.put("member", bean(m, user(s)));
        re.put("preference", preferenceBean(m));
        JSONObject tracke = new JSONObject();
        List<JSONObject> records = records(m.get("id"));
        tracke.put("storeCustomerNum", m.getIntValue("visitStoreNum"));
        tracke.put("recordNum", records.size());
        tracke.put("trackeList", trackeList(records));
        re.put("tracke", tracke);
        JSONObject o = StubServer.result(1, "");
        o.put("re", re);
        return StubServer.Reply.ok(o);
    }

    /** Records as the app's MemberTrackeBean.Tracke, newest first. */
    private JSONArray trackeList(List<JSONObject> records) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(records);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = b.getString("createTime").compareTo(a.getString("createTime"));
                return c != 0 ? c : Integer.compare(b.getIntValue("id"), a.getIntValue("id"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject r : sorted) {
            JSONObject t = new JSONObject();
            t.put("Id", r.getIntValue("id"));
            t.put("memberId", r.getString("memberId"));
            t.put("tackerType", r.getString("tackerType"));
            t.put("communicateDetail", r.getString("communicateDetail"));
            t.put("createTime", r.getString("createTime"));
            t.put("planTrackerTime", r.getString("planTrackerTime"));
            t.put("subscribeLookcarTime", r.getString("subscribeLookcarTime"));
            t.put("levelName", dictName("levels", r.getString("levelCode")));
            t.put("userName", userName(r.getString("userId")));
            t.put("subscribeVehicleModelName", r.getJSONArray("subscribeVehicleModelNames"));
            out.add(t);
        }
        return out;
    }

    private StubServer.Reply preference(JSONObject q) {
        JSONObject m = member(q.get("memberId"));
        if (m == null) {
            return fail("客户不存在");
        }
        JSONObject o = StubServer.result(1, "");
        o.put("re", preferenceBean(m));
        return StubServer.Reply.ok(o);
    }

    private StubServer.Reply savePreference(JSONObject q) {
        JSONObject m = member(q.get("memberId"));
        if (m == null) {
            return fail("客户不存在");
        }
        Integer min = q.getInteger("minBudget");
        Integer max = q.getInteger("maxBudget");
        if (min != null && max != null && min > max) {
            return fail("预算下限不能高于上限");
        }
        JSONObject p = m.getJSONObject("preference");
        if (p == null) {
            p = new JSONObject();
            p.put("id", nextPreferenceId());
            m.put("preference", p);
        }
        p.put("minBudget", min == null ? null : String.valueOf(min));
        p.put("maxBudget", max == null ? null : String.valueOf(max));
        setPreference(p, q.getJSONArray("vehicleBrand"), q.getJSONArray("vehicleSeries"), q.getJSONArray("vehicleModel"));
        return ok1001(null);
    }

    private int nextPreferenceId() {
        int max = 500;
        for (Object o : list("members")) {
            JSONObject p = ((JSONObject) o).getJSONObject("preference");
            if (p != null) {
                max = Math.max(max, p.getIntValue("id"));
            }
        }
        return max + 1;
    }

    /** Takes a defeated customer out of the pool: the user follows it again as a new (N) customer. */
    private StubServer.Reply activate(JSONObject q, StubServer.Session s) {
        JSONObject m = member(q.get("memberId"));
        if (m == null) {
            return fail("客户不存在");
        }
        if (m.getIntValue("status") != 3) {
            return fail("该客户不在战败池中");
        }
        m.put("status", 1);
        m.put("levelCode", "1");
        m.put("employeeId", user(s));
        m.remove("defeatReasonCode");
        m.remove("trackerTime");
        setRevisit(m, inDays(level("1").getIntValue("visitDays")));
        addRecord(m, "7", "战败客户激活，重新跟进", s);
        return ok1001(null);
    }

    // ---- follow-up records and tasks ----

    /** Saves a follow-up record: the level, the next visit or the defeat, a store visit, a look-car appointment. */
    private StubServer.Reply saveTracke(JSONObject q, StubServer.Session s) {
        JSONObject m = member(q.get("memberId"));
        if (m == null) {
            return fail("客户不存在");
        }
        String detail = q.getString("communicateDetail");
        if (detail == null || detail.trim().length() < 10) {
            return fail("沟通内容不能少于10个字");
        }
        JSONObject l = level(q.getString("level"));
        if (l == null) {
            return fail("客户级别不存在");
        }
        m.put("levelCode", l.getString("dictCode"));
        if (q.getIntValue("status") == 3 || "28".equals(l.getString("dictCode"))) {
            m.put("status", 3);
            m.put("levelCode", "28");
            m.put("defeatReasonCode", String.valueOf(q.getIntValue("defeatReason")));
            m.put("trackerTime", now());
            setRevisit(m, null);
            for (Object o : list("tasks")) {
                if (((JSONObject) o).getString("memberId").equals(m.getString("id"))) {
                    ((JSONObject) o).put("done", true);
                }
            }
        } else {
            setRevisit(m, q.getString("planTrackerTime"));
        }
        if ("1".equals(q.getString("store"))) {
            m.put("visitStoreNum", m.getIntValue("visitStoreNum") + 1);
        }
        JSONObject r = addRecord(m, "6", detail, s);
        if ("1".equals(q.getString("subscribe"))) {
            JSONArray modelIds = q.getJSONArray("subscribeVehicleModelIdList");
            JSONArray names = new JSONArray();
            for (Object id : modelIds == null ? new JSONArray() : modelIds) {
                names.add(carName("model", String.valueOf(id)));
            }
            r.put("tackerType", "2");
            r.put("subscribeLookcarTime", q.getString("subscribeLookcarTime"));
            r.put("subscribeVehicleModelNames", names);
            JSONObject t = new JSONObject();
            t.put("id", nextId("tasks", 7001));
            t.put("type", "lookCar");
            t.put("memberId", m.getIntValue("id"));
            t.put("userId", m.getString("employeeId"));
            t.put("time", q.getString("subscribeLookcarTime"));
            t.put("done", false);
            t.put("vehicleModelIds", modelIds == null ? new JSONArray() : modelIds);
            t.put("modelNames", names);
            t.put("brandNames", new JSONArray());
            list("tasks").add(t);
        }
        return ok1001(null);
    }

    private StubServer.Reply history(JSONObject q) {
        JSONArray re = new JSONArray();
        for (Object o : list("members")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("mobile").equals(q.getString("mobile"))) {
                List<JSONObject> records = records(m.get("id"));
                JSONObject b = new JSONObject();
                b.put("storeCustomerNum", m.getIntValue("visitStoreNum"));
                b.put("recordNum", records.size());
                b.put("trackeList", trackeList(records));
                re.add(b);
            }
        }
        JSONObject o = StubServer.result(1, "");
        o.put("re", re);
        return StubServer.Reply.ok(o);
    }

    /** The user's open tasks of a type (on the day "time", yyyy-MM-dd, when given), by time, paged. */
    private StubServer.Reply tasks(JSONObject q, StubServer.Session s, String type) {
        String day = q.getString("time");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : list("tasks")) {
            JSONObject t = (JSONObject) o;
            if (type.equals(t.getString("type")) && !t.getBooleanValue("done") && user(s).equals(t.getString("userId"))
                    && (day == null || day.isEmpty() || t.getString("time").startsWith(day))
                    && member(t.get("memberId")) != null) {
                found.add(t);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.getString("time").compareTo(b.getString("time"));
            }
        });
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject t : found) {
            JSONObject m = member(t.get("memberId"));
            JSONObject i = new JSONObject();
            i.put("memberId", m.getString("id"));
            i.put("memberName", m.getString("memberName"));
            i.put("sex", m.getString("sex"));
            i.put("mobile", m.getString("mobile"));
            i.put("levelCode", m.getString("levelCode"));
            i.put("levelName", dictName("levels", m.getString("levelCode")));
            i.put("storeCustomerNum", m.getIntValue("visitStoreNum"));
            i.put("createTime", m.getString("createTime"));
            i.put("customerStatus", m.getString("status"));
            i.put("planTrackerTime", t.getString("time"));
            if ("lookCar".equals(type)) {
                i.put("type", type);
                i.put("brandName", t.getJSONArray("brandNames") == null ? new JSONArray() : t.getJSONArray("brandNames"));
                i.put("vehicleModel", t.getJSONArray("modelNames") == null ? new JSONArray() : t.getJSONArray("modelNames"));
                i.put("vehicleInfo", new JSONArray());
            } else {
                i.put("memberPreference", preferenceBean(m));
            }
            items.add(i);
        }
        int pageNum = q.getString("pageNum") == null ? 1 : Integer.parseInt(q.getString("pageNum"));
        int pageSize = q.getString("pageSize") == null ? 10 : Integer.parseInt(q.getString("pageSize"));
        JSONObject page = page(items, pageNum, pageSize, "lookCar".equals(type) ? "lookCarList" : "telephonInverviewList");
        JSONObject o = StubServer.result(1, "");
        o.put("re", page);
        return StubServer.Reply.ok(o);
    }

    // ---- marketing activities and gifts ----

    private StubServer.Reply activities(JSONObject q, StubServer.Session s) {
        String deptId = q.getString("deptId") != null ? q.getString("deptId") : dept(s);
        JSONArray re = new JSONArray();
        for (Object o : list("offlineActivities")) {
            JSONObject a = (JSONObject) o;
            if (deptId.equals(a.getString("deptId"))) {
                JSONObject e = new JSONObject();
                e.put("id", a.getLongValue("id"));
                e.put("offlineActivityName", a.getString("offlineActivityName"));
                re.add(e);
            }
        }
        JSONObject o = StubServer.result(1, "");
        o.put("re", re);
        return StubServer.Reply.ok(o);
    }

    private StubServer.Reply activityGifts(JSONObject q) {
        String id = q.getString("offlineActivityId");
        if (marketingName("offlineActivities", id, "offlineActivityName") == null) {
            return fail("营销活动不存在");
        }
        JSONArray re = new JSONArray();
        for (Object o : list("offlineActivityGifts")) {
            if (((JSONObject) o).getString("offlineActivityId").equals(id)) {
                re.add(o);
            }
        }
        JSONObject o = StubServer.result(1, "");
        o.put("re", re);
        return StubServer.Reply.ok(o);
    }
}
