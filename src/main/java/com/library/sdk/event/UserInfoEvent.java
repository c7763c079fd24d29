/*
 * Holds the role, server, party and profile fields of a user info event, each read as a string
 * from a JSON object. The constructor passes the JSON to the base class first and then calls
 * decode on the same object. By the time construction finishes, every field below has been
 * assigned from its key.
 */
package com.library.sdk.event;

import com.plugin.Utils;
import com.plugin.a.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEvent extends BaseEvent {

    public UserInfoEvent(JSONObject jData)throws JSONException
    {
        super(jData);
        // decode is called here, after super, so all fields are filled before the constructor
        // returns, whatever the base constructor did with the same JSON.
        decode(jData);
    }

    //提交用户信息事件-子类
    //类型
    public String type;
    //角色所在服的ID
    public String serverID;
    //角色所在服的名字
    public String serverName;
    //角色名称
    public String gameRoleName;
    //角色ID
    public String gameRoleID;
    //用户所拥有的虚拟币数量
    public String gameRoleBalance;
    //角色VIP等级
    public String vipLevel;
    //角色等级
    public String gameRoleLevel;
    //用户所在的帮派名
    public String partyName;
    //角色创建时间
    public String roleCreateTime;
    //帮派ID
    public String partyId;
    //角色性别
    public String gameRoleGender;
    //角色战力
    public String gameRolePower;
    //帮派角色Id
    public String partyRoleId;
    //帮派角色名
    public String partyRoleName;
    //角色职业Id
    public String professionId;
    //角色职业
    public String profession;
    //好友列表
    public String friendlist;

    /**
     * Copies each key into the field of the same name through Utils.SafeGetString. Keys are
     * case-sensitive, so "serverID" and "partyId" must match the sender's casing exactly.
     */
    @Override
    public void decode(JSONObject jData)throws JSONException
    {
        type = Utils.SafeGetString(jData, "type");
        serverID = Utils.SafeGetString(jData, "serverID");
        serverName = Utils.SafeGetString(jData, "serverName");
        gameRoleName = Utils.SafeGetString(jData, "gameRoleName");
        gameRoleID = Utils.SafeGetString(jData, "gameRoleID");
        gameRoleBalance = Utils.SafeGetString(jData, "gameRoleBalance");
        vipLevel = Utils.SafeGetString(jData, "vipLevel");
        gameRoleLevel = Utils.SafeGetString(jData, "gameRoleLevel");
        partyName = Utils.SafeGetString(jData, "partyName");
        roleCreateTime = Utils.SafeGetString(jData, "roleCreateTime");
        partyId = Utils.SafeGetString(jData, "partyId");
        gameRoleGender = Utils.SafeGetString(jData, "gameRoleGender");
        gameRolePower = Utils.SafeGetString(jData, "gameRolePower");
        partyRoleId = Utils.SafeGetString(jData, "partyRoleId");
        partyRoleName = Utils.SafeGetString(jData, "partyRoleName");
        professionId = Utils.SafeGetString(jData, "professionId");
        profession = Utils.SafeGetString(jData, "profession");
        // friendlist is stored as one String field, so any list structure it carries stays encoded
        // inside that string.
        friendlist = Utils.SafeGetString(jData, "friendlist");
    }
}
