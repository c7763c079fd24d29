/*
 * Builds the login result handed back through the plugin layer. The constructor derives every
 * value from the login arguments, the device ID, the running Unity activity and fixed constants.
 * decode then writes those values into the given JSON object under its own key names, after the
 * base class has written its part.
 */
package com.library.sdk.result;

import com.library.sdk.SDKConst;
import com.library.sdk.SDKHandle;
import com.plugin.a.BaseResult;
import com.plugin.e.enOperateResult;
import com.plugin.e.enOperateType;
import com.plugin.e.enSDKType;
import com.quicksdk.Extend;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult extends BaseResult {
    protected String userId;
    protected String sessionId;
    protected String accountId;
    protected String deviceId;
    protected String packageName;
    protected String hash;
    protected String language;
    protected String channelType;
    protected String channelVersion;
    protected String timeStamp;
    protected String guid;
    protected String cpext;
    protected String distinct_id;
    protected String packageId;
    protected String loginName;

    public LoginResult(enSDKType apitype, enOperateType newtype, enOperateResult newresult,String userID, String userName, String session) {
        super(apitype, newtype, newresult);
        // Prefixes the user ID, e.g. userID "12345" gives "0-12345". userId below reuses this
        // prefixed value, not the raw argument.
        accountId = "0-" + userID;
        deviceId = SDKHandle.GetDeviceID();
        // Requires UnityPlayer.currentActivity to be set when the result is built, since the
        // package name is read from that activity.
        packageName = UnityPlayer.currentActivity.getPackageName();

        hash = "997";

        language = "zh-Hans";

        loginName = userName;
        userId = accountId;
        sessionId = session;

        // timeStamp reuses the session string, so "timestamp" and "sessionid" in the output JSON
        // carry the same value.
        timeStamp = session;

        cpext = userName;

        channelType = String.valueOf(Extend.getInstance().getChannelType());
        // guid and packageId both take SDKConst.CR_APP_ID.
        guid = SDKConst.CR_APP_ID;
        packageId = SDKConst.CR_APP_ID;
    }

    @Override
    public void decode(JSONObject jData) throws JSONException {
        // The base class writes first, so any key it shares with the puts below ends up holding
        // this class's value.
        super.decode(jData);
        // Output keys differ from the field names in case and spelling, e.g. userid, accountid,
        // sessionid, timestamp and distinctid, so readers must use these keys.
        jData.put("userid", userId);
        jData.put("accountid", accountId);
        jData.put("deviceId", deviceId);
        jData.put("packageName", packageName);
        jData.put("sessionid", sessionId);
        jData.put("hash", hash);
        jData.put("language", language);
        jData.put("channelType", channelType);
        jData.put("timestamp", timeStamp);
        jData.put("guid", guid);
        jData.put("cpext", cpext);
        jData.put("distinctid", distinct_id);
        jData.put("packageId", packageId);
        jData.put("loginName", loginName);
    }
}
