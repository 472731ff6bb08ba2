// Stand-in for an HMS games call whose success carries nothing.
package com.huawei.hms.game;

public class n1 extends HmsCoreCall {
    public n1(String uri, String json, String transactionId) {
        super(uri, json, transactionId);
    }
}
