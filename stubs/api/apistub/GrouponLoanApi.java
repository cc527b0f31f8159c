package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Part of the backend API stand-in (see ApiServer). 团购与贷款: /Groupon/getGrouponHouseList, /Groupon/joinGroupon, /Groupon/getMyGroupon,
 * /Loan/loanList, /Loan/getLoanDetails. 表: groupons, signups, loans (本模块);
 * 读 newhouses (Index)、codes 与 users (Login).
 */
class GrouponLoanApi {

	/** signups.type: 团购 */
	static final int TYPE_GROUPON = 1;
	/** signups.type: 贷款 */
	static final int TYPE_LOAN = 2;
	/** joinGroupon 的 status: 1 登录用户直接报名, 2 报名表单(带验证码) */
	static final int MARK_FORM = 2;

	static void register(ApiServer api) {
		Store store = api.store;

		// 城市的团购列表, 连同楼盘; joinCount = 报名数, status 1 = 该手机号已报名
		api.route("/Groupon/getGrouponHouseList", req -> {
			String city = req.need("city");
			String phone = req.get("phone");
			List<JsonObject> groupons = store.rows("groupons", g -> Store.str(g, "cid").equals(city));
			JsonArray out = new JsonArray();
			for (JsonObject g : Store.page(groupons, req.getInt("page", 1))) {
				int gid = g.get("gid").getAsInt();
				JsonObject house = house(store, g);
				JsonObject row = new JsonObject();
				row.addProperty("gid", gid);
				row.addProperty("hid", g.get("hid").getAsInt());
				row.addProperty("name", Store.str(house, "name"));
				row.addProperty("info", Store.str(g, "info"));
				row.addProperty("price", (int) Store.num(house, "price"));
				row.addProperty("unit", Store.str(house, "unit"));
				row.addProperty("joinCount", signups(store, TYPE_GROUPON, gid, null).size());
				row.addProperty("houseCount", (int) Store.num(g, "houseCount"));
				row.addProperty("endDate", Store.str(g, "endDate"));
				row.addProperty("thumb_pic", Store.str(house, "thumb_pic"));
				row.addProperty("address", Store.str(house, "address"));
				row.addProperty("status", phone == null || phone.isEmpty() ? 0
						: signups(store, TYPE_GROUPON, gid, phone).isEmpty() ? 0 : 1);
				out.add(row);
			}
			return out;
		});

		// 报名团购(type 1, gid) 或申请贷款(type 2, gid 即 bid)
		api.route("/Groupon/joinGroupon", req -> {
			int id = req.getInt("gid", 0);
			String phone = req.need("phone");
			int type = req.getInt("type", 0);
			String authCode = req.get("auth_code");
			if (type == TYPE_GROUPON) {
				if (store.find("groupons", "gid", String.valueOf(id)) == null) {
					throw new ApiServer.Fail("团购不存在");
				}
			} else if (type == TYPE_LOAN) {
				if (store.find("loans", "bid", String.valueOf(id)) == null) {
					throw new ApiServer.Fail("贷款不存在");
				}
			} else {
				throw new ApiServer.Fail("报名类型错误");
			}
			if (authCode != null && !authCode.isEmpty()) {
				// 表单报名: 验证码须是 /Login/getVerifyCode 给这个手机号按报名类型发的
				List<JsonObject> codes = store.rows("codes", c -> Store.str(c, "phone").equals(phone)
						&& (int) Store.num(c, "type") == type);
				if (codes.isEmpty() || !Store.str(codes.get(codes.size() - 1), "code").equals(authCode)) {
					throw new ApiServer.Fail("验证码错误");
				}
			} else if (req.getInt("status", 0) == MARK_FORM) {
				throw new ApiServer.Fail("请输入验证码");
			} else if (store.find("users", "phone", phone) == null) {
				// 直接报名只给登录用户
				throw new ApiServer.Fail("用户不存在");
			}
			if (!signups(store, type, id, phone).isEmpty()) {
				throw new ApiServer.Fail(type == TYPE_GROUPON ? "您已报名该团购" : "您已申请该贷款");
			}
			JsonObject signup = new JsonObject();
			signup.addProperty("phone", phone);
			signup.addProperty("type", type);
			signup.addProperty("id", id);
			signup.addProperty("name", req.get("name") == null ? "" : req.get("name"));
			signup.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			store.table("signups").add(signup);
			return new JsonObject();
		});

		// 我的团购(type 1: 报名的楼盘) / 我的贷款(type 2: 申请的贷款), 新的在前
		api.route("/Groupon/getMyGroupon", req -> {
			String phone = req.need("phone");
			int type = req.getInt("type", TYPE_GROUPON);
			List<JsonObject> mine = store.rows("signups", s -> Store.str(s, "phone").equals(phone)
					&& (int) Store.num(s, "type") == type);
			Collections.reverse(mine);
			JsonArray out = new JsonArray();
			for (JsonObject s : mine) {
				String id = Store.str(s, "id");
				JsonObject row = new JsonObject();
				if (type == TYPE_GROUPON) {
					JsonObject g = store.find("groupons", "gid", id);
					if (g == null) {
						continue;
					}
					JsonObject house = house(store, g);
					row.addProperty("hid", g.get("hid").getAsInt());
					row.addProperty("name", Store.str(house, "name"));
					row.addProperty("price", (int) Store.num(house, "price"));
					row.addProperty("unit", Store.str(house, "unit"));
					row.addProperty("address", Store.str(house, "address"));
					row.addProperty("saletext", Store.str(house, "saletext"));
					row.addProperty("thumb_pic", Store.str(house, "thumb_pic"));
				} else {
					JsonObject loan = store.find("loans", "bid", id);
					if (loan == null) {
						continue;
					}
					row.addProperty("bid", loan.get("bid").getAsInt());
					row.addProperty("type", Store.str(loan, "type"));
					row.addProperty("name", Store.str(loan, "bank"));
					row.addProperty("thumb_pic", Store.str(loan, "image"));
					row.addProperty("addtime", Store.str(s, "addtime"));
				}
				out.add(row);
			}
			return out;
		});

		// 城市的贷款(含方案明细)
		api.route("/Loan/loanList", req -> {
			String city = req.need("city");
			JsonArray out = new JsonArray();
			for (JsonObject loan : store.rows("loans", l -> Store.str(l, "cid").equals(city))) {
				out.add(loan);
			}
			return out;
		});

		api.route("/Loan/getLoanDetails", req -> {
			JsonObject loan = store.find("loans", "bid", req.need("bid"));
			if (loan == null) {
				throw new ApiServer.Fail("贷款不存在");
			}
			return loan;
		});
	}

	/** 团购的楼盘(newhouses 行), 找不到时为空行 */
	static JsonObject house(Store store, JsonObject groupon) {
		JsonObject house = store.find("newhouses", "hid", Store.str(groupon, "hid"));
		return house == null ? new JsonObject() : house;
	}

	/** 某团购/贷款的报名; phone 为 null 时是所有人的 */
	static List<JsonObject> signups(Store store, int type, int id, String phone) {
		return store.rows("signups", s -> (int) Store.num(s, "type") == type && (int) Store.num(s, "id") == id
				&& (phone == null || Store.str(s, "phone").equals(phone)));
	}
}
