/*
 * Two outcomes, sent to Unity by name under the enOperateResult key.
 */
package com.plugin.e;

public enum enOperateResult {
    enOperateResult_OK,
    enOperateResult_Fail
}
