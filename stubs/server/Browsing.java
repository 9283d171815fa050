/*
 * Part of the backend stand-in (see StubServer): browsing the catalogue of data.json: store lists
 * filtered, sorted and paged as asked, shop and item details, comments (those of data.json and those
 * the users write), and the daily sign-in.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Browsing {
	/** The comments, first those of data.json, then those written through the app. */
	public final List<JsonObject> comments = new ArrayList<JsonObject>();
	/** Sign-in state by AppUserNo: the last day signed, days in a row, money gathered. */
	final Map<String, Object[]> signs = new LinkedHashMap<String, Object[]>();

	static Browsing register(StubServer server) {
		Browsing b = new Browsing();
		b.comments.addAll(Catalogue.list(server.data.getAsJsonArray("comments")));
		StubServer.Endpoint storeList = req -> {
			String keyword = first(req.param("StoreName"), req.param("keys"));
			// The older list of a board (MasBoard, action "storelist") names the board "boardtype".
			String board = req.path.equals("PubServer/MasBoard") ? req.param("boardtype") : req.param("MasItemID");
			String service = req.param("ServiceType");
			double[] price = range(first(req.param("RealPrice"), req.param("price")));
			String skill = first(req.param("MasSkills"), req.param("skill"));
			String part = first(req.param("MasParts"), req.param("part"));
			double lat = Home.parse(req.param("Latitude")), lon = Home.parse(req.param("Longitude"));
			List<JsonObject> stores = new ArrayList<JsonObject>();
			for (JsonObject s : Catalogue.inCity(server.data.getAsJsonArray("stores"), first(req.param("CityId"), req.param("cityid")))) {
				JsonArray items = new JsonArray();
				for (JsonObject i : itemsOf(server, s)) {
					if ((board == null || board.equals(StubServer.str(i, "BoardType")))
							&& (service == null || service.equals(StubServer.str(i, "ServiceType")))
							&& (price == null || (i.get("RealPrice").getAsDouble() >= price[0] && i.get("RealPrice").getAsDouble() <= price[1]))
							&& (skill == null || skill.isEmpty() || StubServer.str(i, "MasSkills").contains(skill))
							&& (part == null || part.isEmpty() || StubServer.str(i, "MasParts").contains(part))) {
						items.add(i);
					}
				}
				boolean named = keyword == null || keyword.isEmpty() || s.get("StoreName").getAsString().contains(keyword);
				for (int i = 0; i < items.size() && !named; i++) {
					named = StubServer.str(items.get(i).getAsJsonObject(), "ItemName").contains(keyword);
				}
				if (items.size() > 0 && named) {
					s.add("ItemList", items);
					s.addProperty("Distance", Catalogue.distance(s, lat, lon));
					stores.add(s);
				}
			}
			String order = first(req.param("OrderBy"), req.param("sortby"));
			if ("人气最高".equals(order)) {
				stores.sort(Comparator.comparingInt((JsonObject s) -> s.get("AppOrders").getAsInt()).reversed());
			} else if ("好评优先".equals(order)) {
				stores.sort(Comparator.comparingDouble((JsonObject s) -> s.get("StarRating").getAsDouble()).reversed());
			} else if (lat != 0 || lon != 0) {
				stores.sort(Comparator.comparingDouble((JsonObject s) -> Home.parse(s.get("Distance").getAsString().replace("km", ""))));
			}
			return Catalogue.page(stores, req.page(), req.rows(20));
		};
		server.route("PubServer/GetStoreList", storeList);
		server.route("PubServer/MasBoard", storeList);
		server.route("PubServer/GetStoreDetails", req -> {
			JsonObject store = Catalogue.find(server.data.getAsJsonArray("stores"), "StoreNo", req.param("StoreNo"));
			if (store == null) {
				throw new StubServer.Refusal("店铺不存在");
			}
			JsonObject data = new JsonObject();
			JsonArray images = new JsonArray();
			for (int i = 1; i <= 3; i++) {
				JsonObject image = new JsonObject();
				image.addProperty("ImageUrl", "@base/images/" + store.get("StoreNo").getAsString() + "-" + i + ".png");
				image.addProperty("Sort", i);
				images.add(image);
			}
			data.add("ImagesData", images);
			data.add("StoreData", store);
			JsonArray items = new JsonArray();
			itemsOf(server, store).forEach(items::add);
			data.add("ItemsData", items);
			JsonArray masseurs = new JsonArray();
			for (JsonElement e : server.data.getAsJsonArray("masseurs")) {
				JsonObject m = e.getAsJsonObject();
				if (m.get("StoreNo").equals(store.get("StoreNo"))) {
					JsonObject copy = m.deepCopy();
					JsonArray style = new JsonArray();
					JsonObject image = new JsonObject();
					image.addProperty("ImageUrl", StubServer.str(m, "HeadImage"));
					style.add(image);
					copy.add("ImageStyle", style);
					masseurs.add(copy);
				}
			}
			data.add("MasseursData", masseurs);
			data.add("CommentData", Catalogue.page(b.commentsOf("StoreNo", StubServer.str(store, "StoreNo")), 1, 4));
			return data;
		});
		server.route("PubServer/GetItemDetails", req -> {
			JsonObject item = Catalogue.find(server.data.getAsJsonArray("items"), "ItemNo", req.param("ItemNo"));
			if (item == null) {
				throw new StubServer.Refusal("项目不存在");
			}
			JsonObject copy = item.deepCopy();
			copy.addProperty("Appraise", b.commentsOf("ItemNo", req.param("ItemNo")).size());
			return copy;
		});
		server.route("PubServer/StoreAppraise", req -> Catalogue.page(b.commentsOf("StoreNo", req.param("storeid")), req.page(), req.rows(20)));
		server.route("PubServer/StoreItemAppraise", req -> Catalogue.page(b.commentsOf("ItemNo", req.param("itemid")), req.page(), req.rows(20)));
		server.route("PubServer/GetSignInfo", req -> b.sign(server.accounts.byToken(req), false, req));
		server.route("PubServer/UserSign", req -> b.sign(server.accounts.byToken(req), true, req));
		return b;
	}

	static String first(String a, String b) {
		return a != null && !a.isEmpty() ? a : b;
	}

	/** "50-100" as {50, 100}; null when not given. */
	static double[] range(String text) {
		if (text == null || !text.contains("-")) {
			return null;
		}
		String[] p = text.split("-");
		return new double[] {Home.parse(p[0]), Home.parse(p[1])};
	}

	static List<JsonObject> itemsOf(StubServer server, JsonObject store) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : server.data.getAsJsonArray("items")) {
			if (e.getAsJsonObject().get("StoreNo").equals(store.get("StoreNo"))) {
				out.add(e.getAsJsonObject().deepCopy());
			}
		}
		return out;
	}

	/** The comments on a store (by StoreNo or StoreID) or an item (by ItemNo), newest first. */
	public List<JsonObject> commentsOf(String key, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			JsonObject c = comments.get(i);
			if (value != null && (value.equals(StubServer.str(c, key)) || "StoreNo".equals(key) && value.equals(StubServer.str(c, "StoreID")))) {
				out.add(c);
			}
		}
		return out;
	}

	private JsonObject sign(JsonObject user, boolean signNow, StubServer.Request req) throws StubServer.Refusal {
		String userNo = user.get("AppUserNo").getAsString();
		Object[] state = signs.computeIfAbsent(userNo, k -> new Object[] {null, 0, 0.0});
		LocalDate today = LocalDate.now();
		boolean signed = today.equals(state[0]);
		if (signNow) {
			if (signed) {
				throw new StubServer.Refusal("今日已签到");
			}
			int days = today.minusDays(1).equals(state[0]) ? (Integer) state[1] + 1 : 1;
			state[0] = today;
			state[1] = days;
			state[2] = (Double) state[2] + 1.0;
			user.addProperty("Points", user.get("Points").getAsInt() + 1);
			signed = true;
			req.msg = "签到成功";
		} else if (!today.minusDays(1).equals(state[0]) && !signed) {
			state[1] = 0;
		}
		JsonObject sign = new JsonObject();
		sign.addProperty("IsSign", signed);
		sign.addProperty("Signmoney", "1");
		sign.addProperty("KeepCount", String.valueOf(state[1]));
		sign.addProperty("Accumulatemoney", String.format(java.util.Locale.ROOT, "%.0f", (Double) state[2]));
		sign.addProperty("CouponDesc", "连续签到7天可获得优惠券");
		return sign;
	}
}
