/*
 * Sends login-related analytics events through AnalyticsEvents, most with a HashMap of parameters
 * that carries the account name under "name". Event names come from the constants at the top,
 * which are decoded once when the class is loaded. reportLogout instead takes its event name from
 * the caller.
 */
package com.common.account.utils;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.common.utils.AnalyticsEvents;

import app.crypto.XorDecoder;

import java.util.HashMap;
import java.util.List;

public class LoginEventReporter {
	public static final String EVENT_ERROR_CODE = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
	public static final String EVENT_LOGOUT = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
	public static final String EVENT_NAME_ONLY = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
	public static final String EVENT_LOGIN_SUCCESS = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
	public static final String EVENT_ERROR = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
	public static final String EVENT_ERROR_MSG = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
	public static final String EVENT_REGISTER = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
	public static final String EVENT_LOGIN_START = XorDecoder.decodeXor(new byte[]{}, new byte[]{});
	public static final String EVENT_LOGIN_FAIL = XorDecoder.decodeXor(new byte[]{}, new byte[]{});

	/**
	 * 上报登录成功
	 */
	public static void reportLoginSuccess(String accountName, LoginResultBean loginResultBean) {
		final HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("name", accountName);

		// A null loginResultBean throws here. If its data is null, the event carries only the
		// name.
		LoginDateBean data = loginResultBean.getData();
		if (data != null) {
			hashMap.put(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), data.getUserId());

			List<LoginAccountInfo> accountInfoList = data.getAccountInfo();
			if (accountInfoList != null && !accountInfoList.isEmpty()) {
				// Only the first account entry is read, and its open id is added only when
				// non-empty, so a null or empty list leaves the key out.
				String openId = accountInfoList.get(0).getOpenId();

				if (!TextUtils.isEmpty(openId)) {
					hashMap.put("_open_id", openId);
				}
			}
		}

		AnalyticsEvents.logEventWithParams(EVENT_LOGIN_SUCCESS, hashMap, 1);
	}

	/**
	 * Unlike the other reporters, this sends no parameter map, only the given event name with the
	 * value 1.
	 */
	public static void reportLogout(String eventName) {
		AnalyticsEvents.logEventWithValue(eventName, 1);
	}

	/**
	 * 上报error_msg
	 */
	public static void reportError(String accountName, String errorMsg) {
		final HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("name", accountName);
		hashMap.put("error_msg", errorMsg);

		AnalyticsEvents.logEventWithParams(EVENT_ERROR_MSG, hashMap, 1);
	}
	/**
	 * 上报仅有事件名称的事件
	 */
	public static void reportEvent(String accountName) {
		final HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("name", accountName);

		AnalyticsEvents.logEventWithParams(EVENT_NAME_ONLY, hashMap,1);
	}

	/**
	 * Sends the same name and error_msg pair as reportError, but under EVENT_ERROR instead of
	 * EVENT_ERROR_MSG, so the two are counted as separate events.
	 */
	public static void reportFailure(String accountName, String errorMsg) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("name", accountName);
		map.put("error_msg", errorMsg);

		AnalyticsEvents.logEventWithParams(EVENT_ERROR, map, 1);
	}
}
