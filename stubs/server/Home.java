/*
 * Part of the backend stand-in (see StubServer): what the app's start and home page ask for, computed
 * from the catalogue in data.json: the home data for a city and position, the cities, the app version.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Home {
	static void register(StubServer server) {
		server.route("PubServer/GetIndexData", req -> {
			String city = req.param("CityId");
			double lat = parse(req.param("Latitude")), lon = parse(req.param("Longitude"));
			JsonArray stores = new JsonArray(), recommend = new JsonArray();
			for (JsonObject s : Catalogue.inCity(server.data.getAsJsonArray("stores"), city)) {
				s.addProperty("Distance", Catalogue.distance(s, lat, lon));
				stores.add(s);
				if (s.get("Recommend").getAsBoolean()) {
					recommend.add(s);
				}
			}
			JsonArray masseurs = new JsonArray(), masRecommend = new JsonArray();
			for (JsonObject m : Catalogue.inCity(Catalogue.withStoreCity(server), city)) {
				m.addProperty("CurDistance", Catalogue.distance(m, lat, lon));
				masseurs.add(m);
				if (m.get("Recommend").getAsBoolean()) {
					masRecommend.add(m);
				}
			}
			JsonObject data = new JsonObject();
			data.add("StoreRecommend", recommend);
			data.add("StoreList", stores);
			data.add("MasRecommend", masRecommend);
			data.add("MasList", masseurs);
			data.add("PlatNotice", server.data.get("platNotice"));
			return data;
		});
		server.route("PubServer/SelectCity", req -> server.data.get("cities"));
		StubServer.Endpoint upgrade = req -> {
			JsonObject version = server.data.getAsJsonObject("appVersion");
			String current = req.param("Version") != null ? req.param("Version") : req.param("curversion");
			if (current != null && compare(version.get("Version").getAsString(), current) <= 0) {
				throw new StubServer.Refusal("当前已是最新版本");
			}
			return version;
		};
		server.route("Common/GetAppUpgrade", upgrade);
		server.route("CommonServer/AppGeneral", upgrade);
	}

	static double parse(String v) {
		try {
			return v == null ? 0 : Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Compares dotted version numbers part by part. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? (int) parse(x[i]) : 0, i < y.length ? (int) parse(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
