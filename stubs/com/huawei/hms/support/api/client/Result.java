// Stand-in for HMS's Result: an answer that carries a Status.
package com.huawei.hms.support.api.client;

public abstract class Result {
    protected Status status;

    public Status getStatus() {
        return status;
    }
}
