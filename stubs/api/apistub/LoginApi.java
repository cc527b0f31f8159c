package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend API stand-in (see ApiServer). 用户: /Login/getVerifyCode, /Login/memberRegist, /Login/memberLogin, /Login/newPassword,
 * /Login/getUserInfo, /Login/updateUser, /Login/getAllLocation.
 * 表: users, codes, provinces, extra_cities (本模块); 读 cities (Index).
 * 密码按 app 发来的样子存: MD5 的小写十六进制.
 */
class LoginApi {

	/** 验证码类型: 注册 */
	static final int CODE_REGISTER = 3;
	/** 验证码类型: 找回密码 */
	static final int CODE_RESET = 4;

	static final SecureRandom RANDOM = new SecureRandom();

	static void register(ApiServer api) {
		Store store = api.store;

		// 给手机号发验证码(6 位随机数); 每个手机号只留最新的一条, 注册/找回密码/报名都对它
		api.route("/Login/getVerifyCode", req -> {
			String phone = req.need("phone");
			int type = req.getInt("type", 0);
			JsonObject user = store.find("users", "phone", phone);
			if (type == CODE_REGISTER && user != null) {
				throw new ApiServer.Fail("该手机号已注册");
			}
			if (type == CODE_RESET && user == null) {
				throw new ApiServer.Fail("该手机号未注册");
			}
			store.table("codes").remove(store.find("codes", "phone", phone));
			JsonObject code = new JsonObject();
			code.addProperty("phone", phone);
			code.addProperty("type", type);
			code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
			store.table("codes").add(code);
			return new JsonObject();
		});

		// 注册: 验证码对上才建用户
		api.route("/Login/memberRegist", req -> {
			String phone = req.need("usr_phone");
			String psw = req.need("usr_psw");
			if (store.find("users", "phone", phone) != null) {
				throw new ApiServer.Fail("该手机号已注册");
			}
			checkCode(store, phone, CODE_REGISTER, req.get("auth_code"));
			JsonObject user = new JsonObject();
			user.addProperty("member_id", store.nextId("users", "member_id"));
			user.addProperty("phone", phone);
			user.addProperty("psw", psw.toLowerCase());
			for (String field : new String[] { "headPic", "nickName", "email", "monthEarn" }) {
				user.addProperty(field, "");
			}
			user.addProperty("gender", 1);
			for (String field : new String[] { "birthday", "pid", "cid", "province", "city" }) {
				user.addProperty(field, "");
			}
			store.table("users").add(user);
			return new JsonObject();
		});

		// 登录: 密码(MD5)与存的比
		api.route("/Login/memberLogin", req -> {
			JsonObject user = store.find("users", "phone", req.need("usr_phone"));
			if (user == null) {
				throw new ApiServer.Fail("该手机号未注册");
			}
			if (!Store.str(user, "psw").equalsIgnoreCase(req.need("usr_psw"))) {
				throw new ApiServer.Fail("密码错误");
			}
			JsonObject out = new JsonObject();
			out.addProperty("member_id", user.get("member_id").getAsInt());
			out.addProperty("phone", Store.str(user, "phone"));
			out.addProperty("headPic", Store.str(user, "headPic"));
			return out;
		});

		// 找回密码: 验证码对上才换密码
		api.route("/Login/newPassword", req -> {
			String phone = req.need("phone");
			JsonObject user = store.find("users", "phone", phone);
			if (user == null) {
				throw new ApiServer.Fail("该手机号未注册");
			}
			String psw = req.need("newPassword");
			checkCode(store, phone, CODE_RESET, req.get("auth_code"));
			user.addProperty("psw", psw.toLowerCase());
			return new JsonObject();
		});

		api.route("/Login/getUserInfo", req -> {
			JsonObject user = user(store, req.need("uid"));
			JsonObject out = new JsonObject();
			out.addProperty("member_id", user.get("member_id").getAsInt());
			for (String field : new String[] { "phone", "headPic", "nickName", "email", "monthEarn" }) {
				out.addProperty(field, Store.str(user, field));
			}
			out.addProperty("gender", (int) Store.num(user, "gender"));
			for (String field : new String[] { "birthday", "province", "city", "pid", "cid" }) {
				out.addProperty(field, Store.str(user, field));
			}
			return out;
		});

		// 改资料; 带了头像就存下, 答头像的地址(没传为空)
		api.route("/Login/updateUser", req -> {
			JsonObject user = user(store, req.need("uid"));
			String pic = "";
			List<byte[]> pics = req.files.get("pic[]");
			if (pics != null && !pics.isEmpty()) {
				pic = api.keepUpload(pics.get(0), "jpg");
				user.addProperty("headPic", pic);
			}
			for (String field : new String[] { "nickName", "email", "monthEarn", "birthday" }) {
				if (req.get(field) != null) {
					user.addProperty(field, req.get(field));
				}
			}
			user.addProperty("gender", req.getInt("gender", (int) Store.num(user, "gender")));
			if (req.get("pid") != null && req.get("cid") != null) {
				JsonObject province = store.find("provinces", "pid", req.get("pid"));
				JsonObject city = city(store, req.get("cid"));
				user.addProperty("pid", req.get("pid"));
				user.addProperty("cid", req.get("cid"));
				user.addProperty("province", province == null ? "" : Store.str(province, "name"));
				user.addProperty("city", city == null ? "" : Store.str(city, "cityName"));
			}
			JsonObject out = new JsonObject();
			out.addProperty("pic", pic);
			return out;
		});

		// 省与其下的城市; type=3 时城市再带县/区
		api.route("/Login/getAllLocation", req -> {
			boolean withDistricts = req.getInt("type", 0) == 3;
			List<JsonObject> cities = allCities(store);
			JsonArray provices = new JsonArray();
			for (JsonObject p : store.rows("provinces", p -> true)) {
				String pid = Store.str(p, "pid");
				JsonArray pCities = new JsonArray();
				for (JsonObject c : cities) {
					if (!Store.str(c, "pid").equals(pid)) {
						continue;
					}
					JsonObject city = new JsonObject();
					city.addProperty("cid", Store.str(c, "cid"));
					city.addProperty("cname", Store.str(c, "cityName"));
					if (withDistricts) {
						JsonArray districts = new JsonArray();
						if (c.has("districts")) {
							for (JsonElement e : c.getAsJsonArray("districts")) {
								JsonObject d = new JsonObject();
								d.addProperty("did", Store.str(e.getAsJsonObject(), "aid"));
								d.addProperty("dname", Store.str(e.getAsJsonObject(), "describe"));
								districts.add(d);
							}
						}
						city.add("district", districts);
					}
					pCities.add(city);
				}
				JsonObject provice = new JsonObject();
				provice.addProperty("pid", pid);
				provice.addProperty("name", Store.str(p, "name"));
				provice.add("cities", pCities);
				provices.add(provice);
			}
			JsonObject out = new JsonObject();
			out.add("provices", provices);
			return out;
		});
	}

	/** 该手机号最新的验证码须是这个类型、这个码; 用过即作废 */
	static void checkCode(Store store, String phone, int type, String authCode) throws ApiServer.Fail {
		JsonObject code = store.find("codes", "phone", phone);
		if (code == null || (int) Store.num(code, "type") != type || !Store.str(code, "code").equals(authCode)) {
			throw new ApiServer.Fail("验证码错误");
		}
		store.table("codes").remove(code);
	}

	static JsonObject user(Store store, String uid) throws ApiServer.Fail {
		JsonObject user = store.find("users", "member_id", uid);
		if (user == null) {
			throw new ApiServer.Fail("用户不存在");
		}
		return user;
	}

	/** Index 的城市, 再加只用于选地点的城市 */
	static List<JsonObject> allCities(Store store) {
		List<JsonObject> cities = new ArrayList<>(store.rows("cities", c -> true));
		cities.addAll(store.rows("extra_cities", c -> true));
		return cities;
	}

	static JsonObject city(Store store, String cid) {
		for (JsonObject c : allCities(store)) {
			if (Store.str(c, "cid").equals(cid)) {
				return c;
			}
		}
		return null;
	}
}
