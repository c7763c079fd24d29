/*
 * Lists every operate type a delegate can be registered for. BaseEvent maps the incoming text with
 * valueOf, so renaming a constant breaks Unity messages that use the old name.
 */
package com.plugin.e;

/**
 * Operate types. Unity sends the constant's name as the value of "enSDKOperateType".
 */
public enum enOperateType {
    enOperateType_AG_CommonProblem,
    enOperateType_AG_ContactService,
    enOperateType_AG_CountEvent,
    enOperateType_AG_ExitGame,
    enOperateType_AG_FaceBookShare,
    enOperateType_AG_HWQuickAFReport,
    enOperateType_AG_Init,
    enOperateType_AG_Login,
    enOperateType_AG_ShowLogin,
    enOperateType_AG_PriceList,
    enOperateType_AG_Recharge,
    enOperateType_AG_SwitchAccount,
    enOperateType_AG_UserInfo,
    enOperateType_AG_SpecialRecharge,
    enOperateType_AG_BehaviorReport
}
