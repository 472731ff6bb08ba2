// Stand-in for an HMS games call whose success carries nothing.
package com.huawei.hms.game;

public class q1 extends HmsCoreCall {
    public q1(String uri, String json, String transactionId) {
        super(uri, json, transactionId);
    }
}
