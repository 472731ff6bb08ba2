// Stand-in for HMS's account sign-in service; the answers are what a test sets, the defaults those of a user not yet signed in.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /** The failure of parseAuthResultFromIntent; null signs in. */
    public static Exception parseFailure;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task parseAuthResultFromIntent(Intent intent) {
        return Task.answer(parseFailure, new AuthAccount());
    }
}
