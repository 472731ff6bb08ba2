// Stand-in for the HMS games network client and the game server behind it: it keeps the last request's
// parameters and answers as a test sets, by default unreachable (code 0, no body).
package com.huawei.hms.game;

import android.content.Context;

import java.util.Map;

public class k0 {
    private static final k0 INSTANCE = new k0();
    /** The parameters of the last request sent. */
    public static Map<String, Object> lastParams;
    /** The server's answer: HTTP code and body. */
    public static int answerCode;
    public static String answerBody;

    public static k0 a() {
        return INSTANCE;
    }

    public void a(Context context, d_2 request, q0 callback) {
        lastParams = request.createParams();
        callback.a(new j0(answerCode, answerBody));
    }
}
