package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The backend API stand-in's data: the seed file's tables (JSON arrays under their names), changed in
 * memory by what users do. Each module's handlers read and write the tables they need.
 */
public class Store {

	/** Rows per page, as the app's RefreshInfo asks for them. */
	public static final int PAGE_SIZE = 10;

	JsonObject data;

	Store() {
		reset();
	}

	/** The seed files, one a module, each holding its own tables. */
	static final String[] SEEDS = { "seed-index.json", "seed-second.json", "seed-login.json", "seed-groupon.json",
			"seed-designer.json" };

	/** Back to the seed data alone. */
	public synchronized void reset() {
		data = new JsonObject();
		for (String seed : SEEDS) {
			JsonObject tables = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream(seed),
					StandardCharsets.UTF_8)).getAsJsonObject();
			for (String name : tables.keySet()) {
				data.add(name, tables.get(name));
			}
		}
	}

	/** A table of the seed data, created empty when the seed has none. */
	public JsonArray table(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	public List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : table(table)) {
			if (filter.test(e.getAsJsonObject())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	public JsonObject find(String table, String field, String value) {
		List<JsonObject> found = rows(table, r -> r.has(field) && !r.get(field).isJsonNull()
				&& r.get(field).getAsString().equals(value));
		return found.isEmpty() ? null : found.get(0);
	}

	/** The {count} reply: how many rows of the table are in the city. */
	public JsonObject cityCount(String table, String city) {
		JsonObject count = new JsonObject();
		count.addProperty("count", rows(table, r -> str(r, "cid").equals(city)).size());
		return count;
	}

	/** The next free number for field in table. */
	public int nextId(String table, String field) {
		int max = 0;
		for (JsonObject r : rows(table, r -> r.has(field))) {
			max = Math.max(max, r.get(field).getAsInt());
		}
		return max + 1;
	}

	/** Page (from 1) of the rows. */
	public static <T> List<T> page(List<T> all, int page) {
		int from = Math.max(0, (page - 1) * PAGE_SIZE);
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	public static String str(JsonObject row, String field) {
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	public static double num(JsonObject row, String field) {
		try {
			return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsDouble() : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
