/*
 * Part of the backend stand-in (see StubServer): lookups in the catalogue of data.json shared by the
 * endpoints (by city, by number, distances, paging).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Catalogue {
	/** Copies of the entries of the given city (all when none is given). */
	static List<JsonObject> inCity(JsonArray all, String city) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : all) {
			JsonObject o = e.getAsJsonObject();
			if (city == null || city.isEmpty() || city.equals(StubServer.str(o, "CityID"))) {
				out.add(o.deepCopy());
			}
		}
		return out;
	}

	/** The masseurs, each with the city of its store. */
	static JsonArray withStoreCity(StubServer server) {
		JsonArray out = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray("masseurs")) {
			JsonObject m = e.getAsJsonObject().deepCopy();
			JsonObject store = find(server.data.getAsJsonArray("stores"), "StoreNo", StubServer.str(m, "StoreNo"));
			m.addProperty("CityID", store == null ? "" : StubServer.str(store, "CityID"));
			out.add(m);
		}
		return out;
	}

	static JsonObject find(JsonArray all, String key, String value) {
		for (JsonElement e : all) {
			if (value != null && value.equals(StubServer.str(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Distance from the given position as the app shows it, e.g. "1.2km"; "" without a position. */
	static String distance(JsonObject o, double lat, double lon) {
		if (lat == 0 && lon == 0) {
			return "";
		}
		return String.format(java.util.Locale.ROOT, "%.1fkm", km(o, lat, lon));
	}

	/** Kilometres from the given position to the entry's Latitude and Longitude (great circle). */
	static double km(JsonObject o, double lat, double lon) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(o.get("Latitude").getAsDouble());
		double dLa = la2 - la1, dLo = Math.toRadians(o.get("Longitude").getAsDouble() - lon);
		double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	static List<JsonObject> list(JsonArray all) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : all) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	/** One page of a list: page from 1, rows a page. */
	static JsonArray page(List<JsonObject> all, int page, int rows) {
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
			out.add(all.get(i));
		}
		return out;
	}
}
