/*
 * One SDK type, whose name BaseResult writes under enSDKType.
 */
package com.plugin.e;

public enum enSDKType {
    enSDKType_BTChunWan;

    /**
     * The constant's name, e.g. "enSDKType_BTChunWan".
     */
    public String getSdkType() {
        return name();
    }
}
