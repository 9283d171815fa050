/*
 * Part of the backend stand-in (see StubServer): the "my" side of money. Balances (the user's
 * CashMoney in Accounts), the bound Alipay account, pay passwords (compared as the app sends them,
 * encrypted by the app), the balance bills, withdrawals, the user's claimed coupons, and the
 * platform's articles from data.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Wallet {
	private final StubServer server;
	/** The bound Alipay account {PayWay, PayName, PayNo} by AppUserNo. */
	public final Map<String, JsonObject> alipay = new LinkedHashMap<String, JsonObject>();
	/** Pay passwords, as the app sends them, by AppUserNo; none until the user sets one. */
	public final Map<String, String> payPasswords = new LinkedHashMap<String, String>();
	/** Every balance bill, oldest first, as the app's Bill reads them (TradeManID the AppMemberID). */
	public final List<JsonObject> bills = new ArrayList<JsonObject>();

	Wallet(StubServer server) {
		this.server = server;
	}

	/** For tests: sets the balance of the user with this LoginName. */
	public void setBalance(String loginName, String amount) {
		synchronized (server) {
			server.accounts.users.get(loginName).addProperty("CashMoney", text(money(amount)));
		}
	}

	/** For tests: changes the balance of the user with this LoginName by a signed amount and writes its bill. */
	public void addBill(String loginName, String signed, String subject, String payWay, String remark) {
		synchronized (server) {
			bill(server.accounts.users.get(loginName), money(signed), subject, payWay, remark);
		}
	}

	static BigDecimal money(String text) {
		try {
			return text == null || text.trim().isEmpty() ? null : new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Money as text with two decimals, as CashMoney and the bills hold it. */
	static String text(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Money as the app shows a price: no trailing zeros ("98", "12.5"). */
	static String price(BigDecimal amount) {
		return amount.compareTo(BigDecimal.ZERO) == 0 ? "0" : amount.stripTrailingZeros().toPlainString();
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	BigDecimal balance(JsonObject user) {
		return money(user.get("CashMoney").getAsString());
	}

	/** Refuses with "-100" while the user has no pay password, or when the one sent is wrong. */
	void checkPayPassword(JsonObject user, String sent) throws StubServer.Refusal {
		String own = payPasswords.get(user.get("AppUserNo").getAsString());
		if (own == null) {
			throw new StubServer.Refusal("-100", "请先设置支付密码");
		}
		if (!own.equals(sent)) {
			throw new StubServer.Refusal("支付密码错误");
		}
	}

	boolean hasAlipay(JsonObject user) {
		JsonObject a = alipay.get(user.get("AppUserNo").getAsString());
		return a != null && !a.get("PayNo").getAsString().isEmpty();
	}

	/** Takes amount off the balance (refused when too small) and writes an expense bill. */
	void charge(JsonObject user, BigDecimal amount, String subject, String payWay, String remark) throws StubServer.Refusal {
		if (balance(user).compareTo(amount) < 0) {
			throw new StubServer.Refusal("余额不足");
		}
		bill(user, amount.negate(), subject, payWay, remark);
	}

	/** Adds amount to the balance and writes an income bill. */
	void credit(JsonObject user, BigDecimal amount, String subject, String payWay, String remark) {
		bill(user, amount, subject, payWay, remark);
	}

	private void bill(JsonObject user, BigDecimal signed, String subject, String payWay, String remark) {
		BigDecimal after = balance(user).add(signed);
		user.addProperty("CashMoney", text(after));
		String time = now();
		JsonObject b = new JsonObject();
		b.addProperty("BillID", String.valueOf(bills.size() + 1));
		b.addProperty("BillNo", "B" + time.replaceAll("[^0-9]", "") + String.format("%04d", bills.size() + 1));
		b.addProperty("AccountType", "余额账户");
		b.addProperty("Subject", subject);
		b.addProperty("TradeManID", user.get("AppMemberID").getAsString());
		b.addProperty("TradeMoney", text(signed.abs()));
		b.addProperty("TradeType", signed.signum() < 0 ? "支出" : "收入");
		b.addProperty("CurMoney", text(after));
		b.addProperty("PayWay", payWay);
		b.addProperty("OperateTime", time);
		b.addProperty("OperateDate", time.substring(0, 10));
		b.addProperty("Remark", remark);
		bills.add(b);
	}

	/** The pay ways the user can withdraw to: the Alipay record, its name and number empty while unbound. */
	private JsonArray payInfo(JsonObject user) {
		JsonObject a = alipay.get(user.get("AppUserNo").getAsString());
		if (a == null) {
			a = new JsonObject();
			a.addProperty("PayWay", "支付宝");
			a.addProperty("PayName", "");
			a.addProperty("PayNo", "");
		}
		JsonArray out = new JsonArray();
		out.add(a.deepCopy());
		return out;
	}

	/** The user's claimed coupons as the app's MyCoupon reads them (threshold FullPrice, amount CouponPrice): usable ones, or (invalid) expired and used ones. */
	List<JsonObject> coupons(JsonObject user, boolean invalid) {
		String userNo = user.get("AppUserNo").getAsString();
		String today = LocalDate.now().toString();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (int ticket : server.accounts.claimed.get(userNo)) {
			JsonObject c = Catalogue.find(server.data.getAsJsonArray("coupons"), "TicketID", String.valueOf(ticket));
			if (c == null) {
				continue;
			}
			String couponNo = userNo + "-" + ticket;
			boolean used = server.ordering.usedCoupons.contains(couponNo);
			boolean expired = today.compareTo(c.get("ExpireDate").getAsString()) > 0;
			if (invalid != (used || expired)) {
				continue;
			}
			JsonObject m = new JsonObject();
			m.addProperty("CouponID", user.get("AppUserID").getAsInt() * 1000 + ticket);
			m.addProperty("CouponNo", couponNo);
			m.addProperty("AppUserID", user.get("AppUserID").getAsInt());
			for (String key : new String[] {"TicketID", "CouponName", "StoreID", "SalesDesc", "CouponDesc", "EffectDate", "ExpireDate"}) {
				m.add(key, c.get(key));
			}
			m.addProperty("CouponState", invalid ? -1 : 20);
			m.addProperty("CouponStateName", used ? "已使用" : expired ? "已过期" : "可使用");
			m.addProperty("CreateTime", c.get("EffectDate").getAsString());
			m.addProperty("FullPrice", c.get("SpendMoney").getAsString());
			m.addProperty("CouponPrice", c.get("PreferMoney").getAsString());
			m.addProperty("StartDate", c.get("EffectDate").getAsString());
			m.addProperty("EndDate", c.get("ExpireDate").getAsString());
			out.add(m);
		}
		return out;
	}

	static Wallet register(StubServer server) {
		Wallet w = new Wallet(server);
		server.route("PubServer/GetPayInfo", req -> w.payInfo(server.accounts.byToken(req)));
		server.route("PubServer/SavePayInfo", req -> {
			JsonObject u = server.accounts.byToken(req);
			String way = Browsing.first(req.param("PayWay"), "支付宝");
			String name = req.param("PayName"), no = req.param("PayNo");
			if (!"支付宝".equals(way)) {
				throw new StubServer.Refusal("暂不支持该提现方式");
			}
			if (name == null || name.trim().isEmpty() || no == null || no.trim().isEmpty()) {
				throw new StubServer.Refusal("请填写支付宝账号和姓名");
			}
			server.accounts.verify(req.param("Mobile"), req.param("VerifyCode"));
			JsonObject a = new JsonObject();
			a.addProperty("PayWay", way);
			a.addProperty("PayName", name.trim());
			a.addProperty("PayNo", no.trim());
			w.alipay.put(u.get("AppUserNo").getAsString(), a);
			req.msg = "绑定成功";
			return "";
		});
		server.route("PubServer/CashApply", req -> {
			JsonObject u = server.accounts.byToken(req);
			BigDecimal amount = money(req.param("CashMoney"));
			if (amount == null || amount.signum() <= 0) {
				throw new StubServer.Refusal("请输入提现金额");
			}
			if (amount.compareTo(w.balance(u)) > 0) {
				throw new StubServer.Refusal("提现金额超出账户余额");
			}
			if (!w.hasAlipay(u)) {
				throw new StubServer.Refusal("请先绑定支付宝账号");
			}
			w.charge(u, amount, "提现", "支付宝", "提现至支付宝 " + w.alipay.get(u.get("AppUserNo").getAsString()).get("PayNo").getAsString());
			req.msg = "提现申请已提交";
			return "";
		});
		server.route("PubServer/MyBalanceDetail", req -> {
			String passkey = req.param("passkey");
			if (passkey == null || passkey.isEmpty()) {
				throw new StubServer.Refusal("非法请求");
			}
			String member = req.param("appmemberid"), flag = req.param("flag");
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (int i = w.bills.size() - 1; i >= 0; i--) {
				JsonObject b = w.bills.get(i);
				String type = b.get("TradeType").getAsString();
				if (b.get("TradeManID").getAsString().equals(member) && (flag == null || flag.isEmpty()
						|| "1".equals(flag) && "收入".equals(type) || "-1".equals(flag) && "支出".equals(type))) {
					mine.add(b);
				}
			}
			return Catalogue.page(mine, req.page(), req.rows(20));
		});
		server.route("PubServer/UpdatePayPasswd", req -> {
			JsonObject u = server.accounts.byToken(req);
			String userNo = u.get("AppUserNo").getAsString(), fresh = req.param("PayPasswdNew");
			if (fresh == null || fresh.isEmpty()) {
				throw new StubServer.Refusal("新支付密码不能为空");
			}
			String own = w.payPasswords.get(userNo);
			if (own != null && !own.equals(req.param("PayPasswd"))) {
				throw new StubServer.Refusal("原支付密码错误");
			}
			w.payPasswords.put(userNo, fresh);
			req.msg = own == null ? "支付密码设置成功" : "支付密码修改成功";
			return "";
		});
		server.route("PubServer/MyPlate", req -> {
			JsonObject u = server.accounts.byUserNo(req.param("appuserno"));
			if (!"haspaypass".equals(req.action())) {
				throw new StubServer.Refusal("不支持的操作");
			}
			// "1": a pay password is set; "-1": none yet.
			if (!w.payPasswords.containsKey(u.get("AppUserNo").getAsString())) {
				throw new StubServer.Refusal("-1", "未设置支付密码");
			}
			return "";
		});
		server.route("PubServer/GetCouponList", req -> Catalogue.page(
				w.coupons(server.accounts.byToken(req), "-1".equals(req.param("CouponState"))), req.page(), req.rows(20)));
		server.route("CommonServer/SysInfo", req -> {
			JsonObject articles = server.data.getAsJsonObject("articles");
			String type = req.param("type");
			if (!"platarticle".equals(req.action()) || type == null || !articles.has(type)) {
				throw new StubServer.Refusal("文章不存在");
			}
			return articles.get(type);
		});
		return w;
	}
}
