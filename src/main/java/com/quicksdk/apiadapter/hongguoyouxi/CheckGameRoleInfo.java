/*
 * Copies four GameRoleInfo fields into a Bundle and reports them to the platform through BMApi:
 * level, role name, server name and server id.
 */
package com.quicksdk.apiadapter.hongguoyouxi;

import android.os.Bundle;

import com.torvenix.sdk.BMApi;
import com.quicksdk.entity.GameRoleInfo;

public class CheckGameRoleInfo {

	/**
	 * 上报角色信息到平台。Nothing is caught: a null roleInfo throws NullPointerException, which
	 * PayAdapter.pay reports as a failed payment.
	 */
	public static void setGameRoleInfo(GameRoleInfo roleInfo) {
		Bundle data = new Bundle();
		data.putString(BMApi.REPORT_GAME_LEVEL, roleInfo.getGameRoleLevel());
		data.putString(BMApi.REPORT_GAME_ROLE, roleInfo.getGameRoleName());
		data.putString(BMApi.REPORT_GAME_SERVIER, roleInfo.getServerName());
		data.putString(BMApi.REPORT_GAME_SERVICEID, roleInfo.getServerID());
		// A static call, so it does not need the BMApi instance that SdkAdapter.init creates.
		BMApi.reportGameUserInfo(data);
	}

}
