/*
 * Part of the backend stand-in (see StubServer): the app's users, kept in memory. Passwords are
 * compared as the app sends them (encrypted by the app), SMS codes are made here and returned in Data
 * and checked again here when the app sends them back with a registration, a reset or a bound account,
 * and the coupons on offer come from data.json.
 */
package server;

import com.bh.bhhttplib.common.EncryptUtil;
import com.calmenia.health.http.UrlConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Accounts {
	private final StubServer server;
	/** Users by LoginName, as the app's User reads them. */
	public final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	public final Map<String, String> passwords = new LinkedHashMap<String, String>();
	/** The last SMS code made for each (encrypted) mobile number. */
	public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	/** The ticket ids each user (by AppUserNo) has claimed. */
	public final Map<String, Set<Integer>> claimed = new LinkedHashMap<String, Set<Integer>>();
	private final Random random = new Random();

	Accounts(StubServer server) {
		this.server = server;
	}

	/** Adds a user with the password as the app sends it, and returns it. */
	public JsonObject add(String loginName, String sentPassword) {
		int id = users.size() + 1;
		JsonObject u = new JsonObject();
		u.addProperty("AppMemberID", id);
		u.addProperty("AppMemberNo", String.format("M%05d", id));
		u.addProperty("MemberType", "普通会员");
		u.addProperty("AppUserID", id);
		u.addProperty("AppUserNo", String.format("U%05d", id));
		u.addProperty("NickName", loginName);
		u.addProperty("RealName", "");
		u.addProperty("HeadImage", "");
		u.addProperty("Sex", "男");
		u.addProperty("Points", 0);
		u.addProperty("Coupon", 0);
		u.addProperty("MsgCount", 0);
		u.addProperty("Tel", loginName);
		u.addProperty("LoginName", loginName);
		u.addProperty("CashMoney", "0.00");
		u.addProperty("Token", "tk" + id + "x" + Integer.toHexString(random.nextInt()));
		users.put(loginName, u);
		passwords.put(loginName, sentPassword);
		claimed.put(u.get("AppUserNo").getAsString(), new LinkedHashSet<Integer>());
		return u;
	}

	/** Refuses unless the code is the last one made for this mobile number (encrypted as the app sends it). */
	void verify(String mobile, String code) throws StubServer.Refusal {
		if (code == null || !code.equals(smsCodes.get(mobile))) {
			throw new StubServer.Refusal("验证码错误，请重新输入！");
		}
	}

	/** Refuses unless the code is the last one made for this login name's phone. */
	void verifyPhone(String loginName, String code) throws StubServer.Refusal {
		String mobile;
		try {
			mobile = EncryptUtil.encrypt(loginName, UrlConstant.ENCRYPT_KEY);
		} catch (Exception e) {
			throw new StubServer.Refusal(e.toString());
		}
		verify(mobile, code);
	}

	/** The user whose token the request carries, else a "-100" (not logged in) refusal. */
	public JsonObject byToken(StubServer.Request req) throws StubServer.Refusal {
		for (JsonObject u : users.values()) {
			if (u.get("Token").getAsString().equals(req.token())) {
				return u;
			}
		}
		throw new StubServer.Refusal("-100", "请先登录");
	}

	/** The user by AppUserNo (or AppUserID), as the legacy calls name it. */
	public JsonObject byUserNo(String userNo) throws StubServer.Refusal {
		for (JsonObject u : users.values()) {
			if (u.get("AppUserNo").getAsString().equals(userNo) || u.get("AppUserID").getAsString().equals(userNo)) {
				return u;
			}
		}
		throw new StubServer.Refusal("-100", "用户不存在");
	}

	static Accounts register(StubServer server) {
		Accounts a = new Accounts(server);
		server.route("Common/SendSmsVerifyCode", req -> {
			String mobile = req.param("Mobile");
			if (mobile == null || mobile.isEmpty()) {
				throw new StubServer.Refusal("手机号不能为空");
			}
			String code = String.format("%06d", a.random.nextInt(1000000));
			a.smsCodes.put(mobile, code);
			return code;
		});
		server.route("PubServer/Appreg", req -> {
			String name = req.param("LoginName"), pwd = req.param("Passwd");
			if (name == null || name.isEmpty() || pwd == null || pwd.isEmpty()) {
				throw new StubServer.Refusal("手机号和密码不能为空");
			}
			a.verifyPhone(name, req.param("VerifyCode"));
			if (a.users.containsKey(name)) {
				throw new StubServer.Refusal("该手机号已注册");
			}
			a.add(name, pwd);
			req.msg = "注册成功";
			return "";
		});
		server.route("PubServer/Applogin", req -> {
			String name = req.param("LoginName");
			if (name == null || !a.users.containsKey(name) || !a.passwords.get(name).equals(req.param("Passwd"))) {
				throw new StubServer.Refusal("用户名或密码错误");
			}
			req.msg = "登录成功";
			return a.users.get(name);
		});
		server.route("PubServer/Findpasswd", req -> {
			String name = req.param("LoginName"), pwd = req.param("Passwd");
			if (name == null || !a.users.containsKey(name)) {
				throw new StubServer.Refusal("该手机号未注册");
			}
			if (pwd == null || pwd.isEmpty()) {
				throw new StubServer.Refusal("新密码不能为空");
			}
			a.verifyPhone(name, req.param("VerifyCode"));
			a.passwords.put(name, pwd);
			req.msg = "密码已重置";
			return "";
		});
		server.route("PubServer/Updatepasswd", req -> {
			JsonObject u = a.byToken(req);
			String name = u.get("LoginName").getAsString();
			if (!a.passwords.get(name).equals(req.param("Passwd"))) {
				throw new StubServer.Refusal("原密码错误");
			}
			a.passwords.put(name, req.param("PasswdNew"));
			req.msg = "密码修改成功";
			return "";
		});
		server.route("PubServer/GetUserInfo", req -> a.byToken(req));
		server.route("PubServer/SaveUserInfo", req -> {
			JsonObject u = a.byToken(req);
			for (String key : new String[] {"NickName", "RealName", "Sex", "QQ", "WeChat", "Email"}) {
				if (req.param(key) != null) {
					u.addProperty(key, req.param(key));
				}
			}
			if (!req.files.isEmpty()) {
				String path = "images/upload-" + (server.uploads.size() + 1) + ".png";
				server.uploads.put(path, req.files.values().iterator().next());
				u.addProperty("HeadImage", server.url() + "/" + path);
			}
			req.msg = "保存成功";
			return "";
		});
		server.route("PubServer/MemberChat", req -> {
			String name = req.param("loginname");
			if (!"init".equals(req.action()) || name == null || !a.users.containsKey(name)) {
				throw new StubServer.Refusal("用户不存在");
			}
			// The chat service (stubs/io/rong) issues the token of the user's chat id, the login name.
			return io.rong.imlib.RongIMClient.issueToken(name);
		});
		server.route("PubServer/HomePopActivity", req -> {
			JsonArray offered = a.offered(req.param("appuserno"));
			return offered.size() == 0 ? "" : offered;
		});
		server.route("PubServer/MyPreferCenter", req -> {
			String userNo = req.param("appuserno");
			if ("getticket".equals(req.action())) {
				JsonObject u = a.byUserNo(userNo);
				int ticket = req.intParam("ticketid", -1);
				JsonObject coupon = Catalogue.find(server.data.getAsJsonArray("coupons"), "TicketID", String.valueOf(ticket));
				if (coupon == null) {
					throw new StubServer.Refusal("优惠券不存在");
				}
				if (!a.claimed.get(u.get("AppUserNo").getAsString()).add(ticket)) {
					throw new StubServer.Refusal("您已领取过该优惠券");
				}
				u.addProperty("Coupon", u.get("Coupon").getAsInt() + 1);
				req.msg = "领取成功";
				return "";
			}
			return Catalogue.page(Catalogue.list(a.offered(userNo)), req.page(), req.rows(20));
		});
		return a;
	}

	/** The coupons on offer that the user has not claimed yet. */
	private JsonArray offered(String userNo) throws StubServer.Refusal {
		Set<Integer> mine = claimed.get(byUserNo(userNo).get("AppUserNo").getAsString());
		JsonArray out = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray("coupons")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			if (!mine.contains(c.get("TicketID").getAsInt())) {
				c.addProperty("CouponState", 1);
				out.add(c);
			}
		}
		return out;
	}
}
