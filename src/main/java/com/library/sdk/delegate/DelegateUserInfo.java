/*
 * Turns a UserInfoEvent from Unity into a GameRoleInfo by copying every role field one to one. It
 * then stores that object on the SDKHandle and submits it together with the event's type.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.library.sdk.event.UserInfoEvent;
import com.plugin.a.BaseDelegate;
import com.plugin.a.BaseEvent;
import com.quicksdk.entity.GameRoleInfo;

/**
 * 发送用户数据. The role info is kept in the handle's userInfoData, which pay reads.
 */
public class DelegateUserInfo extends BaseDelegate {

    public DelegateUserInfo(SDKHandle handle) {
        super(handle);
    }

    @Override
    public void Execute(BaseEvent event) {
        // The event must be a UserInfoEvent; any other BaseEvent reaching this delegate throws
        // ClassCastException here.
        UserInfoEvent e = (UserInfoEvent) event;
        SDKHandle sdkHandle = (SDKHandle) handle;

        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(e.serverID);
        roleInfo.setServerName(e.serverName);
        roleInfo.setGameRoleName(e.gameRoleName);
        roleInfo.setGameRoleID(e.gameRoleID);
        roleInfo.setGameRoleBalance(e.gameRoleBalance);
        roleInfo.setVipLevel(e.vipLevel);
        roleInfo.setGameRoleLevel(e.gameRoleLevel);
        roleInfo.setPartyName(e.partyName);
        roleInfo.setRoleCreateTime(e.roleCreateTime);
        roleInfo.setPartyId(e.partyId);
        roleInfo.setGameRoleGender(e.gameRoleGender);
        roleInfo.setGameRolePower(e.gameRolePower);
        roleInfo.setPartyRoleId(e.partyRoleId);
        roleInfo.setPartyRoleName(e.partyRoleName);
        roleInfo.setProfessionId(e.professionId);
        roleInfo.setProfession(e.profession);
        roleInfo.setFriendlist(e.friendlist);

        // Assigned before doSubmit, so the role is stored even if the submit call throws.
        sdkHandle.userInfoData = roleInfo;
        sdkHandle.doSubmit(roleInfo, e.type);
    }
}
