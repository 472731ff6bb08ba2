// Stand-in for HMS's API descriptor.
package com.huawei.hms.api;

public class Api<O> {
    public Api(String name) {
    }
}
