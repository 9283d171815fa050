/*
 * Part of the backend stand-in (see StubServer): the calls of the HTTP library's demo screen,
 * under /httpSever/. Departments come from data.json; users are kept in memory.
 */
package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class LibraryDemo {
	static void register(StubServer server) {
		final Map<String, String> users = new LinkedHashMap<String, String>();
		for (Map.Entry<String, com.google.gson.JsonElement> u : server.data.getAsJsonObject("demoUsers").entrySet()) {
			users.put(u.getKey(), u.getValue().getAsString());
		}
		server.route("httpSever/YH_HospitalDepartmentHandler", req -> {
			if (!"getalldepartment".equals(req.action())) {
				throw new StubServer.Refusal("未知操作");
			}
			return server.data.get("departments");
		});
		server.route("httpSever/ClientUserHandler", req -> {
			String name = req.param("UserName");
			String pwd = req.param("Pwd");
			if ("login".equals(req.action())) {
				if (name == null || pwd == null || !pwd.equals(users.get(name))) {
					throw new StubServer.Refusal("用户名或密码错误");
				}
				JsonObject user = new JsonObject();
				user.addProperty("UserName", name);
				return user;
			}
			if ("register".equals(req.action())) {
				if (name == null || name.isEmpty() || pwd == null || pwd.isEmpty()) {
					throw new StubServer.Refusal("用户名和密码不能为空");
				}
				if (users.containsKey(name)) {
					throw new StubServer.Refusal("用户名已存在");
				}
				users.put(name, pwd);
				req.msg = "注册成功";
				return "";
			}
			throw new StubServer.Refusal("未知操作");
		});
	}
}
