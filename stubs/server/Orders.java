/*
 * Part of the backend stand-in (see StubServer): the user's orders after they are placed (kept by
 * Ordering): the lists by state, one order's detail, cancelling an unpaid order, revoking a paid
 * one with its refund, and the comment on a finished one. A paid order waits for confirmation
 * (15); the store's side (methods for tests) confirms it (20) or takes an in-store order's pickup
 * code (finished, 90); a home order is finished once its booked time has passed. A commented order
 * is done (100). A cancelled order (0) stays in Ordering.orders but leaves the lists.
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class Orders {
	private final StubServer server;

	Orders(StubServer server) {
		this.server = server;
	}

	/** Sets OrderState and the name the app gives it. */
	static void state(JsonObject o, int state) {
		String name = state == 10 ? "待付款" : state == 15 ? "待确认" : state == 20 ? "待服务" : state == 90 ? "待评价"
				: state == 100 ? "已完成" : "已取消";
		o.addProperty("OrderState", state);
		o.addProperty("OrderStateName", name);
	}

	static JsonObject byCode(Ordering ordering, String code) {
		for (JsonObject o : ordering.orders.values()) {
			if (code != null && !code.isEmpty() && code.equals(StubServer.str(o, "Code"))) {
				return o;
			}
		}
		return null;
	}

	private static void finish(JsonObject o) {
		state(o, 90);
		o.addProperty("OnClockTime", Wallet.now());
	}

	/** Paid home orders whose booked time has passed are finished. */
	void refresh() {
		LocalDateTime now = LocalDateTime.now();
		for (JsonObject o : server.ordering.orders.values()) {
			int state = o.get("OrderState").getAsInt();
			String pre = StubServer.str(o, "PreDate");
			if ((state == 15 || state == 20) && pre != null && !pre.isEmpty() && !LocalDateTime.parse(pre, Ordering.SLOT).isAfter(now)) {
				finish(o);
			}
		}
	}

	/** For tests (the store's side): the store confirms a paid order, which then waits for service (20). */
	public boolean confirm(String orderNumber) {
		synchronized (server) {
			JsonObject o = server.ordering.orders.get(orderNumber);
			if (o == null || o.get("OrderState").getAsInt() != 15) {
				return false;
			}
			state(o, 20);
			o.addProperty("ConfirmTime", Wallet.now());
			return true;
		}
	}

	/** For tests (the store's side): the store takes the pickup code of a paid in-store order, which is then finished (90). */
	public boolean usePickupCode(String code) {
		synchronized (server) {
			JsonObject o = byCode(server.ordering, code);
			if (o == null || o.get("IsUse").getAsInt() != 0 || o.get("OrderState").getAsInt() < 15 || o.get("OrderState").getAsInt() >= 90) {
				return false;
			}
			o.addProperty("IsUse", 1);
			finish(o);
			return true;
		}
	}

	/** The user's orders, newest first, cancelled ones left out; state -1 for all. OrderType as the list reads it. */
	private List<JsonObject> list(JsonObject user, int state) {
		refresh();
		List<JsonObject> out = new ArrayList<JsonObject>();
		List<JsonObject> all = new ArrayList<JsonObject>(server.ordering.orders.values());
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject o = all.get(i);
			int s = o.get("OrderState").getAsInt();
			if (o.get("UserNo").equals(user.get("AppUserNo")) && s != 0 && (state == -1 || s == state)) {
				JsonObject copy = o.deepCopy();
				copy.addProperty("OrderType", "10".equals(StubServer.str(o, "OrderType")) ? "上门" : "到店");
				out.add(copy);
			}
		}
		return out;
	}

	/** Cancels the order and gives its coupon back. */
	private void cancel(JsonObject o) {
		state(o, 0);
		o.addProperty("CancelTime", Wallet.now());
		if (o.has("CouponNo")) {
			server.ordering.usedCoupons.remove(o.get("CouponNo").getAsString());
		}
	}

	static Orders register(StubServer server) {
		Orders r = new Orders(server);
		server.route("PubServer/GetAllOrderList", req -> Catalogue.page(r.list(server.accounts.byToken(req), -1), req.page(), req.rows(20)));
		server.route("PubServer/GetOrderList", req -> Catalogue.page(
				r.list(server.accounts.byToken(req), req.intParam("OrderState", -1)), req.page(), req.rows(20)));
		server.route("PubServer/GetOrderEdit", req -> {
			JsonObject o = server.ordering.own(server.accounts.byToken(req), req.param("OrderNumber"));
			r.refresh();
			return o.deepCopy();
		});
		server.route("PubServer/OrderPreCancel", req -> {
			JsonObject o = server.ordering.own(server.accounts.byToken(req), req.param("OrderNumber"));
			if (o.get("OrderState").getAsInt() != 10) {
				throw new StubServer.Refusal("只能取消未支付的订单");
			}
			r.cancel(o);
			req.msg = "订单已取消";
			return "";
		});
		server.route("PubServer/OrderCancel", req -> {
			JsonObject u = server.accounts.byToken(req);
			JsonObject o = server.ordering.own(u, req.param("OrderNumber"));
			r.refresh();
			int state = o.get("OrderState").getAsInt();
			if (state < 15 || state >= 90) {
				throw new StubServer.Refusal("该订单不能撤销");
			}
			if ("余额".equals(StubServer.str(o, "PayWay"))) {
				BigDecimal paid = Wallet.money(o.get("TotalRealPrice").getAsString());
				server.wallet.credit(u, paid, "订单退款", "余额", "订单 " + o.get("OrderNumber").getAsString() + " 撤销退款");
				req.msg = "订单已撤销，款项已退回余额";
			} else if (!server.wallet.hasAlipay(u)) {
				throw new StubServer.Refusal("-20", "请先绑定支付宝账号用于退款");
			} else {
				req.msg = "订单已撤销，款项将退回您的支付宝账号";
			}
			r.cancel(o);
			return "";
		});
		server.route("PubServer/SaveComment", req -> {
			JsonObject u = server.accounts.byToken(req);
			JsonObject o = server.ordering.own(u, req.param("OrderNumber"));
			r.refresh();
			int state = o.get("OrderState").getAsInt();
			if (state != 90) {
				throw new StubServer.Refusal(state == 100 ? "该订单已评价" : "订单完成后才能评价");
			}
			String contents = Browsing.first(req.param("Contents"), "").trim();
			int stars = req.intParam("StarRating", 0);
			if (contents.isEmpty()) {
				throw new StubServer.Refusal("请输入评价内容");
			}
			if (stars < 1 || stars > 5) {
				throw new StubServer.Refusal("请为订单打分");
			}
			int id = 0;
			for (JsonObject c : server.browsing.comments) {
				id = Math.max(id, c.get("CommentID").getAsInt());
			}
			String now = Wallet.now();
			boolean anonymous = "1".equals(req.param("isCrypt"));
			JsonObject c = new JsonObject();
			c.addProperty("CommentID", id + 1);
			c.addProperty("CommentNo", String.format("C%03d", id + 1));
			c.add("StoreNo", o.get("StoreNo"));
			c.add("StoreID", o.get("StoreID"));
			c.add("ItemNo", o.get("ItemNo"));
			c.add("OrderNumber", o.get("OrderNumber"));
			c.addProperty("NickName", anonymous ? "匿名用户" : StubServer.str(u, "NickName"));
			c.addProperty("RealName", "");
			c.addProperty("HeadImage", anonymous ? "" : StubServer.str(u, "HeadImage"));
			c.addProperty("PublishTime", now.substring(0, 16));
			c.addProperty("CommentDate", now.substring(0, 10));
			c.addProperty("Contents", contents);
			c.addProperty("StarRating", stars);
			c.addProperty("ReplyContent", "");
			c.addProperty("ReplyDate", "");
			c.addProperty("ReplyTime", "");
			server.browsing.comments.add(c);
			state(o, 100);
			req.msg = "评价成功";
			return "";
		});
		return r;
	}
}
