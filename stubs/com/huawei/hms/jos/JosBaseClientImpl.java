// Stand-in for the HMS Core client base of the JOS clients: base request fields, the unified access check and doWrite.
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.game.HmsCoreCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.unifiedgame.GameErrorCode;
import com.huawei.hms.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor ignores api, options and builder. Access checks fail until setInit has been
 * called. doWrite never contacts HMS Core: it records the call in HmsCoreCall's static fields and
 * answers from them.
 */
public class JosBaseClientImpl {
    private final Activity activity;
    private boolean init;

    public JosBaseClientImpl(Activity activity, Api<JosOptions> api, JosOptions options, JosClientBuilder builder) {
        this.activity = activity;
    }

    public JSONObject attachBaseRequest(JSONObject request) {
        try {
            request.put("appId", Util.getAppId(activity));
            request.put("packageName", activity.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return request;
    }

    public ApiException checkUnifiedAccess() {
        return init ? null : new ApiException(new Status(GameErrorCode.GAME_STATE_NOT_INIT, "unified init not done"));
    }

    public void setInit() {
        init = true;
    }

    public Task doWrite(HmsCoreCall call) {
        HmsCoreCall.lastUri = call.uri;
        HmsCoreCall.lastJson = call.json;
        if (HmsCoreCall.answerStatus != 0) {
            return Task.answer(new ApiException(new Status(HmsCoreCall.answerStatus, "HMS Core failed")), null);
        }
        try {
            return Task.answer(null, call.onResult(HmsCoreCall.answerJson));
        } catch (JSONException e) {
            return Task.answer(new ApiException(new Status(GameErrorCode.INTERNAL_ERROR, e.getMessage())), null);
        }
    }
}
