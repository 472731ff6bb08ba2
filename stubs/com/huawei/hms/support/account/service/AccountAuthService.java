// Stand-in for HMS's account sign-in service; the answers are what a test sets, the defaults those of a user not yet signed in.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthService {
    /** The failure of silentSignIn; null means an account is signed in. */
    public static Exception silentSignInFailure = new ApiException(new Status(2001, "not signed in"));
    /** How often signOut was called. */
    public static int signOuts;

    public Task silentSignIn() {
        return Task.answer(silentSignInFailure, new AuthAccount());
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }

    public Task signOut() {
        signOuts++;
        return Task.answer(null, null);
    }
}
