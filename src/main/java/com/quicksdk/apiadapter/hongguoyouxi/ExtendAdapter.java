/*
 * Answers QuickSDK's extended function calls; only funcTypes 105 and 106 are supported. Each entry
 * point sends both funcTypes to one real-name routine. That routine builds a JSON of uid, age and
 * the adult flag from values stored earlier by setAdultChannel and setAgeChannel, and passes it to
 * a callback when one is given. It then writes realName and age into the user info and forwards
 * that user info to plugin 10086. Until the setters are called, the flag is false and the age is
 * 0.
 */
package com.quicksdk.apiadapter.hongguoyouxi;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {

	/**
	 * Copied from ActivityAdapter.tag when the single instance is built; if that happens before
	 * onApplicationInit, this tag stays empty.
	 */
	private String tag = ActivityAdapter.tag;

	/**
	 * 设置成人渠道标志，实名信息中作为 realName 上报
	 */
	public void setAdultChannel(boolean adultChannel) {
		this.adultChannel = adultChannel;
		Log.d(tag, "adultChannel=======" + adultChannel);
	}

	/**
	 * 设置年龄，实名信息中作为 age 上报
	 */
	public void setAgeChannel(int ageChannel) {
		this.ageChannel = ageChannel;
		Log.d(tag, "ageChannel=======" + ageChannel);
	}

	/**
	 * funcTypes 105 and 106 act alike, and the result always comes back as "". Real-name data reaches
	 * callers only through the callback and plugin 10086.
	 */
	@Override
	public String callFunction(final Activity activity, int funcType) {
		Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		switch (funcType) {

		case 105:
		case 106:
			getVerifiedInfo(activity, null);
			break;
		}
		return "";
	}

	@Override
	public boolean isFunctionSupported(int funcType) {
		Log.d(tag, "isSupportedFunc&&&&&&&&&&&&&&&&funcType===" + funcType);
		if (funcType == 105) {
			return true;
		}
		if( funcType == 106){
			return true;
		}
		return false;
	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.adapter;
	}
	private static class AdapterHolder {
		private static ExtendAdapter adapter = new ExtendAdapter();
	}

	// 成人渠道标志
	private boolean adultChannel ;

	// 年龄
	private int ageChannel;

	// 组装实名信息并回调，同时写入用户信息
	private void getVerifiedInfo(final Activity activity, final BaseCallBack callBack) {
		String retMsg = "";

		int age = ageChannel;
		boolean realName = adultChannel;
		// resumeGame is reported as true on every call.
		boolean resumeGame = true;

        JSONObject data = new JSONObject();
        try {
			// getUID is read before any key is written, so the user info for this activity must
			// already exist in UserAdapter.
			data.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
			data.put("age", age);
			data.put("realName", realName);
			data.put("resumeGame", resumeGame);
			data.put("other", "");
		} catch (JSONException e) {

		} finally {
			// Running in finally, this keeps whatever keys were written before a JSONException,
			// possibly none.
			retMsg = data.toString();
		}
		Log.d(tag, retMsg);

		if (callBack != null) {
			callBack.onSuccess(data); // 回调结果是实名信息的 JSON 对象
		}

		// These writes come after the callback, so a callback that reads the user info still sees
		// the previous realName and age.
		UserAdapter.getInstance().getUserInfo(activity).setRealName(realName ? "1" : "0");
		// Age collapses to two values, e.g. 20 becomes "18" while 17, or the default 0, becomes
		// "0".
		UserAdapter.getInstance().getUserInfo(activity).setAge((age >= 18 ? "18" : "0") );
		// 将更新后的用户信息交给插件
		Extend.getInstance().callPlugin(activity, 10086,
				UserAdapter.getInstance().getUserInfo(activity));
	}

	@Override
	public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
		Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		switch (funcType) {
			case 105:
			case 106:
				// params are ignored, and no callback is passed, so only the user info update and
				// plugin call take effect.
				getVerifiedInfo(activity, null);
				break;
		}
	}

	@Override
	public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params) {
		Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		switch (funcType) {
			case 105:
			case 106:
				// Only entry point that passes a callback; params are still unused.
				getVerifiedInfo(activity, callBack);
				break;
		}
	}
}
