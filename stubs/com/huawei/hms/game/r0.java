// Stand-in for the HMS games unified init call: runs its callback when HMS Core answers success.
package com.huawei.hms.game;

public class r0 extends HmsCoreCall {
    private final a_2 callback;

    public interface a_2 {
        void callback();
    }

    public r0(String uri, String json, String transactionId, a_2 callback) {
        super(uri, json, transactionId);
        this.callback = callback;
    }

    @Override
    public Object onResult(String answer) {
        callback.callback();
        return new m1();
    }
}
