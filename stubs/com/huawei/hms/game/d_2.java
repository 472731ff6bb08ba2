// Stand-in for the HMS games network request: createParams gives the base parameters, which a request adds to.
package com.huawei.hms.game;

import android.content.Context;

import com.huawei.hms.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    private final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    public Map<String, Object> createParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", Util.getAppId(context));
        params.put("packageName", context.getPackageName());
        return params;
    }
}
