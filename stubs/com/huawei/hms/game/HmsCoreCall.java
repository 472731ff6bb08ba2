// Stand-in for HMS Core, the service that doWrite hands each request to: it keeps the last request and answers as a test sets (by default success with "{}").
package com.huawei.hms.game;

import org.json.JSONException;

public abstract class HmsCoreCall {
    /** The uri and JSON of the last request that HMS Core received. */
    public static String lastUri;
    public static String lastJson;
    /** HMS Core's answer: status 0 succeeds with answerJson, any other fails with that status. */
    public static int answerStatus;
    public static String answerJson = "{}";

    public final String uri;
    public final String json;

    protected HmsCoreCall(String uri, String json, String transactionId) {
        this.uri = uri;
        this.json = json;
    }

    /** Turns HMS Core's successful answer into the task's result. */
    public Object onResult(String answer) throws JSONException {
        return new m1();
    }
}
