package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * The start (version check), login and logout endpoints of the backend stand-in.
 */
class Account {
    static void register(final StubServer server) {
        server.on("sandroid/start", false, (request, session) -> {
            JSONObject version = server.data.getJSONObject("version");
            int client = Integer.parseInt(String.valueOf(request.get("_clientVersion")));
            StubServer.Reply reply = StubServer.Reply.ok(StubServer.result(1, ""));
            if (version.getIntValue("newver") > client) {
                JSONObject v = (JSONObject) version.clone();
                v.put("upgrade", true);
                ((JSONObject) reply.content).put("version", v);
                reply.code = StubServer.UPGRADE;
            }
            return reply;
        });
        server.on("sandroid/login", false, (request, session) -> {
            for (Object o : StubServer.array(server.data, "users")) {
                JSONObject account = (JSONObject) o;
                if (account.getString("account").equals(request.getString("userName"))) {
                    if (!account.getString("password").equals(request.getString("password"))) {
                        break;
                    }
                    StubServer.Session s = server.newSession(account.getJSONObject("user"));
                    JSONObject content = StubServer.result(1, "登录成功");
                    content.put("re", s.user);
                    StubServer.Reply reply = StubServer.Reply.ok(content);
                    reply.u = s.id;
                    return reply;
                }
            }
            return StubServer.Reply.ok(StubServer.result(-1, "用户名或密码错误"));
        });
        server.on("sandroid/loginOut", true, (request, session) -> {
            server.sessions.remove(session.id);
            return StubServer.Reply.ok(StubServer.result(1, "已退出登录"));
        });
    }
}
