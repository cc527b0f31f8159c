package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the backend API stand-in (see ApiServer). 二手房: /Secondhand/getSecondCount, /Secondhand/secondHouse, /Secondhand/getSecondDetail,
 * /Secondhand/getConfig, /Secondhand/issueSecondHouse, /Secondhand/getMyPublishList,
 * /Secondhand/deleteSecondHouse. 表: secondhouses, second_options (本模块); 读 cities (Index)
 * 与 provinces, extra_cities (Login).
 * secondhouses 一行: 列表与详情的字段, 加 uid (发布人, 种子为 0), cid, aid, pid, rooms/hall/toilet (个数),
 * type (用途 id, 即搜索配置的 channel id), lng/lat (数), status (状态文字), addtime.
 */
class SecondhandApi {

	/** 搜索配置里最大的室数 id 是 "五室及以上" */
	static final int ROOMS_AND_MORE = 5;

	static void register(ApiServer api) {
		Store store = api.store;

		api.route("/Secondhand/getSecondCount", req -> store.cityCount("secondhouses", req.need("city")));

		// 城市的二手房, 新的在前; 条件: 名称(小区名或标题), 区域 aid, 总价区间(万, 含低不含高), 室数, 用途
		api.route("/Secondhand/secondHouse", req -> {
			String city = req.need("city");
			String name = req.get("name");
			int area = req.getInt("area", -1);
			int room = req.getInt("room", -1);
			int type = req.getInt("type", -1);
			boolean byPrice = req.get("price_low") != null && req.get("price_hight") != null;
			int low = req.getInt("price_low", 0);
			int high = req.getInt("price_hight", 0);
			Predicate<JsonObject> filter = h -> Store.str(h, "cid").equals(city)
					&& (name == null || name.isEmpty() || Store.str(h, "name").contains(name)
							|| Store.str(h, "hotTitle").contains(name))
					&& (area == -1 || (int) Store.num(h, "aid") == area)
					&& (room == -1 || rooms(h) == room || (room >= ROOMS_AND_MORE && rooms(h) >= room))
					&& (type == -1 || (int) Store.num(h, "type") == type)
					&& (!byPrice || (Store.num(h, "totalPrice") >= low && Store.num(h, "totalPrice") < high));
			JsonArray out = new JsonArray();
			for (JsonObject h : Store.page(newestFirst(store.rows("secondhouses", filter)), req.getInt("page", 1))) {
				JsonObject row = new JsonObject();
				row.addProperty("hid", h.get("hid").getAsInt());
				for (String field : new String[] { "name", "hotTitle", "thumb_pic", "totalPrice" }) {
					row.addProperty(field, Store.str(h, field));
				}
				row.addProperty("room", String.valueOf(rooms(h)));
				row.addProperty("buildingArea", Store.str(h, "buildingArea"));
				row.addProperty("address", Store.str(h, "address"));
				out.add(row);
			}
			return out;
		});

		api.route("/Secondhand/getSecondDetail", req -> {
			JsonObject h = store.find("secondhouses", "hid", req.need("hid"));
			if (h == null) {
				throw new ApiServer.Fail("房源不存在");
			}
			JsonObject out = new JsonObject();
			for (String field : new String[] { "hotTitle", "name", "totalPrice", "buildingArea", "channel" }) {
				out.addProperty(field, Store.str(h, field));
			}
			out.addProperty("room", roomText(h));
			for (String field : new String[] { "whatFloor", "fixStatus", "right", "towards", "buildTime", "facility",
					"publishTime", "describe", "address", "phone", "contact" }) {
				out.addProperty(field, Store.str(h, field));
			}
			out.add("pic_header", h.has("pic_header") ? h.get("pic_header") : new JsonArray());
			return out;
		});

		// 发布用的选项, 按 second_options.kind 分组
		api.route("/Secondhand/getConfig", req -> {
			JsonObject out = new JsonObject();
			for (String kind : new String[] { "facility", "towards", "decorate", "equities", "dwelling_type", "room", "hall",
					"toilet" }) {
				JsonArray items = new JsonArray();
				for (JsonObject o : store.rows("second_options", o -> Store.str(o, "kind").equals(kind))) {
					JsonObject item = new JsonObject();
					item.add("id", o.get("id"));
					item.addProperty("describe", Store.str(o, "describe"));
					items.add(item);
				}
				out.add(kind, items);
			}
			return out;
		});

		// 发布: 存到发布人名下, 图片存下并给出地址; 城市取 cid, 区域取 did
		api.route("/Secondhand/issueSecondHouse", req -> {
			String uid = req.need("uid");
			LoginApi.user(store, uid);
			String cid = req.need("cid");
			int hid = store.nextId("secondhouses", "hid");
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			JsonObject h = new JsonObject();
			h.addProperty("hid", hid);
			h.addProperty("uid", Integer.parseInt(uid));
			h.addProperty("cid", req.getInt("cid", 0));
			h.addProperty("aid", req.getInt("did", 0));
			h.addProperty("pid", req.get("pid") == null ? "" : req.get("pid"));
			h.addProperty("name", req.need("community"));
			h.addProperty("hotTitle", val(req, "house_title"));
			h.addProperty("totalPrice", val(req, "price"));
			h.addProperty("rooms", req.getInt("living_room", 0));
			h.addProperty("hall", req.getInt("hall", 0));
			h.addProperty("toilet", req.getInt("toilet", 0));
			h.addProperty("buildingArea", val(req, "area"));
			h.addProperty("address", val(req, "link_address"));
			h.addProperty("type", req.getInt("property", 0));
			h.addProperty("channel", option(store, "dwelling_type", req.get("property")));
			h.addProperty("whatFloor", val(req, "living_floor") + "/" + val(req, "total_floor") + "层");
			h.addProperty("fixStatus", option(store, "decorate", req.get("decorate")));
			h.addProperty("right", option(store, "equities", req.get("property_right_type")));
			h.addProperty("towards", option(store, "towards", req.get("orientation")));
			h.addProperty("buildTime", val(req, "house_build_year"));
			StringBuilder facility = new StringBuilder();
			for (String id : val(req, "support_facility").split(",")) {
				String describe = option(store, "facility", id);
				if (!describe.isEmpty()) {
					facility.append(facility.length() == 0 ? "" : ",").append(describe);
				}
			}
			h.addProperty("facility", facility.toString());
			h.addProperty("publishTime", now.substring(0, 10));
			h.addProperty("describe", val(req, "house_des"));
			h.addProperty("phone", val(req, "link_phone"));
			h.addProperty("contact", val(req, "link_name"));
			JsonArray pics = new JsonArray();
			List<byte[]> files = req.files.get("pic[]");
			if (files != null) {
				for (byte[] file : files) {
					JsonObject pic = new JsonObject();
					pic.addProperty("pid", hid * 10 + pics.size());
					pic.addProperty("pic", api.keepUpload(file, "jpg"));
					pic.addProperty("desc", "");
					pics.add(pic);
				}
			}
			h.addProperty("thumb_pic", pics.size() == 0 ? "" : Store.str(pics.get(0).getAsJsonObject(), "pic"));
			h.add("pic_header", pics);
			// 表单不带坐标: 放在城市中心, 地图找房才找得到
			JsonObject city = LoginApi.city(store, cid);
			if (city != null) {
				h.addProperty("lng", Store.num(city, "lng"));
				h.addProperty("lat", Store.num(city, "lat"));
			}
			h.addProperty("status", "已发布");
			h.addProperty("addtime", now);
			store.table("secondhouses").add(h);
			JsonObject out = new JsonObject();
			out.addProperty("hid", hid);
			return out;
		});

		api.route("/Secondhand/getMyPublishList", req -> {
			String uid = req.need("uid");
			return mine(store, uid, req.getInt("page", 1));
		});

		// 删掉自己发布的这些房源(pids 逗号分隔), 答剩下的
		api.route("/Secondhand/deleteSecondHouse", req -> {
			String uid = req.need("uid");
			List<String> pids = Arrays.asList(req.need("pids").split(","));
			List<JsonObject> gone = store.rows("secondhouses", h -> Store.str(h, "uid").equals(uid)
					&& pids.contains(Store.str(h, "hid")));
			if (gone.isEmpty()) {
				throw new ApiServer.Fail("房源不存在");
			}
			for (JsonObject h : gone) {
				store.table("secondhouses").remove(h);
			}
			return mine(store, uid, 0);
		});
	}

