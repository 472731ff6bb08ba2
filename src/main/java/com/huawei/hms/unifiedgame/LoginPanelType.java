/*
 * Allowed loginPanelType values; unionLogin rejects any other integer with PARAM_ERROR.
 */
package com.huawei.hms.unifiedgame;

public final class LoginPanelType {
    public static final int BUTTON = 1;
    public static final int ICON = 0;

    private LoginPanelType() {
    }
}
