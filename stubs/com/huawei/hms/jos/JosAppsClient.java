// Stand-in for the JOS init service; its answer is what a test sets, by default success.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    /** The failure of init; null succeeds. */
    public static Exception initFailure;
    /** How often init was called. */
    public static int inits;
    /** The anti-addiction callback of the last init, through which the service ends the game. */
    public static AntiAddictionCallback antiAddictionCallback;

    public Task init(AppParams params) {
        inits++;
        antiAddictionCallback = params.callback;
        return Task.answer(initFailure, null);
    }
}
