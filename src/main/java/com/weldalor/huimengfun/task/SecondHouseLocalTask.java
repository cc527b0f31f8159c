/*
 * Background task that fetches the province, city and district tree for the publish-house form.
 * The base CommonAsyncTask takes the raw reply from onDoInBackground, parses it with the type from
 * getParseType, and passes the parsed data to onAfterDoInBackground, as CommonAsyncTaskTest shows
 * for its Probe. The nested classes mirror that tree: SecondLocalInfo holds the provinces, each
 * Provices holds its cities, and each Cities holds its districts.
 */
package com.weldalor.huimengfun.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.api.JsonData;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 发布二手房用的省、市、县/区三级地点（getLocation(type)）。只有成功结果交给 listener
 */
public class SecondHouseLocalTask extends CommonAsyncTask<SecondHouseLocalTask.SecondLocalInfo> {

	/**
	 * May be null; a parsed result is then dropped.
	 */
	private IResultListener<SecondLocalInfo> listener;
	private int type;

	public SecondHouseLocalTask(Context context, int loadingResid, int type,
			IResultListener<SecondLocalInfo> listener) {
		super(context, loadingResid);
		this.type = type;
		this.listener = listener;
	}

	@Override
	public String onDoInBackground() throws NetworkUnavailableException,
			HtppApiException {
		// Returns the reply text unparsed, with type passed through unchanged; parsing happens
		// after this, in the base class.
		return mApplication.getApi().getLocation(type);
	}

	@Override
	public Type getParseType() {
		// The anonymous TypeToken subclass keeps the generic argument at runtime, so the reply is
		// read as a JsonData wrapper whose data is a SecondLocalInfo; with Gson's default naming,
		// renaming a field in the nested classes changes which key it reads.
		return new TypeToken<JsonData<SecondLocalInfo>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackground(SecondLocalInfo data) {
		if (listener != null) {
			listener.onSuccess(data);
		}
	}

	/**
	 * 全部省
	 */
	public static class SecondLocalInfo {
		/**
		 * Has no initializer, so it stays null when the reply has no such key.
		 */
		private ArrayList<Provices> provices;

		public ArrayList<Provices> getProvices() {
			return provices;
		}
	}

	/**
	 * 省：ID、名称及下属城市
	 */
	public static class Provices {
		private String pid;
		private String name;
		private ArrayList<Cities> cities;

		public String getPid() {
			return pid;
		}

		public String getName() {
			return name;
		}

		public ArrayList<Cities> getCities() {
			return cities;
		}
	}

	/**
	 * 市：ID、名称及下属县/区
	 */
	public static class Cities {
		private String cid;
		private String cname;
		/**
		 * Each Cities holds its districts under this singular name, and the list is null when the
		 * reply has none.
		 */
		private ArrayList<Districts> district;

		public String getCid() {
			return cid;
		}

		public String getCname() {
			return cname;
		}

		public ArrayList<Districts> getDistrict() {
			return district;
		}
	}

	/**
	 * 县/区
	 */
	public static class Districts {
		private String did;
		private String dname;

		public String getDid() {
			return did;
		}

		public String getDname() {
			return dname;
		}
	}
}
