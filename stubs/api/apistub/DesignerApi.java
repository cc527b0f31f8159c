package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the backend API stand-in (see ApiServer). 设计师: 排行、详情、关注、我的关注、我的作品(认证状态)、上传作品、申请认证.
 * 表: designers, follows, auths (本模块); 读 users (Login).
 */
class DesignerApi {

	/** auths.status / myOpus 的 status */
	static final int CERTIFIED = 1;
	static final int NOT_CERTIFIED = -2;
	static final int UNDER_REVIEW = -3;

	static void register(ApiServer api) {
		Store store = api.store;

		api.route("/Designers/getDesignersCount", req -> store.cityCount("designers", req.need("city")));

		// 排行: 按关注人数从多到少, 分页; status 1 = 查看者(uid)已关注
		api.route("/Designers/designersList", req -> {
			String city = req.need("city");
			String viewer = req.get("uid");
			List<JsonObject> designers = store.rows("designers", d -> Store.str(d, "cid").equals(city));
			designers.sort((a, b) -> {
				int byFollowers = followers(store, Store.str(b, "uid")) - followers(store, Store.str(a, "uid"));
				return byFollowers != 0 ? byFollowers
						: Integer.compare((int) Store.num(a, "uid"), (int) Store.num(b, "uid"));
			});
			JsonArray out = new JsonArray();
			for (JsonObject d : Store.page(designers, req.getInt("page", 1))) {
				out.add(base(store, d, viewer));
			}
			return out;
		});

		api.route("/Designers/designerDetail", req -> {
			JsonObject d = designer(store, req.need("uid"));
			String uid = Store.str(d, "uid");
			JsonObject detail = new JsonObject();
			detail.addProperty("thumb", Store.str(d, "icon"));
			for (String field : new String[] { "name", "sext", "address", "goodat", "special", "intro", "company",
					"phone" }) {
				detail.addProperty(field, Store.str(d, field));
			}
			detail.addProperty("count", String.valueOf(followers(store, uid)));
			detail.addProperty("status", follows(store, req.get("owerId"), uid) ? 1 : 0);
			detail.add("zuopin", works(d));
			return detail;
		});

		// 关注(type 1) / 取消关注(type 2); 回答设计师的新状态
		api.route("/Designers/designerFocusOn", req -> {
			String fid = req.need("fid");
			JsonObject d = designer(store, req.need("tid"));
			String tid = Store.str(d, "uid");
			if (store.find("users", "member_id", fid) == null) {
				throw new ApiServer.Fail("用户不存在");
			}
			int type = req.getInt("type", 0);
			if (type == 1) {
				if (follows(store, fid, tid)) {
					throw new ApiServer.Fail("已关注该设计师");
				}
				JsonObject follow = new JsonObject();
				follow.addProperty("fid", Integer.parseInt(fid));
				follow.addProperty("tid", tid);
				store.table("follows").add(follow);
			} else if (type == 2) {
				JsonArray follows = store.table("follows");
				boolean removed = false;
				for (int i = follows.size() - 1; i >= 0; i--) {
					JsonObject f = follows.get(i).getAsJsonObject();
					if (Store.str(f, "fid").equals(fid) && Store.str(f, "tid").equals(tid)) {
						follows.remove(i);
						removed = true;
					}
				}
				if (!removed) {
					throw new ApiServer.Fail("未关注该设计师");
				}
			} else {
				throw new ApiServer.Fail("关注类型错误");
			}
			return base(store, d, fid);
		});

		// 我关注的设计师, 先关注的在前
		api.route("/Designers/myDesignerFocus", req -> {
			String uid = req.need("uid");
			JsonArray out = new JsonArray();
			for (JsonObject f : store.rows("follows", f -> Store.str(f, "fid").equals(uid))) {
				JsonObject d = store.find("designers", "uid", Store.str(f, "tid"));
				if (d != null) {
					out.add(base(store, d, uid));
				}
			}
			return out;
		});

		// 整个回答即 CertifiedData: 1 已认证(设计师), -3 认证申请中, -2 未认证
		api.route("/Designers/myOpus", req -> {
			String uid = req.need("uid");
			JsonObject d = store.find("designers", "uid", uid);
			if (d != null) {
				JsonObject city = store.find("cities", "cid", Store.str(d, "cid"));
				return certified(d, req.getInt("uid", 0), Store.str(city == null ? d : city, "cityName"),
						Store.str(d, "address"));
			}
			JsonObject auth = store.find("auths", "uid", uid);
			if (auth == null) {
				return new ApiServer.Reply(NOT_CERTIFIED, "未认证", null);
			}
			int status = (int) Store.num(auth, "status");
			JsonObject model = certified(auth, req.getInt("uid", 0), Store.str(auth, "city"), Store.str(auth, "place"));
			return status == CERTIFIED ? model : new ApiServer.Reply(status, "认证申请中", model);
		});

		// 上传作品: 图片存下并以 URL 回给作品
		api.route("/Designers/addOpus", req -> {
			String uid = req.need("uid");
			JsonObject owner = store.find("designers", "uid", uid);
			if (owner == null) {
				owner = store.find("auths", "uid", uid);
			}
			if (owner == null) {
				throw new ApiServer.Fail("未认证的设计师");
			}
			JsonObject work = work(api, req, req.need("showName"), "");
			if (!owner.has("works")) {
				owner.add("works", new JsonArray());
			}
			owner.getAsJsonArray("works").add(work);
			return showPic(work);
		});

		// 申请认证: auths 行(认证申请中), 带第一个作品
		api.route("/Designers/designerAuth", req -> {
			String uid = req.need("uid");
			if (store.find("designers", "uid", uid) != null) {
				throw new ApiServer.Fail("已是认证设计师");
			}
			if (store.find("auths", "uid", uid) != null) {
				throw new ApiServer.Fail("认证申请中，请勿重复提交");
			}
			if (store.find("users", "member_id", uid) == null) {
				throw new ApiServer.Fail("用户不存在");
			}
			JsonObject auth = new JsonObject();
			auth.addProperty("uid", Integer.parseInt(uid));
			auth.addProperty("status", UNDER_REVIEW);
			for (String field : new String[] { "city", "name", "place", "special", "company", "intro", "showName",
					"describe", "style" }) {
				auth.addProperty(field, req.get(field) == null ? "" : req.get(field));
			}
			JsonArray works = new JsonArray();
			works.add(work(api, req, req.need("showName"), auth.get("describe").getAsString()));
			auth.add("works", works);
			store.table("auths").add(auth);
			return new JsonObject();
		});
	}

