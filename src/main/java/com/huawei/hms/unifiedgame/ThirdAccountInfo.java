/*
 * Mutable account entry for union login. The client needs a non-blank name and identifier of at
 * most 32 characters each, unique within the list.
 */
package com.huawei.hms.unifiedgame;

import android.graphics.drawable.Drawable;

public class ThirdAccountInfo {
    /**
     * Must be a BitmapDrawable, because the client casts it and then PNG-encodes its bitmap; any
     * other Drawable ends the call with INTERNAL_ERROR.
     */
    private Drawable accountIcon;
    private String accountIdentifier;
    private String accountName;

    public Drawable getAccountIcon() {
        return this.accountIcon;
    }

    public String getAccountIdentifier() {
        return this.accountIdentifier;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountIcon(Drawable drawable) {
        this.accountIcon = drawable;
    }

    public void setAccountIdentifier(String accountIdentifier) {
        this.accountIdentifier = accountIdentifier;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
