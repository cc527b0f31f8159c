/*
 * Wraps BaseHttpApi's get and post calls with a connectivity check and translates their
 * exceptions. Each method first asks DeviceUtil whether the network is available and throws
 * NetworkUnavailableException without sending anything if it is not. Any exception from the
 * underlying call is rethrown as HtppApiException with the original as its cause. This lets
 * callers such as the async tasks tell "offline" apart from "request failed".
 */
package com.weldalor.core.http;

import android.content.Context;

import com.weldalor.core.http.exeception.HtppApiException;
import com.weldalor.core.http.exeception.NetworkUnavailableException;
import com.weldalor.core.util.DeviceUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

public class HttpApiAdatper extends BaseHttpApi{

	/**
	 * Held only for the connectivity check.
	 */
	private Context context;
	public HttpApiAdatper(Context ctx) {
		this.context=ctx;
	}
	
	public String getWithString(String url, List<NameValuePair> parmList)
			throws HtppApiException, NetworkUnavailableException {
		// The check sits outside the try, so NetworkUnavailableException reaches the caller as
		// itself and is not wrapped into HtppApiException.
		if(!DeviceUtil.isNetAvailable(context)){
			throw new NetworkUnavailableException("Network Unavailable.");
		}
		try {
			return get(url, parmList);
		} catch (Exception e) {
			throw new HtppApiException("getWithObject occurs exception", e);
		}
	}

	/**
	 * Same as the two-argument form, but passes timeout on to BaseHttpApi.get.
	 */
	public String getWithString(String url, List<NameValuePair> parmList,
			int timeout) throws HtppApiException, NetworkUnavailableException {
		if(!DeviceUtil.isNetAvailable(context)){
			throw new NetworkUnavailableException("Network Unavailable.");
		}
		try {
			return get(url, parmList, timeout);
		} catch (Exception e) {
			throw new HtppApiException("getWithObject occurs exception", e);
		}
	}

	public String postWithString(String url, List<NameValuePair> parmList)
			throws HtppApiException, NetworkUnavailableException {
		if(!DeviceUtil.isNetAvailable(context)){
			throw new NetworkUnavailableException("Network Unavailable.");
		}
		try {
			return post(url, parmList);
		} catch (Exception e) {
			throw new HtppApiException("getWithObject occurs exception", e);
		}
	}

	/**
	 * Sends a multipart body instead of name-value pairs.
	 */
	public String postWithString(String url, MultipartEntity entity)
			throws HtppApiException, NetworkUnavailableException {
		if(!DeviceUtil.isNetAvailable(context)){
			throw new NetworkUnavailableException("Network Unavailable.");
		}
		try {
			return post(url, entity);
		} catch (Exception e) {
			throw new HtppApiException("getWithObject occurs exception", e);
		}
	}
	
	

}
