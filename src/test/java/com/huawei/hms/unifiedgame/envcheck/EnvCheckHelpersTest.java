/*
 * Checks the env-check helpers on the Robolectric host. The device-id tests show which id
 * HwDeviceIdEx picks as more sources appear, and the UUID tests cover the stored UUID and its
 * hash. Further tests cover system properties and build values, each LogFacade level, the GRS SSL
 * factory built from an asset, and ConstructorHelper's lookup by class names or by classes. setUp
 * also empties GrsApp.brand, which the SSL test later changes.
 */
package com.huawei.hms.unifiedgame.envcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.huawei.android.os.BuildEx;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.http.ssl.GrsSslHelper;

import java.util.ArrayList;

import javax.net.ssl.SSLSocketFactory;

import logging.LogFacade;

import org.cocos2dx.javascript.TestState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

/** Device id, build info, logging, GRS SSL and the reflection helpers, on what the host offers. */
@RunWith(RobolectricTestRunner.class)
public class EnvCheckHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestState.reset();
        GrsApp.brand = "";
    }

    private HwDeviceIdEx.UniqueId uniqueId() {
        return new HwDeviceIdEx(context).getUniqueId();
    }

    @Test
    public void uniqueIdTakesFirstIdTheDeviceHas() {
        // With no serial, vudid, UDID or factory set, the id falls back to the hashed stored UUID.
        HwDeviceIdEx.UniqueId uuid = uniqueId();
        assertEquals("uuid_hash/9: " + HEX.encodeString(SHA256.digest(HwDeviceIdEx.getUUID(context))), uuid.toString());
        // A serial outranks the UUID and is hashed as well.
        ShadowBuild.setSerial("SER1");
        assertEquals(HwDeviceIdEx.UniqueId.REAL_TYPE_SERIAL_HASH, uniqueId().realType);
        assertEquals(HEX.encodeString(SHA256.digest("SER1")), uniqueId().id);
        // A stored vudid outranks the serial and is used as stored, without hashing.
        context.getSharedPreferences("com.huawei.appgallery.os.HwDeviceIdEx", 0).edit().putString("vudid", "v1").commit();
        assertEquals("vudid/11: v1", uniqueId().toString());
        // The UDID outranks the vudid.
        BuildEx.udid = "udid1";
        assertEquals("udid/9: udid1", uniqueId().toString());

        // A factory's result outranks every other source.
        HwDeviceIdEx.setUniqueIdFactory(c -> "fid");
        assertEquals("id_factory/9: fid", uniqueId().toString());
        // An empty factory result drops straight to the UUID hash, even with the UDID, vudid and
        // serial still set.
        HwDeviceIdEx.setUniqueIdFactory(c -> "");
        assertEquals(HwDeviceIdEx.getUUIDHash(context), uniqueId().id);
    }

    @Test
    public void uuidIsKeptAndHashed() {
        // The UUID is created once and stored, so a second call returns the same value; setUUID
        // overwrites it, and getUUIDHash hashes the stored value.
        String uuid = HwDeviceIdEx.getUUID(context);
        assertEquals(uuid, HwDeviceIdEx.getUUID(context));
        HwDeviceIdEx.setUUID(context, "abc");
        assertEquals("abc", HwDeviceIdEx.getUUID(context));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HwDeviceIdEx.getUUIDHash(context));
        assertEquals(0, SHA256.digest("").length);
    }

    @Test
    public void buildInfoReadsSystemProperties() {
        // HwSystemProperties reads these overrides, and a key that was never set returns the given
        // default.
        ShadowSystemProperties.override("ro.test.name", "v");
        ShadowSystemProperties.override("ro.test.count", "42");
        ShadowSystemProperties.override("ro.test.flag", "true");
        assertEquals("v", HwSystemProperties.get("ro.test.name", "d"));
        assertEquals("d", HwSystemProperties.get("ro.test.missing", "d"));
        // The same text "42" parses as both int and long.
        assertEquals(42, HwSystemProperties.getInt("ro.test.count", 0));
        assertEquals(42L, HwSystemProperties.getLong("ro.test.count", 0L));
        assertEquals("v", HwBuildEx.getSystemProperties("ro.test.name", "d"));
        assertTrue(HwSystemProperties.getBoolean("ro.test.flag", false));
        assertEquals(false, HwBuildEx.getSystemUseBrandCust());
        assertEquals(HwSystemProperties.get("ro.product.manufacturer", ""), JosBuildEx.getManufacturer());
        assertEquals("0", JosBuildEx.getODMType());
        assertEquals(1, JosBuildEx.getServiceType(context));

        // EMUI version names map to SDK levels, "3.0.5" to 8 and "4.1" to 10; an unlisted version,
        // or text without the EmotionUI_ prefix, gives 0.
        assertEquals(8, EmuiVersionToSdkInt.getEmuiSdkIntByEmuiVersion("EmotionUI_3.0.5"));
        assertEquals(10, EmuiVersionToSdkInt.getEmuiSdkIntByEmuiVersion("EmotionUI_4.1"));
        assertEquals(0, EmuiVersionToSdkInt.getEmuiSdkIntByEmuiVersion("EmotionUI_9.0"));
        assertEquals(0, EmuiVersionToSdkInt.getEmuiSdkIntByEmuiVersion("5.0"));
    }

    @Test
    public void logFacadeWritesEachLevel() {
        // Clearing first leaves only this test's entries under tag T.
        ShadowLog.clear();
        IllegalStateException failure = new IllegalStateException();
        LogFacade.instance.logError("T", "e");
        LogFacade.instance.logErrorWithThrowable("T", "et", failure);
        LogFacade.instance.logInfo("T", "i");
        LogFacade.instance.logWarn("T", "w");
        ArrayList<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            // Each entry becomes its level, message and whether it carries the same throwable, so
            // one list comparison checks all four calls in order.
            logs.add(item.type + item.msg + (item.throwable == failure));
        }
        assertEquals(java.util.List.of(Log.ERROR + "efalse", Log.ERROR + "ettrue", Log.INFO + "ifalse",
                Log.WARN + "wfalse"), logs);
    }

    @Test
    public void grsSslHelperBuildsFactoryFromAsset() {
        // The factory built from the default asset offers cipher suites.
        SSLSocketFactory factory = GrsSslHelper.getSslSocketFactory(context);
        assertNotEquals(0, factory.getSupportedCipherSuites().length);
        // The hostname verifier is one shared instance.
        assertSame(GrsSslHelper.getHostnameVerifier(), GrsSslHelper.getHostnameVerifier());
        // A brand with no matching asset makes building the factory fail with AssertionError.
        GrsApp.brand = "missing";
        assertThrows(AssertionError.class, () -> GrsSslHelper.getSslSocketFactory(context));
    }

    @Test
    public void constructorHelperFindsConstructorByNamesOrClasses() throws Exception {
        // Parameter types may be given as class names or as Class objects, and primitives such as
        // int.class work too.
        assertEquals(StringBuilder.class.getConstructor(String.class),
                new ConstructorHelper("java.lang.StringBuilder", "java.lang.String").loadConstructor());
        assertEquals(ArrayList.class.getConstructor(int.class), new ConstructorHelper("java.util.ArrayList", int.class).loadConstructor());
        // An unknown class or a missing constructor surfaces as the reflection exception itself.
        assertThrows(ClassNotFoundException.class, () -> new ConstructorHelper("no.Such").loadConstructor());
        assertThrows(NoSuchMethodException.class, () -> new ConstructorHelper("java.lang.String", Thread.class).loadConstructor());
    }
}
