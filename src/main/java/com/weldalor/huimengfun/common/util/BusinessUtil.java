/*
 * Shared helpers for screens: they check whether a city or location was stored in the application,
 * normalize place names, open detail, search and list screens by passing extras maps to
 * SystemUtil.gotoActivity, and adjust follow counts. The sign-up and follow actions branch on the
 * user. With a logged-in user they run a background task and invoke the optional OnFinal callback
 * only after success. Without one they open the sign-up or login screen instead.
 */
package com.weldalor.huimengfun.common.util;

import android.app.Activity;
import android.content.Intent;

import com.weldalor.core.util.ToastUtil;
import com.weldalor.huimengfun.HMFunApplication;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.City;
import com.weldalor.huimengfun.model.LocationInfo;
import com.weldalor.huimengfun.model.PlainModel;
import com.weldalor.huimengfun.model.UserInfo;
import com.weldalor.huimengfun.task.DesignerFocusTask;
import com.weldalor.huimengfun.task.GoOrLoanSignupTask;
import com.weldalor.huimengfun.task.IResultListener;
import com.weldalor.huimengfun.ui.NewHomePageActivity;
import com.weldalor.huimengfun.ui.designer.DesignerDetailActivity;
import com.weldalor.huimengfun.ui.groupon.GoOrLoanSignupActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseDetailActivity;
import com.weldalor.huimengfun.ui.newhouse.NewHouseSearchActivity;
import com.weldalor.huimengfun.ui.second.SecondDetailActivity;
import com.weldalor.huimengfun.ui.user.LoginActivity;
import com.weldalor.huimengfun.ui.user.MyFavBrowserActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BusinessUtil {

	/**
	 * True only when the application returns a stored City; no other field of it is checked.
	 */
	public static boolean checkLocCity() {
		City city = HMFunApplication.getInstance().restoreCity();
		if (city == null) {
			return false;
		}
		return true;
	}

	public static boolean checkLocation() {
		LocationInfo location = HMFunApplication.getInstance()
				.restoreLocateInfo();
		if (location == null) {
			return false;
		}
		return true;
	}

	/**
	 * Each pattern is anchored with $, so only a trailing character is stripped, and the three
	 * passes run in sequence. A name ending in the second suffix followed by the first loses both
	 * characters. A null name throws NullPointerException.
	 */
	public static String parseName(String name) {
		name = name.replaceAll("市$", "");
		name = name.replaceAll("县$", "");
		name = name.replaceAll("区$", "");
		return name;
	}

	private static final String[] SPECIAL_CITY = new String[] { "北京", "上海", "重庆",
			"天津", "香港", "澳门", "台湾" };

	/**
	 * Returns the matched prefix itself rather than the input, so any string starting with a
	 * listed name collapses to that name. Other strings come back unchanged. The input must not be
	 * null.
	 */
	public static String getSpecialCity(String cityStr) {
		for (String sp : SPECIAL_CITY) {
			if (cityStr.startsWith(sp)) {
				return sp;
			}
		}

		return cityStr;
	}

	/**
	 * The extras keys are the contract with the opened screen, so renaming one here means matching
	 * the key where that screen reads it.
	 */
	public static void goSearchActivity(Activity oldAct, int dataType) {
		Map<String, Serializable> parms = new HashMap<String, Serializable>();
		parms.put("dataType", dataType);
		SystemUtil.gotoActivity(oldAct, NewHouseSearchActivity.class, false,
				parms);
	}

	/**
	 * Puts the id and thumbnail under "houseId" and "houseThumbPic", the same keys that
	 * gotoNewHouseDetail uses for a different target screen.
	 */
	public static void gotoSecondDetail(Activity oldAct, int hid,
			String thumbPic) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("houseId", hid);
		params.put("houseThumbPic", thumbPic);
		SystemUtil.gotoActivity(oldAct, SecondDetailActivity.class, false,
				params);

	}

	public static void gotoNewHouseDetail(Activity oldAct, int hid,
			String thumbPic) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("houseId", hid);
		params.put("houseThumbPic", thumbPic);
		SystemUtil.gotoActivity(oldAct, NewHouseDetailActivity.class, false,
				params);
	}

	public static void gotoDesignerDetail(Activity oldAct, int designerId) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("designerId", designerId);
		SystemUtil.gotoActivity(oldAct, DesignerDetailActivity.class, false,
				params);
	}

	public static void goFavBrowserActivity(Activity oldAct, int dataType) {
		Map<String, Serializable> parms = new HashMap<String, Serializable>();
		parms.put("dataType", dataType);
		SystemUtil.gotoActivity(oldAct, MyFavBrowserActivity.class, false,
				parms);
	}

	/**
	 * 打开主Activity
	 */
	public static void openMainUI(Activity oldAct) {
		// CLEAR_TOP removes any activities above an existing home screen in the task. Finishing
		// the caller afterwards keeps it off the back stack too.
		Intent main = new Intent(oldAct, NewHomePageActivity.class);

		main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		oldAct.startActivity(main);
		oldAct.finish();
	}

	/**
	 * Parses the count with Integer.parseInt, so a non-numeric or empty string throws
	 * NumberFormatException. For example, "12" with increase false gives "11".
	 */
	public static String incrementCountByStr(String originCount, boolean increase) {
		int followCount = Integer.parseInt(originCount);
		if (increase) {
			followCount++;
			return String.valueOf(followCount);
		} else {
			followCount--;
			return String.valueOf(followCount);
		}
	}

	public static int incrementCount(int originCount, boolean increase) {
		if (increase) {
			return originCount + 1;
		} else {
			return originCount - 1;
		}

	}

	/**
	 * Callback run after a sign-up or follow request reports success. It is not called on error or
	 * when the user is redirected.
	 */
	public interface OnFinal {
		public void onFinal();
	}

	public static void joinGroupon(final Activity activity, UserInfo user,
			int grouponId, int type) {
		// Passes a null OnFinal, so only the success toast follows a completed sign-up.
		joinGroupon(activity, user, grouponId, type, null);
	}

	public static void joinGroupon(final Activity activity, UserInfo user,
			int grouponId, int type, final OnFinal mOnFinal) {

		// A null user means not logged in. That case skips the request and opens the sign-up form
		// with grouponId and signType, so the user can enter details there.
		if (user != null) {
			GoOrLoanSignupTask task = new GoOrLoanSignupTask(activity,
					R.string.loading, grouponId, user.getPhone(), type, 1,
					null, null, new IResultListener<PlainModel>() {

						@Override
						public void onSuccess(PlainModel result) {
							ToastUtil.showShort(
									activity.getApplicationContext(),
									R.string.signup_success);
							if (mOnFinal != null) {
								mOnFinal.onFinal();
							}
						}

						@Override
						public void onError(String errMsg) {

						}
					});
			task.execute();

		} else {
			Map<String, Serializable> parms = new HashMap<String, Serializable>();
			parms.put("grouponId", grouponId);
			parms.put("signType", type);
			SystemUtil.gotoActivity(activity, GoOrLoanSignupActivity.class,
					false, parms);
		}

	}

	public static void doFollow(final Activity activity, UserInfo user,
			String designerId, int followType, final OnFinal mOnFinal) {
		// Logged in: the task sends the member id, designer id and followType, and OnFinal runs
		// only on success. Otherwise the login screen opens with an empty extras map.
		if (user != null) {
			DesignerFocusTask task = new DesignerFocusTask(activity,
					R.string.loading, user.getMember_id(), designerId,
					followType, new IResultListener<PlainModel>() {
						@Override
						public void onSuccess(PlainModel result) {
							if (mOnFinal != null) {
								mOnFinal.onFinal();
							}
						}

						@Override
						public void onError(String errMsg) {

						}
					});

			task.execute();
		} else {
			Map<String, Serializable> parms = new HashMap<String, Serializable>();
			SystemUtil.gotoActivity(activity, LoginActivity.class, false, parms);

		}

	}
}
