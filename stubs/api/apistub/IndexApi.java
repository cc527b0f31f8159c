package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Part of the backend API stand-in (see ApiServer). 首页/新房: 城市列表、版本检查、搜索配置、新房搜索、详情、相册、资讯、附近楼盘、地图找房、K线、意见反馈.
 * 表: cities, search_prices, search_rooms, search_channels, newhouses, feedback, versions (本模块);
 * 读 groupons, signups (Groupon), designers, follows (Designer), users (Login), secondhouses (Second).
 */
class IndexApi {

	/** 相册的四个分组, 与相册单选按钮的 tag 一致 */
	static final String[] PHOTO_TYPES = { "户型图", "样板间", "效果图", "实景图" };

	/** 详情里带出的同城设计师个数 */
	static final int DETAIL_DESIGNERS = 3;

	static void register(ApiServer api) {
		Store store = api.store;

		// 更新包: 每个版本一个小文件, 由本服务的 /files/ 送出
		for (JsonObject v : store.rows("versions", v -> true)) {
			String apk = Store.str(v, "apk");
			synchronized (api.uploads) {
				api.uploads.put(apk.substring(apk.lastIndexOf('/') + 1),
						("HMFun update package " + Store.str(v, "version")).getBytes(StandardCharsets.UTF_8));
			}
		}

		api.route("/Index/getCityList", req -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : store.rows("cities", c -> true)) {
				JsonObject city = new JsonObject();
				for (String field : new String[] { "cid", "cityName", "pinyin", "lng", "lat" }) {
					city.add(field, c.get(field));
				}
				out.add(city);
			}
			return out;
		});

		// 本地版本比服务端最新版本旧时回答 status 2 + 新版本信息, 否则 status 1 "已是最新版本"
		api.route("/Index/versioncheck", req -> {
			String local = req.get("local_version");
			JsonObject newest = null;
			for (JsonObject v : store.rows("versions", v -> true)) {
				if (newest == null || compareVersion(Store.str(v, "version"), Store.str(newest, "version")) > 0) {
					newest = v;
				}
			}
			if (newest == null || compareVersion(Store.str(newest, "version"), local == null ? "" : local) <= 0) {
				return new ApiServer.Reply(1, "已是最新版本", null);
			}
			JsonObject info = new JsonObject();
			info.addProperty("newVersion", Store.str(newest, "version"));
			info.addProperty("updateMessage", Store.str(newest, "updateMessage"));
			info.addProperty("apkDownloadUrl", Store.str(newest, "apk"));
			return new ApiServer.Reply(2, "发现新版本", info);
		});

		// type 1 新房 (价格为均价 元/㎡), type 2 二手房 (总价 万); 区域为该城市的区
		api.route("/Index/getSearchConfig", req -> {
			JsonObject city = city(store, req.need("city"));
			int type = req.getInt("type", 1);
			JsonObject config = new JsonObject();
			config.add("district", city.get("districts"));
			config.add("room", options(store, "search_rooms", type));
			config.add("channel", options(store, "search_channels", type));
			config.add("price", options(store, "search_prices", type));
			return config;
		});

		// 新房搜索: 名称包含 name, 区域 area, 均价在 price_low..price_hight 之间 (含低不含高, 无价格的不算), 户型 room, 用途 type
		api.route("/Index/newhouse", req -> {
			String cid = Store.str(city(store, req.need("city")), "cid");
			String name = req.get("name");
			int area = req.getInt("area", -1);
			int room = req.getInt("room", -1);
			int channel = req.getInt("type", -1);
			boolean byPrice = req.get("price_low") != null && req.get("price_hight") != null;
			int low = req.getInt("price_low", 0);
			int high = req.getInt("price_hight", 0);
			List<JsonObject> found = store.rows("newhouses", h -> Store.str(h, "cid").equals(cid)
					&& (name == null || Store.str(h, "name").contains(name))
					&& (area == -1 || Store.num(h, "aid") == area)
					&& (!byPrice || Store.num(h, "price") > 0 && Store.num(h, "price") >= low
							&& Store.num(h, "price") < high)
					&& (room == -1 || h.getAsJsonArray("rooms").contains(new JsonPrimitive(room)))
					&& (channel == -1 || Store.num(h, "channel_id") == channel));
			JsonArray out = new JsonArray();
			for (JsonObject h : Store.page(found, req.getInt("page", 1))) {
				out.add(base(store, h));
			}
			return out;
		});

		// 详情: tehui 为本楼盘的团购 (status 1 = phone 已报名), desginers 为同城关注最多的几位设计师
		api.route("/Index/getHouseDetail", req -> {
			JsonObject h = house(store, req.need("hid"));
			String phone = req.get("phone");
			JsonObject detail = base(store, h);
			detail.remove("price_display");
			detail.remove("thumb_pic");
			detail.addProperty("price", (int) Store.num(h, "price"));
			for (String field : new String[] { "phone", "opentime", "livedate", "channel", "bulidType", "fixStatus",
					"userCount", "greenratio", "plotratio", "park", "rightYear", "developers", "manager" }) {
				detail.addProperty(field, Store.str(h, field));
			}
			detail.add("pic_header", h.get("pic_header"));
			detail.add("main_hx", h.get("main_hx"));
			detail.add("news", news(h));
			detail.add("tehui", tehui(store, h, phone));
			detail.add("desginers", designers(store, h, phone));
			return detail;
		});

		// 相册: 四组依次回答, 户型图含详情的 main_hx
		api.route("/Index/getHousePhoto", req -> {
			JsonObject h = house(store, req.need("hid"));
			JsonArray out = new JsonArray();
			for (String type : PHOTO_TYPES) {
				JsonArray images = new JsonArray();
				if (type.equals("户型图")) {
					images.addAll(h.getAsJsonArray("main_hx"));
				}
				for (JsonElement group : h.getAsJsonArray("photos")) {
					if (Store.str(group.getAsJsonObject(), "type_name").equals(type)) {
						images.addAll(group.getAsJsonObject().getAsJsonArray("images"));
					}
				}
				JsonObject group = new JsonObject();
				group.addProperty("type_name", type);
				group.add("images", images);
				out.add(group);
			}
			return out;
		});

		api.route("/Index/getNewsInfo", req -> news(house(store, req.need("hid"))));

		// 附近楼盘: 该城市有坐标的楼盘, distance 为到 (now_lng, now_lat) 的米数, 近的在前
		api.route("/Index/nearhouse", req -> {
			String cid = Store.str(city(store, req.need("city")), "cid");
			double lng = coord(req, "now_lng");
			double lat = coord(req, "now_lat");
			List<JsonObject> near = new ArrayList<>();
			for (JsonObject h : store.rows("newhouses", h -> Store.str(h, "cid").equals(cid)
					&& !Store.str(h, "lng").isEmpty() && !Store.str(h, "lat").isEmpty())) {
				JsonObject row = base(store, h);
				row.addProperty("distance", (double) Math.round(distance(lng, lat, Store.num(h, "lng"),
						Store.num(h, "lat"))));
				near.add(row);
			}
			near.sort((a, b) -> Double.compare(Store.num(a, "distance"), Store.num(b, "distance")));
			JsonArray out = new JsonArray();
			near.forEach(out::add);
			return out;
		});

		// 地图找房: 框内 (两角的大小不论先后) 该城市的楼盘; type 2 为二手房, 价格为总价 (万)
		api.route("/Index/getHouseListByCoord", req -> {
			String cid = Store.str(city(store, req.need("city")), "cid");
			double lat1 = coord(req, "latFrom");
			double lng1 = coord(req, "lngFrom");
			double lat2 = coord(req, "latTo");
			double lng2 = coord(req, "lngTo");
			boolean second = req.getInt("type", 1) == 2;
			JsonArray out = new JsonArray();
			for (JsonObject h : store.rows(second ? "secondhouses" : "newhouses", h -> Store.str(h, "cid").equals(cid)
					&& !Store.str(h, "lng").isEmpty() && !Store.str(h, "lat").isEmpty()
					&& between(Store.num(h, "lng"), lng1, lng2) && between(Store.num(h, "lat"), lat1, lat2))) {
				if (!second) {
					out.add(base(store, h));
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("hid", (int) Store.num(h, "hid"));
				row.addProperty("name", Store.str(h, "name"));
				row.addProperty("total_price", Store.str(h, "totalPrice"));
				row.addProperty("unit", "万");
				row.addProperty("thumb_pic", Store.str(h, "thumb_pic"));
				row.addProperty("address", Store.str(h, "address"));
				row.addProperty("lng", Store.str(h, "lng"));
				row.addProperty("lat", Store.str(h, "lat"));
				out.add(row);
			}
			return out;
		});

		api.route("/Mixed/getKLiner", req -> {
			JsonObject h = house(store, req.need("hid"));
			JsonObject kline = new JsonObject();
			kline.add("k_data", h.has("k_data") ? h.get("k_data") : new JsonArray());
			return kline;
		});

		api.route("/Mixed/feedback", req -> {
			JsonObject row = new JsonObject();
			row.addProperty("content", req.need("content"));
			row.addProperty("email", req.need("email"));
			row.addProperty("phone", req.get("phone"));
			store.table("feedback").add(row);
			return new JsonObject();
		});
	}

	static JsonObject city(Store store, String cid) throws ApiServer.Fail {
		JsonObject city = store.find("cities", "cid", cid);
		if (city == null) {
			throw new ApiServer.Fail("城市不存在");
		}
		return city;
	}

	static JsonObject house(Store store, String hid) throws ApiServer.Fail {
		JsonObject house = store.find("newhouses", "hid", hid);
		if (house == null) {
			throw new ApiServer.Fail("楼盘不存在");
		}
		return house;
	}

	/** 搜索配置的一张表里 type 相同的项 (去掉 type) */
	static JsonArray options(Store store, String table, int type) {
		JsonArray out = new JsonArray();
		for (JsonObject o : store.rows(table, o -> Store.num(o, "type") == type)) {
			JsonObject option = o.deepCopy();
			option.remove("type");
			out.add(option);
		}
		return out;
	}

	/** HouseBaseInfo: 城市、区域名取自 cities */
	static JsonObject base(Store store, JsonObject h) {
		JsonObject city = store.find("cities", "cid", Store.str(h, "cid"));
		String district = "";
		for (JsonElement d : city.getAsJsonArray("districts")) {
			if (Store.str(d.getAsJsonObject(), "aid").equals(Store.str(h, "aid"))) {
				district = Store.str(d.getAsJsonObject(), "describe");
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("hid", (int) Store.num(h, "hid"));
		row.addProperty("name", Store.str(h, "name"));
		row.addProperty("city", Store.str(city, "cityName"));
		row.addProperty("district", district);
		row.addProperty("price_display", (int) Store.num(h, "price"));
		for (String field : new String[] { "unit", "address", "saletext", "lng", "lat", "thumb_pic" }) {
			row.addProperty(field, Store.str(h, field));
		}
		return row;
	}

	/** 楼盘资讯, 新的在前 */
	static JsonArray news(JsonObject h) {
		List<JsonObject> news = new ArrayList<>();
		for (JsonElement n : h.getAsJsonArray("news")) {
			news.add(n.getAsJsonObject());
		}
		news.sort((a, b) -> Store.str(b, "addtime").compareTo(Store.str(a, "addtime")));
		JsonArray out = new JsonArray();
		news.forEach(out::add);
		return out;
	}

	/** HouseTehui: 本楼盘的团购, joinCount 为报名数, status 1 = phone 已报名; 没有团购时为 null */
	static JsonElement tehui(Store store, JsonObject h, String phone) {
		JsonObject g = store.find("groupons", "hid", Store.str(h, "hid"));
		if (g == null) {
			return JsonNull.INSTANCE;
		}
		String gid = Store.str(g, "gid");
		List<JsonObject> signups = store.rows("signups", s -> Store.num(s, "type") == 1
				&& Store.str(s, "id").equals(gid));
		JsonObject tehui = new JsonObject();
		tehui.addProperty("gid", (int) Store.num(g, "gid"));
		tehui.addProperty("info", Store.str(g, "info"));
		tehui.addProperty("houseCount", (int) Store.num(g, "houseCount"));
		tehui.addProperty("joinCount", signups.size());
		tehui.addProperty("endDate", Store.str(g, "endDate"));
		tehui.addProperty("status", phone != null
				&& signups.stream().anyMatch(s -> Store.str(s, "phone").equals(phone)) ? 1 : 0);
		return tehui;
	}

	/** 同城设计师, 关注多的在前; status 1 = phone 的用户已关注 */
	static JsonArray designers(Store store, JsonObject h, String phone) {
		JsonObject user = phone == null ? null : store.find("users", "phone", phone);
		String viewer = user == null ? null : Store.str(user, "member_id");
		List<JsonObject> designers = store.rows("designers", d -> Store.str(d, "cid").equals(Store.str(h, "cid")));
		designers.sort((a, b) -> DesignerApi.followers(store, Store.str(b, "uid"))
				- DesignerApi.followers(store, Store.str(a, "uid")));
		JsonArray out = new JsonArray();
		for (JsonObject d : designers.subList(0, Math.min(DETAIL_DESIGNERS, designers.size()))) {
			out.add(DesignerApi.base(store, d, viewer));
		}
		return out;
	}

	/** Base64 编码的坐标 */
	static double coord(ApiServer.Req req, String name) throws ApiServer.Fail {
		try {
			return Double.parseDouble(new String(Base64.getMimeDecoder().decode(req.need(name)),
					StandardCharsets.UTF_8).trim());
		} catch (IllegalArgumentException e) {
			throw new ApiServer.Fail("参数错误 " + name);
		}
	}

	static boolean between(double value, double a, double b) {
		return value >= Math.min(a, b) && value <= Math.max(a, b);
	}

	/** 两点间的球面距离 (米) */
	static double distance(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 按数字逐段比较版本号 ("2" > "1", "1.10" > "1.9"); 非数字的段当 0 */
	static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long d = part(x, i) - part(y, i);
			if (d != 0) {
				return d > 0 ? 1 : -1;
			}
		}
		return 0;
	}

	private static long part(String[] parts, int i) {
		try {
			return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
