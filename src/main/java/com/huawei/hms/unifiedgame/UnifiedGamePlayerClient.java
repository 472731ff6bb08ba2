/*
 * Sends unified game requests. Each public write method checks its inputs locally, builds a JSON
 * object on top of attachBaseRequest and passes it to doWrite inside a request object named after
 * the service method, then returns that Task. When a check or JSON building fails, the method
 * instead hands an ApiException carrying a GameErrorCode to a local f_2 task source and returns
 * that source's task, so no request is sent. savePlayerRole, unionLogin and verifyLocalPlayer
 * first ask checkUnifiedAccess for an error, and init carries a callback that runs setInit.
 * unionLogin encodes account icons on a shared single worker thread and waits for the result.
 */
package com.huawei.hms.unifiedgame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.game.n1;
import com.huawei.hms.game.o1;
import com.huawei.hms.game.q1;
import com.huawei.hms.game.r0;
import com.huawei.hms.jos.JosBaseClientImpl;
import com.huawei.hms.jos.JosClientBuilder;
import com.huawei.hms.jos.JosOptions;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.unifiedgame.envcheck.EnvCheckUtil;
import com.huawei.hms.unifiedgame.envcheck.HwDeviceIdEx;
import com.huawei.hms.utils.Checker;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p.f_2;

public class UnifiedGamePlayerClient extends JosBaseClientImpl {
    /**
     * One Api descriptor, shared by every instance and given to the base class in the constructor.
     */
    private static final Api<JosOptions> huaweiApi = new Api<>("HuaweiApp.API");
    /**
     * One worker thread for all clients, so concurrent unionLogin calls encode their icons one at
     * a time and new clients leave no extra threads behind.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sent with the init request so that setInit runs through the r0.a_2 callback; no other code
     * in this client calls setInit.
     */
    private class SetInitCallback implements r0.a_2 {
        @Override
        public void callback() {
            setInit();
        }
    }

    /**
     * Each instance gets a fresh JosOptions and JosClientBuilder alongside the shared Api
     * descriptor.
     */
    public UnifiedGamePlayerClient(Activity activity) {
        super(activity, huaweiApi, new JosOptions(), new JosClientBuilder());
    }

