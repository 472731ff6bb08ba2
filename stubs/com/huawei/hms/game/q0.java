// Stand-in for the HMS games network callback.
package com.huawei.hms.game;

public interface q0 {
    void a(j0 response);
}
