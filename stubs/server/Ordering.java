/*
 * Part of the backend stand-in (see StubServer): placing an order. Technician schedules (each whole
 * hour the store is open, over the next days), service addresses, hotels from data.json, the road
 * fee from the distance between store and address (tariff in data.json), the order priced from its
 * item, road fee and coupon, and its payment: from the balance (pay password checked), or the
 * order string and prepay object that the Alipay and WeChat stand-ins take.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class Ordering {
	static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	/** How many days, today first, the schedule offers. */
	static final int DAYS = 3;

	private final StubServer server;
	/** Service addresses by Id, as the app's Address reads them, plus UserNo (the owner's AppUserNo). */
	public final Map<String, JsonObject> addresses = new LinkedHashMap<String, JsonObject>();
	/** Every order by OrderNumber, as GetOrderEdit gives it (OrderType "10" home, "30" in store), plus StoreNo. */
	public final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	/** The CouponNo (AppUserNo-TicketID) of each coupon that an order has taken. */
	public final Set<String> usedCoupons = new LinkedHashSet<String>();
	private int nextAddress = 1;
	private final Random random = new Random();

	Ordering(StubServer server) {
		this.server = server;
	}

	/** The slots a technician of this store can be booked at: each whole hour it is open, from now over DAYS days. */
	static List<String> slots(JsonObject store) {
		String[] hours = Browsing.first(StubServer.str(store, "OpenTime"), "09:00-22:00").split("-");
		LocalTime open = LocalTime.parse(hours[0].trim()), close = LocalTime.parse(hours[1].trim());
		LocalDateTime now = LocalDateTime.now();
		List<String> out = new ArrayList<String>();
		for (int d = 0; d < DAYS; d++) {
			for (int h = open.getHour(); h < close.getHour(); h++) {
				LocalDateTime slot = LocalDate.now().plusDays(d).atTime(h, open.getMinute());
				if (slot.isAfter(now)) {
					out.add(slot.format(SLOT));
				}
			}
		}
		return out;
	}

	/** The live order (unpaid, paid or waiting for service) of this technician whose service time meets [start, start + minutes). */
	JsonObject holder(String masseurNo, LocalDateTime start, int minutes) {
		for (JsonObject o : orders.values()) {
			int state = o.get("OrderState").getAsInt();
			String pre = StubServer.str(o, "PreDate");
			if (state >= 10 && state < 90 && masseurNo.equals(StubServer.str(o, "MasseurNo")) && pre != null && !pre.isEmpty()) {
				LocalDateTime s = LocalDateTime.parse(pre, SLOT);
				if (s.isBefore(start.plusMinutes(minutes)) && start.isBefore(s.plusMinutes(o.get("Periods").getAsInt()))) {
					return o;
				}
			}
		}
		return null;
	}

	/** Checks that the technician of this store can be booked at preDate for so many minutes. */
	private LocalDateTime bookable(JsonObject store, String masseurNo, String preDate, int minutes) throws StubServer.Refusal {
		if (preDate == null || !slots(store).contains(preDate)) {
			throw new StubServer.Refusal("该时间不可预约，请重新选择");
		}
		LocalDateTime start;
		try {
			start = LocalDateTime.parse(preDate, SLOT);
		} catch (DateTimeParseException e) {
			throw new StubServer.Refusal("该时间不可预约，请重新选择");
		}
		if (holder(masseurNo, start, minutes) != null) {
			throw new StubServer.Refusal("该时间已被预约，请选择其他时间");
		}
		return start;
	}

	/** The road fee from the store to the address: Base up to BaseKm, then PerKm for each further (begun) kilometre. */
	BigDecimal roadFee(JsonObject store, JsonObject address) throws StubServer.Refusal {
		JsonObject t = server.data.getAsJsonObject("roadFee");
		double km = Catalogue.km(store, address.get("Latitude").getAsDouble(), address.get("Longitude").getAsDouble());
		if (km > t.get("MaxKm").getAsDouble()) {
			throw new StubServer.Refusal("该地址超出门店的上门服务范围");
		}
		int extra = (int) Math.ceil(Math.max(0, km - t.get("BaseKm").getAsDouble()));
		return new BigDecimal(t.get("Base").getAsString()).add(new BigDecimal(t.get("PerKm").getAsString()).multiply(BigDecimal.valueOf(extra)));
	}

	/** The user's order by its number, else a refusal. */
	JsonObject own(JsonObject user, String orderNumber) throws StubServer.Refusal {
		JsonObject o = orderNumber == null ? null : orders.get(orderNumber);
		if (o == null || !o.get("UserNo").equals(user.get("AppUserNo"))) {
			throw new StubServer.Refusal("订单不存在");
		}
		return o;
	}

	private JsonObject find(String array, String key, String value, String missing) throws StubServer.Refusal {
		JsonObject o = Catalogue.find(server.data.getAsJsonArray(array), key, value);
		if (o == null) {
			throw new StubServer.Refusal(missing);
		}
		return o;
	}

	/** A new order from the request: item, store, technician, slot, address, road fee and coupon checked. */
	private JsonObject create(JsonObject user, StubServer.Request req) throws StubServer.Refusal {
		JsonObject item = find("items", "ItemNo", req.param("ItemNo"), "项目不存在");
		JsonObject store = find("stores", "StoreNo", StubServer.str(item, "StoreNo"), "店铺不存在");
		if ("10".equals(StubServer.str(store, "StoreState"))) {
			throw new StubServer.Refusal("店铺休息中，暂不接单");
		}
		String type = req.param("OrderType");
		boolean home = "10".equals(type);
		if (!home && !"30".equals(type)) {
			throw new StubServer.Refusal("请选择服务方式");
		}
		String service = StubServer.str(item, "ServiceType");
		if (home && "到店".equals(service) || !home && "上门".equals(service)) {
			throw new StubServer.Refusal(home ? "该项目不提供上门服务" : "该项目只提供上门服务");
		}
		String number = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", orders.size() + 1);
		String now = Wallet.now();
		JsonObject o = new JsonObject();
		o.addProperty("AppOrderID", orders.size() + 1);
		o.addProperty("OrderGuid", UUID.randomUUID().toString());
		o.addProperty("AppOrderNo", number);
		o.addProperty("OrderNumber", number);
		o.addProperty("OrderManID", user.get("AppMemberID").getAsInt());
		o.addProperty("UserNo", user.get("AppUserNo").getAsString());
		o.addProperty("RealName", StubServer.str(user, "RealName"));
		o.addProperty("Tel", StubServer.str(user, "Tel"));
		o.add("StoreID", store.get("StoreID"));
		o.add("StoreNo", store.get("StoreNo"));
		o.add("StoreName", store.get("StoreName"));
		o.add("StoreAddr", store.get("Addr"));
		o.add("StoreTel", store.get("Tel"));
		o.add("ItemID", item.get("ItemID"));
		o.add("ItemNo", item.get("ItemNo"));
		o.add("ItemName", item.get("ItemName"));
		o.add("ItemInfo", item.get("BriefDesc"));
		o.add("ImageHead", item.get("ImageHead"));
		o.add("Periods", item.get("Periods"));
		o.add("MarketPrice", item.get("OriginalPrice"));
		o.addProperty("OrderNum", 1);
		o.addProperty("Number", "1");
		o.addProperty("OrderType", home ? "10" : "30");
		o.addProperty("ServiceType", home ? 10 : 20);
		o.addProperty("ServiceTypeName", home ? "上门" : "到店");
		o.addProperty("ClientType", Browsing.first(req.param("ClientType"), "android"));
		o.addProperty("Remark", Browsing.first(req.param("Remark"), ""));
		o.addProperty("OrderTime", now);
		o.addProperty("CreateDate", now);
		BigDecimal fee = BigDecimal.ZERO;
		if (home) {
			JsonObject mas = find("masseurs", "MasseurNo", req.param("MasseurNo"), "请选择上门服务的技师");
			if (!mas.get("StoreNo").equals(store.get("StoreNo"))) {
				throw new StubServer.Refusal("请选择本店的技师");
			}
			JsonObject addr = addresses.get(Browsing.first(req.param("AddId"), ""));
			if (addr == null || !addr.get("UserNo").equals(user.get("AppUserNo"))) {
				throw new StubServer.Refusal("请选择上门地址");
			}
			String pre = req.param("PreDate");
			bookable(store, mas.get("MasseurNo").getAsString(), pre, item.get("Periods").getAsInt());
			fee = roadFee(store, addr);
			o.addProperty("PreDate", pre);
			o.addProperty("ReserveTime", pre);
			o.add("MasseurID", mas.get("MasseurID"));
			o.add("MasId", mas.get("MasseurID"));
			o.add("MasseurNo", mas.get("MasseurNo"));
			o.add("WorkNo", mas.get("MasseurNo"));
			o.add("MasseurName", mas.get("NickName"));
			o.add("MasNickName", mas.get("NickName"));
			o.add("MasseurTel", mas.get("Tel"));
			o.add("MasTel", mas.get("Tel"));
			o.add("MasseurInfo", mas.get("MasseurDesc"));
			o.add("AddId", addr.get("Id"));
			o.add("UserAddr", addr.get("Addr"));
			o.add("VisitAddr", addr.get("Addr"));
			o.add("UserName", addr.get("ContactName"));
			o.add("UserTel", addr.get("ContactTel"));
		} else {
			o.addProperty("PreDate", "");
			o.addProperty("UserAddr", "");
			o.addProperty("UserName", Browsing.first(StubServer.str(user, "RealName"), StubServer.str(user, "NickName")));
			o.addProperty("UserTel", StubServer.str(user, "Tel"));
		}
		BigDecimal price = Wallet.money(item.get("RealPrice").getAsString()), total = price.add(fee), off = BigDecimal.ZERO;
		String couponNo = req.param("CouponNo");
		if (couponNo != null && !couponNo.isEmpty()) {
			JsonObject coupon = null;
			for (JsonObject c : server.wallet.coupons(user, false)) {
				if (couponNo.equals(StubServer.str(c, "CouponNo"))) {
					coupon = c;
				}
			}
			if (coupon == null) {
				throw new StubServer.Refusal("优惠券不可用");
			}
			int storeId = coupon.get("StoreID").getAsInt();
			if (storeId != 0 && storeId != store.get("StoreID").getAsInt()) {
				throw new StubServer.Refusal("该优惠券不适用于本店");
			}
			if (total.compareTo(Wallet.money(coupon.get("FullPrice").getAsString())) >= 0) {
				off = Wallet.money(coupon.get("CouponPrice").getAsString()).min(total);
				usedCoupons.add(couponNo);
				o.addProperty("CouponNo", couponNo);
				o.addProperty("CouponCode", couponNo);
			}
		}
		o.addProperty("isUseCoupon", o.has("CouponNo") ? 1 : 0);
		o.addProperty("PayMoney", Wallet.price(price));
		o.addProperty("TotalCurPrice", Wallet.price(price));
		o.addProperty("RoadFee", Wallet.price(fee));
		o.addProperty("CarFee", Wallet.price(fee));
		o.addProperty("CouponPrice", Wallet.price(off));
		o.addProperty("TotalMoney", Wallet.price(total.subtract(off)));
		o.addProperty("TotalRealPrice", Wallet.price(total.subtract(off)));
		Orders.state(o, 10);
		o.addProperty("isPay", 0);
		o.addProperty("isPayName", "未支付");
		o.addProperty("PayWay", "");
		o.addProperty("PayDate", "");
		o.addProperty("PayOkTime", "");
		o.addProperty("Code", "");
		o.addProperty("IsUse", 0);
		orders.put(number, o);
		return o;
	}

	/** Marks the order paid by this pay way; an in-store order gets its pickup code. */
	private void paid(JsonObject o, String payWay) {
		String now = Wallet.now();
		Orders.state(o, 15);
		o.addProperty("isPay", 1);
		o.addProperty("isPayName", "已支付");
		o.addProperty("PayWay", payWay);
		o.addProperty("PayDate", now);
		o.addProperty("PayOkTime", now);
		if ("30".equals(StubServer.str(o, "OrderType"))) {
			String code;
			do {
				code = String.format("%08d", random.nextInt(100000000));
			} while (Orders.byCode(this, code) != null);
			o.addProperty("Code", code);
		}
	}

	/** The signed order string the app hands to Alipay's payV2. */
	private String alipayOrder(JsonObject o) {
		JsonObject cfg = server.data.getAsJsonObject("payConfig");
		JsonObject biz = new JsonObject();
		biz.add("out_trade_no", o.get("OrderNumber"));
		biz.addProperty("total_amount", Wallet.text(Wallet.money(o.get("TotalRealPrice").getAsString())));
		biz.add("subject", o.get("ItemName"));
		biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
		Map<String, String> p = new TreeMap<String, String>();
		p.put("app_id", cfg.get("AlipayAppId").getAsString());
		p.put("biz_content", biz.toString());
		p.put("charset", "utf-8");
		p.put("method", "alipay.trade.app.pay");
		p.put("sign_type", "RSA2");
		p.put("timestamp", Wallet.now());
		p.put("version", "1.0");
		// Unlike Alipay, whose RSA2 sign is an RSA signature over SHA-256 made with the app's
		// private key and sent Base64-encoded, this stub signs with a plain uppercase hex SHA-256
		// digest of the sorted, unencoded pairs, so only code that repeats this digest accepts the
		// string.
		return join(p, true) + "&sign=" + digest("SHA-256", join(p, false));
	}

	/** The WeChat prepay parameters for the app's WXParamEntity. */
	private JsonObject wechatPrepay(JsonObject o) {
		JsonObject cfg = server.data.getAsJsonObject("payConfig");
		Map<String, String> p = new TreeMap<String, String>();
		p.put("appid", cfg.get("WeChatAppId").getAsString());
		p.put("partnerid", cfg.get("WeChatPartnerId").getAsString());
		// In WeChat Pay the prepayid comes back from the merchant's unified order request to
		// WeChat; this stub makes one up locally from the current time and eight random hex
		// digits, and no WeChat record stands behind it.
		p.put("prepayid", "wx" + Wallet.now().replaceAll("[^0-9]", "") + String.format("%08x", random.nextInt()));
		p.put("package", "Sign=WXPay");
		p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		p.put("timestamp", String.valueOf(Instant.now().getEpochSecond()));
		// WeChat's app-pay MD5 sign hashes the sorted pairs with "&key=" and the merchant API key
		// appended; this stub hashes the sorted pairs alone, with no key, so the value matches
		// only what this stub computes.
		p.put("sign", digest("MD5", join(p, false)));
		o.addProperty("PrepayId", p.get("prepayid"));
		JsonObject out = new JsonObject();
		p.forEach(out::addProperty);
		return out;
	}

	private static String join(Map<String, String> p, boolean encode) {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(encode ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8) : e.getValue());
		}
		return s.toString();
	}

	private static String digest(String algorithm, String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static Ordering register(StubServer server) {
		Ordering g = new Ordering(server);
		server.route("PubServer/GetMasScheduleList", req -> {
			JsonObject store = g.find("stores", "StoreNo", req.param("StoreNo"), "店铺不存在");
			JsonArray slots = new JsonArray();
			slots(store).forEach(slots::add);
			JsonArray out = new JsonArray();
			for (JsonElement e : server.data.getAsJsonArray("masseurs")) {
				JsonObject m = e.getAsJsonObject();
				if (m.get("StoreNo").equals(store.get("StoreNo")) && m.get("MasseurState").getAsInt() == 1) {
					JsonObject copy = m.deepCopy();
					copy.add("MasDate", slots.deepCopy());
					out.add(copy);
				}
			}
			return out;
		});
		server.route("PubServer/GetMasPreDate", req -> {
			JsonObject mas = g.find("masseurs", "MasseurNo", req.param("MasseurNo"), "技师不存在");
			JsonObject store = g.find("stores", "StoreNo", StubServer.str(mas, "StoreNo"), "店铺不存在");
			g.bookable(store, mas.get("MasseurNo").getAsString(), req.param("PreDate"), 1);
			return "";
		});
		server.route("PubServer/GetAddrList", req -> {
			JsonObject u = server.accounts.byUserNo(Browsing.first(req.param("UserNo"), req.param("appuserid")));
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject a : g.addresses.values()) {
				if (a.get("UserNo").equals(u.get("AppUserNo"))) {
					mine.add(a);
				}
			}
			return Catalogue.page(mine, req.page(), req.rows(20));
		});
		server.route("PubServer/SaveOrUpdateAddr", req -> {
			JsonObject u = server.accounts.byUserNo(req.param("UserNo"));
			String id = req.param("Id");
			JsonObject a = id == null || id.isEmpty() ? null : g.addresses.get(id);
			if (id != null && !id.isEmpty() && (a == null || !a.get("UserNo").equals(u.get("AppUserNo")))) {
				throw new StubServer.Refusal("地址不存在");
			}
			String name = req.param("ContactName"), tel = req.param("ContactTel"), addr = req.param("Addr");
			if (name == null || name.trim().isEmpty() || tel == null || tel.trim().isEmpty() || addr == null || addr.trim().isEmpty()) {
				throw new StubServer.Refusal("请填写联系人、联系电话和地址");
			}
			String lat = req.param("Latitude"), lon = req.param("Longitude");
			if (Home.parse(lat) == 0 || Home.parse(lon) == 0) {
				throw new StubServer.Refusal("请在地图上选择地址");
			}
			if (a == null) {
				a = new JsonObject();
				id = String.valueOf(g.nextAddress++);
				a.addProperty("Id", id);
				a.addProperty("AddrID", id);
				a.add("UserNo", u.get("AppUserNo"));
				a.addProperty("HoltelName", "");
				g.addresses.put(id, a);
				req.msg = "添加成功";
			} else {
				req.msg = "修改成功";
			}
			a.addProperty("CityID", Browsing.first(req.param("CityID"), ""));
			a.addProperty("ContactName", name.trim());
			a.addProperty("ContactTel", tel.trim());
			a.addProperty("Addr", addr.trim());
			a.addProperty("Latitude", lat.trim());
			a.addProperty("Longitude", lon.trim());
			if (req.param("HoltelName") != null) {
				a.addProperty("HoltelName", req.param("HoltelName"));
			}
			return "";
		});
		server.route("PubServer/RemoveAddr", req -> {
			if (g.addresses.remove(Browsing.first(req.param("Id"), "")) == null) {
				throw new StubServer.Refusal("地址不存在");
			}
			req.msg = "删除成功";
			return "";
		});
		server.route("PubServer/GetRoadFee", req -> {
			JsonObject store = g.find("stores", "StoreNo", req.param("StoreNo"), "店铺不存在");
			JsonObject addr = g.addresses.get(Browsing.first(req.param("Id"), ""));
			if (addr == null) {
				throw new StubServer.Refusal("地址不存在");
			}
			JsonObject data = new JsonObject();
			data.addProperty("RoadFee", Wallet.price(g.roadFee(store, addr)));
			return data;
		});
		server.route("PubServer/SelectHotel", req -> {
			String name = Browsing.first(req.param("hname"), "");
			List<JsonObject> hotels = new ArrayList<JsonObject>();
			for (JsonObject h : Catalogue.inCity(server.data.getAsJsonArray("hotels"), req.param("cityid"))) {
				if (h.get("HotelName").getAsString().contains(name.trim())) {
					hotels.add(h);
				}
			}
			return Catalogue.page(hotels, req.page(), req.rows(20));
		});
		server.route("PubServer/OrderPre", req -> {
			JsonObject o = g.create(server.accounts.byToken(req), req);
			JsonObject data = new JsonObject();
			data.add("OrderNumber", o.get("OrderNumber"));
			req.msg = "下单成功";
			return data;
		});
		server.route("PubServer/OrderPaying", req -> {
			JsonObject u = server.accounts.byToken(req);
			JsonObject o = g.own(u, req.param("OrderNumber"));
			if (o.get("OrderState").getAsInt() != 10) {
				throw new StubServer.Refusal("订单已支付或已取消");
			}
			String way = Browsing.first(req.param("PayWay"), "");
			if ("余额".equals(way)) {
				server.wallet.checkPayPassword(u, req.param("PayPasswd"));
				server.wallet.charge(u, Wallet.money(o.get("TotalRealPrice").getAsString()), "订单支付", "余额",
						"订单 " + o.get("OrderNumber").getAsString());
				g.paid(o, way);
				req.msg = "支付成功";
				return "";
			}
			if (!"支付宝".equals(way) && !"微信支付".equals(way)) {
				throw new StubServer.Refusal("不支持的支付方式");
			}
			o.addProperty("Paying", way);
			return "支付宝".equals(way) ? g.alipayOrder(o) : g.wechatPrepay(o);
		});
		server.route("PubServer/OrderPayed", req -> {
			JsonObject o = g.own(server.accounts.byToken(req), req.param("OrderNumber"));
			String way = Browsing.first(req.param("PayWay"), ""), trade = req.param("TradeNo");
			int state = o.get("OrderState").getAsInt();
			if (state >= 15 && state < 100 && way.equals(StubServer.str(o, "PayWay"))) {
				return o.get("Code");
			}
			if (state != 10 || !way.equals(StubServer.str(o, "Paying"))) {
				throw new StubServer.Refusal("订单未发起该方式的支付");
			}
			if ("支付宝".equals(way) && trade != null && !trade.isEmpty() && !trade.equals(o.get("OrderNumber").getAsString())) {
				throw new StubServer.Refusal("交易号与订单不符");
			}
			g.paid(o, way);
			req.msg = "支付成功";
			return o.get("Code");
		});
		return g;
	}
}
