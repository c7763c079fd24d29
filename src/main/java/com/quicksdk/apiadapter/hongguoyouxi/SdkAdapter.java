/*
 * Initialises the platform SDK for QuickSDK. init builds the BMApi instance from the bm_game_id
 * config value, registers the switch-account callback and then reports success or failure to
 * QuickSDK's init notifier. exit only reports success. One shared instance comes from a lazy
 * holder, and the other adapters reach the BMApi through getBMApi.
 */
package com.quicksdk.apiadapter.hongguoyouxi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torvenix.bamenshenqi.hostandpluginnews.BMSwitchAccountCallBackListener;
import com.torvenix.sdk.BMApi;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.utility.AppConfig;

public class SdkAdapter implements ISdkAdapter {

	private String tag = ActivityAdapter.tag;

	/**
	 * Stays null until init succeeds in creating it.
	 */
	private BMApi bmApi;

	/**
	 * 初始化平台SDK，游戏ID取自渠道配置 bm_game_id
	 */
	@Override
	public void init(Activity activity) {
		Log.d(tag, "init");
		try {
			// A missing or non-numeric bm_game_id throws here and is reported as an init failure.
			bmApi = BMApi.newInstance(activity,
					Integer.parseInt(AppConfig.getInstance().getConfigValue("bm_game_id")), tag);
			// 平台切换账号后交给 UserAdapter
			BMApi.bmAccountSwitch280(new BMSwitchAccountCallBackListener() {
				@Override
				public void onSwitchAccount(Bundle data) {
					UserAdapter.getInstance().switchAccount(data);
				}
			});
			// Success is reported only after the switch-account callback is set, so the notifier
			// never hears success without it.
			if (QuickSDK.getInstance().getInitNotifier() != null) {
				QuickSDK.getInstance().getInitNotifier().onSuccess();
			}
		} catch (Exception e) {
			printThrowableInfo(e);
			if (QuickSDK.getInstance().getInitNotifier() != null) {
				QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
			}
		}
	}

	/**
	 * 渠道无退出框，直接回调退出成功
	 */
	@Override
	public void exit(Activity activity) {
		Log.d(tag, "exit");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public BMApi getBMApi() {
		return bmApi;
	}

	/**
	 * 打印异常堆栈
	 */
	public static void printThrowableInfo(Throwable e) {
		Log.e(ActivityAdapter.tag, Log.getStackTraceString(e));
	}

	public static SdkAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		/**
		 * The holder class loads on the first getInstance call, which creates the single instance
		 * once under the JVM's class-init locking.
		 */
		private static SdkAdapter adapter = new SdkAdapter();
	}

}
