// Stand-in for the HMS sign-in screen's result: fromJson reads {"status":{"statusCode":N,"statusMessage":"..."}}.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult extends Result {
    /**
     * Without a "status" object, status stays null. A status without statusCode throws
     * JSONException.
     */
    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject status = new JSONObject(json).optJSONObject("status");
        if (status != null) {
            this.status = new Status(status.getInt("statusCode"), status.optString("statusMessage"));
        }
        return this;
    }
}