    // Validates and encodes the accounts on the worker thread and blocks until it is done.
    private JSONArray getThirdAccountInfosJsonArray(final List<ThirdAccountInfo> list, final f_2 taskSource) {
        // One-element arrays carry the result or the error out of the Runnable, whose captured
        // locals must be effectively final. Because countDown happens before await returns, those
        // writes are visible to the waiting thread.
        final JSONArray[] resultHolder = new JSONArray[1];
        final Exception[] errorHolder = new Exception[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HMSLog.i("UnifiedGamePlayerClient", "getThirdAccountInfosJsonArray start");
                    JSONArray jsonArray = new JSONArray();
                    // A null list is not an error: the loop is skipped and an empty array goes out
                    // with the login request.
                    if (list != null) {
                        // Total size of all PNG-encoded icons, in KB.
                        float totalIconKb = 0.0f;
                        for (int i = 0; i < list.size(); i++) {
                            ThirdAccountInfo thirdAccountInfo = list.get(i);
                            // The first rejected entry ends the job with a single error, and
                            // entries already encoded are thrown away with the unfinished array.
                            if (thirdAccountInfo == null) {
                                errorHolder[0] = new ApiException(new Status(GameErrorCode.PARAM_ERROR, "thirdAccountInfo is null"));
                                return;
                            }
                            String accountName = thirdAccountInfo.getAccountName();
                            String accountIdentifier = thirdAccountInfo.getAccountIdentifier();
                            Drawable accountIcon = thirdAccountInfo.getAccountIcon();
                            // Blank counts as missing: a name of "   " trims to empty and fails
                            // just as null does.
                            if (accountIcon == null || accountName == null || TextUtils.isEmpty(accountName.trim())
                                    || accountIdentifier == null || TextUtils.isEmpty(accountIdentifier.trim())) {
                                errorHolder[0] = new ApiException(new Status(GameErrorCode.PARAM_ERROR, "union login thirdAccountInfos param is null"));
                                return;
                            }
                            // Length is measured on the untrimmed strings, so leading or trailing
                            // spaces count toward the 32-character limit; for example, a 31-letter
                            // name plus two spaces fails.
                            if (accountIdentifier.length() > 32 || accountName.length() > 32) {
                                errorHolder[0] = new ApiException(new Status(GameErrorCode.PARAM_ERROR, "union login accountIdentifier or accountName length is over 32"));
                                return;
                            }
                            // Each entry is compared only with later ones, which still covers
                            // every pair because the loop visits every index.
                            if (isDuplicateAccount(list, i, thirdAccountInfo)) {
                                errorHolder[0] = new ApiException(new Status(GameErrorCode.PARAM_ERROR, "union login accountIdentifier or accountName duplicated"));
                                return;
                            }
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("accountName", accountName);
                            jsonObject.put("accountIdentifier", accountIdentifier);
                            // Any Drawable that is not a BitmapDrawable throws ClassCastException
                            // here, and the catch below turns it into INTERNAL_ERROR, not
                            // PARAM_ERROR.
                            Bitmap bitmap = ((BitmapDrawable) accountIcon).getBitmap();
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 does not change the byte
                            // count.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            // This is a running sum over all icons, not a per-icon cap. Icons of
                            // 20480 and 18432 bytes give 20.0 + 18.0 = 38.0 KB, so the second
                            // entry fails even though each icon is under 35 KB.
                            totalIconKb += byteArray.length / 1024.0f;
                            if (totalIconKb > 35.0f) {
                                errorHolder[0] = new ApiException(new Status(GameErrorCode.PARAM_ERROR, "icon total size is over 35kb"));
                                return;
                            }
                            // Base64.DEFAULT wraps output with line breaks every 76 chars.
                            jsonObject.put("accountIcon", Base64.encodeToString(byteArray, Base64.DEFAULT));
                            jsonArray.put(jsonObject);
                        }
                    }
                    resultHolder[0] = jsonArray;
                } catch (Exception e) {
                    HMSLog.e("UnifiedGamePlayerClient", "getThirdAccountInfosJsonArray error: " + e);
                    errorHolder[0] = new ApiException(new Status(GameErrorCode.INTERNAL_ERROR, "getThirdAccountInfosJsonArray error"));
                } finally {
                    // Placed in finally so that every exit, including the early returns above,
                    // releases the waiting caller.
                    countDownLatch.countDown();
                }
            }
        });
        try {
            // With a single worker thread, this wait also covers any encoding jobs queued earlier
            // by other clients.
            countDownLatch.await();
            if (errorHolder[0] != null) {
                // The error goes into the caller's task source; returning null tells unionLogin to
                // return that source's task without sending anything.
                taskSource.b(errorHolder[0]);
                return null;
            }
            return resultHolder[0];
        } catch (InterruptedException e) {
            // Restores the interrupt flag for callers up the stack; the worker job is not
            // cancelled, and its result is dropped.
            Thread.currentThread().interrupt();
            HMSLog.e("UnifiedGamePlayerClient", "getThirdAccountInfosJsonArray interrupted");
            taskSource.b(new ApiException(new Status(GameErrorCode.INTERNAL_ERROR, "getThirdAccountInfosJsonArray interrupted")));
            return null;
        }
    }

    // Exactly one of teamPlayerId and thirdOpenId must be set.
    private boolean hasSingleIdentifier(GSKPlayerRole playerRole) {
        // Counts the non-empty ids: "t1" plus "" gives 1 and passes, while both set gives 2 and
        // neither set gives 0, and both of those fail.
        int count = TextUtils.isEmpty(playerRole.getTeamPlayerId()) ? 0 : 1;
        if (TextUtils.isEmpty(playerRole.getThirdOpenId())) {
            return count == 1;
        }
        return count + 1 == 1;
    }

    // Checks whether a later entry repeats the name or identifier of the given one.
    private boolean isDuplicateAccount(List<ThirdAccountInfo> list, int index, ThirdAccountInfo thirdAccountInfo) {
        if (list.isEmpty()) {
            return false;
        }
        for (int i = index + 1; i < list.size(); i++) {
            ThirdAccountInfo other = list.get(i);
            // TextUtils.equals is case-sensitive, so "Foo" and "foo" count as different. Names are
            // compared only with names, and identifiers only with identifiers.
            if (TextUtils.equals(thirdAccountInfo.getAccountName(), other.getAccountName())
                    || TextUtils.equals(thirdAccountInfo.getAccountIdentifier(), other.getAccountIdentifier())) {
                return true;
            }
        }
        return false;
    }

    public Task init(Context context) {
        final f_2 taskSource = new f_2();
        // hwEnvToken is a static field read at call time; if it is empty, the call fails with
        // API_NOT_SUPPORT_THIS_DEVICE and nothing is sent.
        if (TextUtils.isEmpty(EnvCheckUtil.hwEnvToken)) {
            HMSLog.w("UnifiedGamePlayerClient", "unified init hwEnvToken is null.");
            taskSource.b(new ApiException(new Status(GameErrorCode.API_NOT_SUPPORT_THIS_DEVICE, "current API does not support this device")));
            return taskSource.a();
        }
        JSONObject request = attachBaseRequest(new JSONObject());
        // Only JSONException is caught here; anything thrown while reading the device id reaches
        // the caller.
        try {
            request.put("sdkDeviceId", new HwDeviceIdEx(context).getUniqueId().id);
            request.put("hwEnvToken", EnvCheckUtil.hwEnvToken);
            return doWrite(new r0("game.unifiedInit", request.toString(), null, new SetInitCallback()));
        } catch (JSONException e) {
            HMSLog.w("UnifiedGamePlayerClient", "build unified init request meet JSONException.");
            taskSource.b(new ApiException(new Status(GameErrorCode.INTERNAL_ERROR, "unified init parse json failed")));
            return taskSource.a();
        }
    }

    public Task isHwEnv(Context context) {
        final f_2 taskSource = new f_2();
        // Nothing here fails the task: its only outcome is the boolean that the callback passes to
        // taskSource.c.
        EnvCheckUtil.isHwEnv(context, new EnvCheckUtil.IHwEnvCheckCallback() {
            @Override
            public void checkResult(boolean isHwAndroid) {
                HMSLog.i("UnifiedGamePlayerClient", "isHwEnv result:" + isHwAndroid);
                taskSource.c(isHwAndroid);
            }
        });
        return taskSource.a();
    }

    public Task savePlayerRole(Context context, GSKPlayerRole playerRole) {
        // A null role is handled by Checker.checkNonNull before any task source exists, not
        // through the returned task.
        Checker.checkNonNull(playerRole);
        f_2 taskSource = new f_2();
        // Access is checked before the parameters, so its error wins when both are wrong.
        ApiException accessError = checkUnifiedAccess();
        if (accessError != null) {
            taskSource.b(accessError);
            return taskSource.a();
        }
        String roleId = playerRole.getRoleId();
        if (TextUtils.isEmpty(roleId)) {
            taskSource.b(new ApiException(new Status(GameErrorCode.PARAM_ERROR, "param roleId is null")));
            return taskSource.a();
        }
        String roleName = playerRole.getRoleName();
        if (TextUtils.isEmpty(roleName)) {
            taskSource.b(new ApiException(new Status(GameErrorCode.PARAM_ERROR, "param roleName is null")));
            return taskSource.a();
        }
        if (!hasSingleIdentifier(playerRole)) {
            taskSource.b(new ApiException(new Status(GameErrorCode.PARAM_ERROR, "param teamPlayerId,thirdOpenId Only one value")));
            return taskSource.a();
        }
        JSONObject request = attachBaseRequest(new JSONObject());
        try {
            JSONObject jsonObject = new JSONObject();
            // serverId and serverName are not validated. A null value makes JSONObject.put drop
            // the key, and the same happens for whichever of the two identifiers is unset.
            jsonObject.put("serverId", playerRole.getServerId());
            jsonObject.put("serverName", playerRole.getServerName());
            jsonObject.put("roleId", roleId);
            jsonObject.put("roleName", roleName);
            jsonObject.put("teamPlayerId", playerRole.getTeamPlayerId());
            jsonObject.put("thirdOpenId", playerRole.getThirdOpenId());
            request.put("playerRole", jsonObject);
            return doWrite(new n1("game.unifiedSavePlayerRole", request.toString(), null));
        } catch (JSONException e) {
            HMSLog.e("UnifiedGamePlayerClient", "save player role parse json failed");
            taskSource.b(new ApiException(new Status(GameErrorCode.INTERNAL_ERROR, "save player role parse json failed")));
            return taskSource.a();
        }
    }

    public Task unionLogin(Context context, UnionLoginParam unionLoginParam) {
        HMSLog.i("UnifiedGamePlayerClient", "unionLogin");
        f_2 taskSource = new f_2();
        ApiException accessError = checkUnifiedAccess();
        if (accessError != null) {
            taskSource.b(accessError);
            return taskSource.a();
        } else if (unionLoginParam.getLoginPanelType() != LoginPanelType.ICON && unionLoginParam.getLoginPanelType() != LoginPanelType.BUTTON) {
            HMSLog.e("UnifiedGamePlayerClient", "union login LoginPanelType param is invalid");
            taskSource.b(new ApiException(new Status(GameErrorCode.PARAM_ERROR, "union login loginPanelType param invalid")));
            return taskSource.a();
        } else {
            // Blocks here until the worker finishes; on failure the helper has already recorded
            // the error in taskSource.
            JSONArray thirdAccountInfosJsonArray = getThirdAccountInfosJsonArray(unionLoginParam.getThirdAccountInfos(), taskSource);
            if (thirdAccountInfosJsonArray == null) {
                return taskSource.a();
            }
            JSONObject request = attachBaseRequest(new JSONObject());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("showLoginDialog", unionLoginParam.isShowLoginDialog());
                jsonObject.put("loginPanelType", unionLoginParam.getLoginPanelType());
                jsonObject.put("thirdAccountInfos", thirdAccountInfosJsonArray);
                request.put("unionLoginParam", jsonObject);
                return doWrite(new o1("game.unifiedUnionLogin", request.toString(), null));
            } catch (JSONException e) {
                HMSLog.e("UnifiedGamePlayerClient", "union login put json failed");
                taskSource.b(new ApiException(new Status(GameErrorCode.INTERNAL_ERROR, "union login put json failed")));
                return taskSource.a();
            }
        }
    }

    public Task verifyLocalPlayer(Context context, ThirdUserInfo thirdUserInfo) {
        HMSLog.i("UnifiedGamePlayerClient", "verifyLocalPlayer");
        f_2 taskSource = new f_2();
        ApiException accessError = checkUnifiedAccess();
        if (accessError != null) {
            taskSource.b(accessError);
            return taskSource.a();
        } else if (thirdUserInfo == null) {
            HMSLog.w("UnifiedGamePlayerClient", "thirdUserInfo is null");
            taskSource.b(new ApiException(new Status(GameErrorCode.PARAM_ERROR, "thirdUserInfo is null")));
            return taskSource.a();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                // thirdOpenId is sent as given, with no emptiness check; unset boxed fields are
                // null, and JSONObject.put leaves their keys out.
                jsonObject.put("thirdOpenId", thirdUserInfo.getThirdOpenId());
                jsonObject.put("isRealName", thirdUserInfo.isRealName());
                jsonObject.put("isAdult", thirdUserInfo.isAdult());
                jsonObject.put("ageRange", thirdUserInfo.getAgeRange());
                JSONObject request = attachBaseRequest(new JSONObject());
                request.put("thirdUserInfo", jsonObject);
                return doWrite(new q1("game.unifiedVerifyLocalPlayer", request.toString(), null));
            } catch (JSONException e) {
                HMSLog.e("UnifiedGamePlayerClient", "verifyLocalPlayer put json failed");
                taskSource.b(new ApiException(new Status(GameErrorCode.INTERNAL_ERROR, "verifyLocalPlayer put json failed")));
                return taskSource.a();
            }
        }
    }
}
