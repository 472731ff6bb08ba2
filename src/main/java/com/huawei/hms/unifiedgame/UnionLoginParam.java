/*
 * Mutable input to unionLogin: the panel type, the dialog flag and the third-party accounts to
 * show.
 */
package com.huawei.hms.unifiedgame;

import java.util.List;

public class UnionLoginParam {
    /**
     * Defaults to 0, which equals LoginPanelType.ICON, so an unset type passes unionLogin's check.
     */
    private int loginPanelType;
    private boolean showLoginDialog;
    /**
     * May be null, in which case unionLogin sends an empty account array; the setter stores the
     * given list reference itself.
     */
    private List<ThirdAccountInfo> thirdAccountInfos;

    public int getLoginPanelType() {
        return this.loginPanelType;
    }

    public List<ThirdAccountInfo> getThirdAccountInfos() {
        return this.thirdAccountInfos;
    }

    public boolean isShowLoginDialog() {
        return this.showLoginDialog;
    }

    public void setLoginPanelType(int type) {
        this.loginPanelType = type;
    }

    public void setShowLoginDialog(boolean showLoginDialog) {
        this.showLoginDialog = showLoginDialog;
    }

    public void setThirdAccountInfos(List<ThirdAccountInfo> list) {
        this.thirdAccountInfos = list;
    }
}
