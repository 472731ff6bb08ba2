// Stand-in for the HMS games network answer: a() the HTTP code, b() the body.
package com.huawei.hms.game;

public class j0 {
    private final int code;
    private final String body;

    public j0(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int a() {
        return code;
    }

    public String b() {
        return body;
    }
}
