/*
 * Handles login, logout, account switch and role reporting for QuickSDK on top of the platform
 * SDK. login shows the platform dialog with one shared listener whose callbacks set userInfo and
 * notify QuickSDK. switchAccount, called from SdkAdapter's callback, replaces userInfo, and logout
 * clears it. The login Bundle's age and realName go to ExtendAdapter.
 */
package com.quicksdk.apiadapter.hongguoyouxi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torvenix.sdk.BMError;
import com.torvenix.sdk.BMLoginCallbackListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class UserAdapter implements IUserAdapter {

	private String tag = ActivityAdapter.tag;

	/**
	 * The signed-in user. null before login and after logout.
	 */
	private UserInfo userInfo;

	/**
	 * Built on the first login's activity and reused: building one registers a logout receiver.
	 */
	private BMLoginCallbackListener loginListener;

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	@Override
	public void login(final Activity activity) {
		Log.d(tag, "login");
		// Later calls skip this block, so the activity captured for onLogout is always the first
		// one given.
		if (loginListener == null) {
			loginListener = new BMLoginCallbackListener(activity) {
				@Override
				public void onLoginSuccess(Bundle data) {
					Log.d(tag, "onLoginSuccess");
					// userInfo is set before the notifier runs, so getUserInfo already returns the
					// new user inside onSuccess.
					userInfo = createUserInfo(data);
					// 实名信息交给 ExtendAdapter，扩展功能105上报
					ExtendAdapter.getInstance().setAgeChannel(data.getInt("age"));
					ExtendAdapter.getInstance().setAdultChannel(data.getBoolean("realName"));
					if (QuickSDK.getInstance().getLoginNotifier() != null) {
						QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
					}
				}

				@Override
				public void onLoginError(BMError msg) {
					Log.e(tag, "onLoginError: " + msg.getCode() + " " + msg.getMessage());
					if (QuickSDK.getInstance().getLoginNotifier() != null) {
						QuickSDK.getInstance().getLoginNotifier().onFailed(msg.getMessage(), "");
					}
				}

				// 平台发出的登出广播
				@Override
				public void onLogout(String uid, String username) {
					Log.d(tag, "onLogout: " + uid);
					// A platform logout clears userInfo and fires the same logout notifier as a
					// logout started by the game.
					logout(activity);
				}
			};
		}
		// Requires SdkAdapter.init to have succeeded first; until then getBMApi returns null and
		// this line throws NullPointerException.
		SdkAdapter.getInstance().getBMApi().bmLogin280Dialog(activity, loginListener);
	}

	@Override
	public void logout(Activity activity) {
		Log.d(tag, "logout");
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	/**
	 * 平台切换账号，新账号成为当前用户
	 */
	public void switchAccount(Bundle data) {
		Log.d(tag, "switchAccount");
		// Replaces the user with no logout in between, so the logout notifier does not fire on a
		// switch.
		userInfo = createUserInfo(data);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(userInfo);
		}
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		Log.d(tag, "setGameRoleInfo isCreateRole=" + isCreateRole);
		CheckGameRoleInfo.setGameRoleInfo(roleInfo);
	}

	// 平台账号 Bundle 转为 UserInfo
	private UserInfo createUserInfo(Bundle data) {
		UserInfo user = new UserInfo();
		// Missing keys give null fields, since Bundle.getString returns null for an absent key.
		user.setUID(data.getString("uid"));
		user.setUserName(data.getString("username"));
		user.setToken(data.getString("token"));
		return user;
	}

	public static UserAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static UserAdapter adapter = new UserAdapter();
	}

}