	/** 该用户发布的房源, 新的在前; page 0 为全部 */
	static JsonArray mine(Store store, String uid, int page) {
		List<JsonObject> rows = newestFirst(store.rows("secondhouses", h -> Store.str(h, "uid").equals(uid)));
		JsonArray out = new JsonArray();
		for (JsonObject h : page == 0 ? rows : Store.page(rows, page)) {
			JsonObject row = new JsonObject();
			row.addProperty("hid", Store.str(h, "hid"));
			row.addProperty("name", Store.str(h, "name"));
			row.addProperty("totalPrice", Store.str(h, "totalPrice"));
			row.addProperty("room", roomText(h));
			row.addProperty("status", Store.str(h, "status"));
			row.addProperty("addtime", Store.str(h, "addtime"));
			out.add(row);
		}
		return out;
	}

	static List<JsonObject> newestFirst(List<JsonObject> rows) {
		rows.sort((a, b) -> Integer.compare(b.get("hid").getAsInt(), a.get("hid").getAsInt()));
		return rows;
	}

	static int rooms(JsonObject h) {
		return (int) Store.num(h, "rooms");
	}

	/** 如 "3室2厅1卫" */
	static String roomText(JsonObject h) {
		return rooms(h) + "室" + (int) Store.num(h, "hall") + "厅" + (int) Store.num(h, "toilet") + "卫";
	}

	/** 发布选项 id 的文字, 没有为空 */
	static String option(Store store, String kind, String id) {
		for (JsonObject o : store.rows("second_options", o -> Store.str(o, "kind").equals(kind))) {
			if (Store.str(o, "id").equals(id)) {
				return Store.str(o, "describe");
			}
		}
		return "";
	}

	static String val(ApiServer.Req req, String name) {
		return req.get(name) == null ? "" : req.get(name);
	}
}
