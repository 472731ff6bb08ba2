/*
 * Runs UnifiedGamePlayerClient on a launched AppActivity under Robolectric. Answers are preset on
 * static fields of k0 and HmsCoreCall, and each test then reads back the request the client
 * recorded there. outcome reduces a Task to its result or exception, and code reads the status of
 * that exception. initClient gives the client a token and initializes it, which savePlayerRole,
 * unionLogin and verifyLocalPlayer need before they do more than fail with GAME_STATE_NOT_INIT.
 */
package com.huawei.hms.unifiedgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.game.HmsCoreCall;
import com.huawei.hms.game.k0;
import com.huawei.hms.unifiedgame.envcheck.EnvCheckUtil;
import com.huawei.hms.unifiedgame.envcheck.HEX;
import com.huawei.hms.unifiedgame.envcheck.HwDeviceIdEx;
import com.huawei.hms.unifiedgame.envcheck.HwEnvCheckResponse;
import com.huawei.hms.unifiedgame.envcheck.JosBuildEx;
import com.huawei.hms.unifiedgame.envcheck.SHA256;
import com.huawei.hms.unifiedgame.network.base.JsonBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestState;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The unified game client and the env check, on a launched activity. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedGamePlayerClientTest {
    private AppActivity activity;
    private UnifiedGamePlayerClient client;

    @Before
    public void setUp() {
        TestState.reset();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        client = new UnifiedGamePlayerClient(activity);
    }

    /**
     * Both callbacks write into a one-element array, because a lambda cannot assign a local
     * variable. The value is read right after the callbacks are registered, so this returns null
     * if neither has run by then.
     */
    private static Object outcome(Task task) {
        Object[] out = new Object[1];
        task.c(result -> out[0] = result).b(e -> out[0] = e);
        return out[0];
    }

    private static int code(Task task) {
        // If the task gave a result instead of an ApiException, the cast throws ClassCastException
        // and fails the test.
        return ((ApiException) outcome(task)).getStatusCode();
    }

    private void initClient() {
        // init fails with API_NOT_SUPPORT_THIS_DEVICE when no token is set, so a token is set
        // first.
        EnvCheckUtil.hwEnvToken = "token";
        outcome(client.init(activity));
    }

    private static GSKPlayerRole role(String roleId, String roleName, String teamPlayerId, String thirdOpenId) {
        GSKPlayerRole role = new GSKPlayerRole();
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        role.setTeamPlayerId(teamPlayerId);
        role.setThirdOpenId(thirdOpenId);
        return role;
    }

    private static ThirdAccountInfo account(String name, String identifier, Drawable icon) {
        ThirdAccountInfo info = new ThirdAccountInfo();
        info.setAccountName(name);
        info.setAccountIdentifier(identifier);
        info.setAccountIcon(icon);
        return info;
    }

    private Drawable icon(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Seeding Random with the size gives the same pixels on every run, so each icon size
        // always yields the same PNG.
        Random random = new Random(size);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                bitmap.setPixel(x, y, random.nextInt());
            }
        }
        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    private UnionLoginParam login(int panelType, ThirdAccountInfo... accounts) {
        UnionLoginParam param = new UnionLoginParam();
        param.setLoginPanelType(panelType);
        param.setThirdAccountInfos(new ArrayList<>(Arrays.asList(accounts)));
        return param;
    }

    @Test
    public void isHwEnvTakesServerToken() throws Exception {
        // A 200 answer with rtnCode 0 and a token makes isHwEnv true and stores the server's token
        // in place of any local one.
        k0.answerCode = 200;
        k0.answerBody = "{\"rtnCode\":0,\"hwEnvToken\":\"server-token\"}";
        // Installing this package is what sets isInstallGc to 1 in the request; isInstallAg stays
        // 0.
        PackageInfo gameCenter = new PackageInfo();
        gameCenter.packageName = "com.huawei.gamebox";
        gameCenter.versionCode = 3;
        shadowOf(activity.getPackageManager()).installPackage(gameCenter);
        assertEquals(true, outcome(client.isHwEnv(activity)));
        assertEquals("server-token", EnvCheckUtil.hwEnvToken);
        assertEquals("client.hms.gs.unify.hwEnvCheck", k0.lastParams.get("method"));
        assertEquals(1, k0.lastParams.get("isInstallGc"));
        assertEquals(0, k0.lastParams.get("isInstallAg"));
        assertEquals(false, k0.lastParams.get("reflectUseBrandCust"));
        assertEquals(false, k0.lastParams.get("systemUseBrandCust"));
    }

    @Test
    public void isHwEnvFallsBackToDeviceCheck() {
        k0.answerCode = 200;
        // A successful answer without hwEnvToken counts as false.
        k0.answerBody = "{\"rtnCode\":0}";
        assertEquals(false, outcome(client.isHwEnv(activity)));
        // An unparsable body and a nonzero rtnCode both give false and clear the previous token.
        for (String body : new String[] {"not json", "{\"rtnCode\":5,\"hwEnvToken\":\"t\"}"}) {
            EnvCheckUtil.hwEnvToken = "old";
            k0.answerBody = body;
            assertEquals(false, outcome(client.isHwEnv(activity)));
            assertEquals("", EnvCheckUtil.hwEnvToken);
        }
        // On a 503 the client falls back to a device check, which the HUAWEI manufacturer passes.
        ShadowBuild.setManufacturer("HUAWEI");
        k0.answerCode = 503;
        assertEquals(true, outcome(client.isHwEnv(activity)));
        String deviceId = new HwDeviceIdEx(activity).getUniqueId().id;
        // That fallback token is "client_" followed by the hex SHA-256 of a fixed prefix, brand,
        // device id and manufacturer, joined in that order.
        assertEquals("client_" + HEX.encodeString(SHA256.digest("100000001" + JosBuildEx.getBrand() + deviceId
                + JosBuildEx.getManufacturer())), EnvCheckUtil.hwEnvToken);
    }

    @Test
    public void jsonBeanFillsMarkedFieldsOfClassAndSuperclass() {
        // rtnCode and errMsg are BaseResponse fields, so they get filled only because fromJson
        // walks up the superclasses.
        HwEnvCheckResponse response = JsonBean.fromJson("{\"rtnCode\":0,\"errMsg\":\"m\",\"hwEnvToken\":\"t\"}",
                HwEnvCheckResponse.class);
        assertTrue(response.isRequestSuccess());
        assertEquals("m", response.getErrMsg());
        assertEquals("t", response.getHwEnvToken());
        // Truncated JSON makes fromJson return null instead of throwing.
        assertNull(JsonBean.fromJson("{\"rtnCode\":", HwEnvCheckResponse.class));
    }

    @Test
    public void initNeedsEnvTokenAndSendsDeviceId() throws Exception {
        assertEquals(GameErrorCode.API_NOT_SUPPORT_THIS_DEVICE, code(client.init(activity)));
        initClient();
        assertEquals("game.unifiedInit", HmsCoreCall.lastUri);
        JSONObject request = new JSONObject(HmsCoreCall.lastJson);
        assertEquals("token", request.getString("hwEnvToken"));
        // sdkDeviceId in the init request equals the unique id HwDeviceIdEx derives for this
        // activity.
        assertEquals(new HwDeviceIdEx(activity).getUniqueId().id, request.getString("sdkDeviceId"));
        // After init, an empty role fails with PARAM_ERROR instead of GAME_STATE_NOT_INIT.
        assertEquals(GameErrorCode.PARAM_ERROR, code(client.savePlayerRole(activity, role("", "", null, null))));
    }

    @Test
    public void callsBeforeInitFailWithNotInit() {
        assertEquals(GameErrorCode.GAME_STATE_NOT_INIT, code(client.savePlayerRole(activity, role("", "", null, null))));
        assertEquals(GameErrorCode.GAME_STATE_NOT_INIT, code(client.unionLogin(activity, login(7))));
        assertEquals(GameErrorCode.GAME_STATE_NOT_INIT, code(client.verifyLocalPlayer(activity, null)));
        // An init answered with status 907 fails with that code and leaves the client
        // uninitialized.
        HmsCoreCall.answerStatus = 907;
        EnvCheckUtil.hwEnvToken = "token";
        assertEquals(907, code(client.init(activity)));
        assertEquals(GameErrorCode.GAME_STATE_NOT_INIT, code(client.verifyLocalPlayer(activity, null)));
    }

    @Test
    public void savePlayerRoleChecksRoleAndSendsIt() throws Exception {
        initClient();
        // These roles are rejected: a null roleId, an empty roleName, a teamPlayerId together with
        // a thirdOpenId, and an empty teamPlayerId.
        for (GSKPlayerRole bad : List.of(role(null, "n", "t", null), role("r", "", "t", null),
                role("r", "n", "t", "o"), role("r", "n", "", null))) {
            assertEquals(GameErrorCode.PARAM_ERROR, code(client.savePlayerRole(activity, bad)));
        }
        GSKPlayerRole role = role("r1", "name", null, "open");
        role.setServerId("s1");
        outcome(client.savePlayerRole(activity, role));
        assertEquals("game.unifiedSavePlayerRole", HmsCoreCall.lastUri);
        JSONObject sent = new JSONObject(HmsCoreCall.lastJson).getJSONObject("playerRole");
        // Only the fields that were set are sent, so the unset teamPlayerId is left out; comparing
        // the whole string also fixes the key order.
        assertEquals("{\"serverId\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"name\",\"thirdOpenId\":\"open\"}",
                sent.toString());
    }

    @Test
    public void unionLoginChecksAccountsAndReturnsResult() throws Exception {
        initClient();
        Drawable small = icon(8);
        String name33 = "123456789012345678901234567890123";
        // These logins are rejected: panel type 2, a null account, a blank name on panel 1, a
        // 33-character identifier, two accounts with the same name, and two 70-pixel icons.
        for (UnionLoginParam bad : List.of(login(2), login(0, (ThirdAccountInfo) null), login(1, account(" ", "id", small)),
                login(0, account("a", name33, small)), login(0, account("a", "id1", small), account("a", "id2", small)),
                login(0, account("a", "id1", icon(70)), account("b", "id2", icon(70))))) {
            assertEquals(GameErrorCode.PARAM_ERROR, code(client.unionLogin(activity, bad)));
        }
        // An icon that isn't a BitmapDrawable ends in INTERNAL_ERROR, not PARAM_ERROR.
        assertEquals(GameErrorCode.INTERNAL_ERROR,
                code(client.unionLogin(activity, login(0, account("a", "id", new ColorDrawable(0xFF00FF00))))));

        HmsCoreCall.answerJson = "{\"accountIdentifier\":\"id\",\"teamPlayerId\":\"team\"}";
        UnionLoginResult result = (UnionLoginResult) outcome(client.unionLogin(activity, login(1, account("a", "id", small))));
        assertEquals("id", result.getAccountIdentifier());
        assertEquals("team", result.getLocalPlayer().getTeamPlayerId());
        assertEquals("game.unifiedUnionLogin", HmsCoreCall.lastUri);
        JSONObject sent = new JSONObject(HmsCoreCall.lastJson).getJSONObject("unionLoginParam");
        assertEquals(1, sent.getInt("loginPanelType"));
        // The icon travels as Base64 PNG, and bytes 1 to 3 of any PNG file spell "PNG".
        byte[] png = android.util.Base64.decode(sent.getJSONArray("thirdAccountInfos").getJSONObject(0)
                .getString("accountIcon"), 0);
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));

        // Three fresh clients each init and log in, yet the live thread count may grow by at most
        // one, so repeated clients don't each leave a thread running.
        int threads = Thread.activeCount();
        for (int i = 0; i < 3; i++) {
            client = new UnifiedGamePlayerClient(activity);
            initClient();
            outcome(client.unionLogin(activity, login(0)));
        }
        assertTrue(Thread.activeCount() <= threads + 1);
    }

    @Test
    public void verifyLocalPlayerSendsSetFields() throws Exception {
        initClient();
        assertEquals(GameErrorCode.PARAM_ERROR, code(client.verifyLocalPlayer(activity, null)));
        ThirdUserInfo user = new ThirdUserInfo();
        user.setThirdOpenId("open");
        user.setAdult(true);
        outcome(client.verifyLocalPlayer(activity, user));
        assertEquals("game.unifiedVerifyLocalPlayer", HmsCoreCall.lastUri);
        // Only the fields that were set are sent, and setAdult appears as isAdult.
        assertEquals("{\"thirdOpenId\":\"open\",\"isAdult\":true}",
                new JSONObject(HmsCoreCall.lastJson).getJSONObject("thirdUserInfo").toString());
        assertFalse(new JSONObject(HmsCoreCall.lastJson).isNull("appId"));
    }
}
