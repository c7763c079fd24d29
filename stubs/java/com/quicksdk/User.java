/* Stand-in for QuickSDK (outside code no registry serves): a small working stand-in, written from its callers. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {

    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Sdk.getInstance().factory.adtUser().login(activity);
    }

    public void logout(Activity activity) {
        Sdk.getInstance().factory.adtUser().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Sdk.getInstance().factory.adtUser().setGameRoleInfo(activity, roleInfo, isCreateRole);
    }
}