	static JsonObject designer(Store store, String uid) throws ApiServer.Fail {
		JsonObject d = store.find("designers", "uid", uid);
		if (d == null) {
			throw new ApiServer.Fail("设计师不存在");
		}
		return d;
	}

	/** 关注人数 = follows 里这个设计师的行数 */
	static int followers(Store store, String uid) {
		return store.rows("follows", f -> Store.str(f, "tid").equals(uid)).size();
	}

	static boolean follows(Store store, String fid, String tid) {
		return fid != null && !store.rows("follows", f -> Store.str(f, "fid").equals(fid)
				&& Store.str(f, "tid").equals(tid)).isEmpty();
	}

	/** DesignerBaseInfo */
	static JsonObject base(Store store, JsonObject d, String viewer) {
		String uid = Store.str(d, "uid");
		JsonObject row = new JsonObject();
		row.addProperty("uid", uid);
		row.addProperty("name", Store.str(d, "name"));
		row.addProperty("icon", Store.str(d, "icon"));
		row.addProperty("style", Store.str(d, "style"));
		row.addProperty("focus", String.valueOf(followers(store, uid)));
		row.addProperty("status", follows(store, viewer, uid) ? 1 : 0);
		return row;
	}

	/** ShowPicInfo: 作品名、简介、图片数与图片 */
	static JsonObject showPic(JsonObject work) {
		JsonObject pic = new JsonObject();
		pic.addProperty("showname", Store.str(work, "showname"));
		pic.addProperty("describes", Store.str(work, "describes"));
		JsonArray image = work.has("image") ? work.getAsJsonArray("image") : new JsonArray();
		pic.addProperty("pic_count", image.size());
		pic.add("image", image);
		return pic;
	}

	static JsonArray works(JsonObject owner) {
		JsonArray out = new JsonArray();
		if (owner.has("works")) {
			for (JsonElement w : owner.getAsJsonArray("works")) {
				out.add(showPic(w.getAsJsonObject()));
			}
		}
		return out;
	}

	/** CertifiedModel: 设计师行或 auths 行的资料, 第一个作品的名称与简介, 及所有作品 */
	static JsonObject certified(JsonObject owner, int uid, String city, String place) {
		JsonArray works = works(owner);
		JsonObject first = works.size() > 0 ? works.get(0).getAsJsonObject() : new JsonObject();
		JsonObject model = new JsonObject();
		model.addProperty("city", city);
		model.addProperty("uid", uid);
		model.addProperty("name", Store.str(owner, "name"));
		model.addProperty("place", place);
		model.addProperty("special", Store.str(owner, "special"));
		model.addProperty("company", Store.str(owner, "company"));
		model.addProperty("intro", Store.str(owner, "intro"));
		model.addProperty("describe", Store.str(first, "describes"));
		model.addProperty("style", Store.str(owner, "style"));
		model.addProperty("showName", Store.str(first, "showname"));
		model.add("zuopin", works);
		return model;
	}

	/** 一个作品, 上传的图片(pic[]) 存下并以 URL 记下 */
	static JsonObject work(ApiServer api, ApiServer.Req req, String showName, String describes) throws ApiServer.Fail {
		List<byte[]> pics = req.files.get("pic[]");
		if (pics == null || pics.isEmpty()) {
			throw new ApiServer.Fail("请上传作品图片");
		}
		JsonArray image = new JsonArray();
		for (byte[] pic : pics) {
			JsonObject url = new JsonObject();
			boolean png = pic.length > 3 && pic[1] == 'P' && pic[2] == 'N' && pic[3] == 'G';
			url.addProperty("url", api.keepUpload(pic, png ? "png" : "jpg"));
			image.add(url);
		}
		JsonObject work = new JsonObject();
		work.addProperty("showname", showName);
		work.addProperty("describes", describes);
		work.add("image", image);
		return work;
	}
}
