/*
 * Produces a device identifier by trying sources in a fixed priority and tagging the result with
 * the source it came from. When an IUniqueIdFactory is registered, getUniqueId uses it. Otherwise
 * getUniqueIdOrigin falls through the UDID, a stored vudid, a hash of the serial and finally a
 * hash of a random UUID. The UUID and its precomputed hash live in a private SharedPreferences
 * file that setUUID can overwrite. The factory is a static field shared by all instances.
 */
package com.huawei.hms.unifiedgame.envcheck;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class HwDeviceIdEx {

    private static final String PREFERENCES_NAME = "com.huawei.appgallery.os.HwDeviceIdEx";
    private static final String PREFERENCES_UUID_KEY = "uuid";
    private static final String PREFERENCES_UUID_HASH_KEY = PREFERENCES_UUID_KEY + ".hash";
    private static final String PREFERENCES_VUDID_KEY = "vudid";

    /**
     * Process-wide and unset until setUniqueIdFactory is called; the call affects every instance.
     * DefaultUniqueIdFactory takes part only if a caller registers it.
     */
    private static IUniqueIdFactory uniqueIdFactory;
    private final Context context;

    public HwDeviceIdEx(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null.");
        }
        this.context = context;
    }

    /**
     * Returns "" when the vudid key is absent, which getUniqueIdOrigin treats as missing.
     */
    private static String getVudid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        return prefs.getString(PREFERENCES_VUDID_KEY, "");
    }

    /**
     * Returns null rather than "" for an empty serial; otherwise returns the HEX-encoded SHA-256
     * of the serial. Callers therefore test for null as well as for empty.
     */
    public static String getSerialHash() {
        String serial = HwBuildEx.getSerial();
        if (serial.isEmpty()) {
            return null;
        } else {
            return HEX.encodeString(SHA256.digest(serial));
        }
    }

    /**
     * Creates and stores a random UUID on the first call. apply writes asynchronously, so the
     * value is returned before it reaches disk.
     */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        String uuid = prefs.getString(PREFERENCES_UUID_KEY, "");

        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREFERENCES_UUID_KEY, uuid);
            editor.apply();
        }

        return uuid;
    }

    /**
     * Tries three steps in order. First it hashes the stored raw UUID, so the same UUID always
     * gives the same hash. Next it returns a stored precomputed hash under "uuid.hash". Only when
     * neither exists does it generate a new UUID, store the raw value and return that value's
     * hash.
     */
    public static String getUUIDHash(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        String uuid = prefs.getString(PREFERENCES_UUID_KEY, "");

        if (!TextUtils.isEmpty(uuid)) {
            return HEX.encodeString(SHA256.digest(uuid));
        }

        // Read only when no raw UUID is stored. setUUID removes this key, so a UUID supplied later
        // takes precedence over an old stored hash.
        uuid = prefs.getString(PREFERENCES_UUID_HASH_KEY, "");
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        uuid = UUID.randomUUID().toString();
        prefs.edit().putString(PREFERENCES_UUID_KEY, uuid).apply();
        return HEX.encodeString(SHA256.digest(uuid));
    }

    public static IUniqueIdFactory getUniqueIdFactory() {
        return uniqueIdFactory;
    }

    /**
     * Null or empty input is ignored. Otherwise the stored hash is cleared and the raw UUID
     * replaced, so later getUUIDHash calls hash the new value.
     */
    public static void setUUID(Context context, String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME,
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.remove(PREFERENCES_UUID_HASH_KEY);
            editor.putString(PREFERENCES_UUID_KEY, uuid);
            editor.apply();
        }
    }

    public static void setUniqueIdFactory(IUniqueIdFactory uniqueIdFactory) {
        HwDeviceIdEx.uniqueIdFactory = uniqueIdFactory;
    }

    public UniqueId getDeviceId() {
        return null;
    }

    /**
     * An empty factory result falls back to getUUIDHash and is tagged REAL_TYPE_UUID_HASH instead
     * of REAL_TYPE_ID_FACTORY. realType therefore shows which source actually answered.
     */
    public UniqueId getUniqueId() {
        IUniqueIdFactory idFactory = getUniqueIdFactory();
        if (idFactory != null) {
            String id = idFactory.getId(context);
            if (TextUtils.isEmpty(id)) {
                id = getUUIDHash(context);
                return new UniqueId(UniqueId.REAL_TYPE_UUID_HASH, id);
            }
            return new UniqueId(UniqueId.REAL_TYPE_ID_FACTORY, id);
        }
        return getUniqueIdOrigin();
    }

    public UniqueId getUniqueIdByUUID() {
        return new UniqueId(UniqueId.REAL_TYPE_UUID_HASH, getUUIDHash(context));
    }

    /**
     * Priority order: UDID, then vudid. getDeviceId is asked only when getUDID returned null. If
     * that yields nothing, a non-empty serial hash is used, and otherwise the UUID hash. Example:
     * with udid "", no vudid and an empty serial, the result is REAL_TYPE_UUID_HASH.
     */
    public UniqueId getUniqueIdOrigin() {
        String udid = HwBuildEx.getUDID();
        if (!TextUtils.isEmpty(udid)) {
            return new UniqueId(UniqueId.REAL_TYPE_UDID, udid);
        }

        String vudid = getVudid(context);
        if (!TextUtils.isEmpty(vudid)) {
            return new UniqueId(UniqueId.REAL_TYPE_VUDID, vudid);
        }

        UniqueId deviceId = udid == null ? getDeviceId() : null;
        if (deviceId == null) {
            String serialHash = getSerialHash();
            if (serialHash != null && !serialHash.isEmpty()) {
                deviceId = new UniqueId(UniqueId.REAL_TYPE_SERIAL_HASH, serialHash);
            } else {
                deviceId = new UniqueId(UniqueId.REAL_TYPE_UUID_HASH, getUUIDHash(context));
            }
        }
        return deviceId;
    }

    public interface IUniqueIdFactory {

        String getId(Context context);
    }

    /**
     * Prefers the serial hash and falls back to the UUID hash. With this factory registered,
     * getUniqueId reports REAL_TYPE_ID_FACTORY whenever either hash is non-empty.
     */
    public static final class DefaultUniqueIdFactory implements IUniqueIdFactory {
        @Override
        public String getId(Context context) {
            String serialHash = HwDeviceIdEx.getSerialHash();
            if (TextUtils.isEmpty(serialHash)) {
                serialHash = HwDeviceIdEx.getUUIDHash(context);
            }

            return serialHash;
        }
    }

    /**
     * realType records the exact source, while type folds it into three codes: IMEI becomes 0,
     * VUDID becomes 11, and everything else, unknown values included, becomes 9. Example:
     * REAL_TYPE_SERIAL_HASH (3) gives type 9.
     */
    public static class UniqueId {

        public static final int TYPE_IMEI = 0;
        public static final int TYPE_UDID = 9;
        public static final int TYPE_VUDID = 11;
        public static final int REAL_TYPE_IMEI = 2;
        public static final int REAL_TYPE_UDID = 1;
        public static final int REAL_TYPE_SERIAL_HASH = 3;
        public static final int REAL_TYPE_UUID_HASH = 4;
        public static final int REAL_TYPE_ID_FACTORY = 5;
        public static final int REAL_TYPE_VUDID = 11;
        public final int type;
        public final int realType;
        public final String id;

        private UniqueId(int realType, String id) {
            this.realType = realType;
            this.type = toTypeCode(realType);
            this.id = id;
        }

        private int toTypeCode(int realType) {
            switch (realType) {
                case REAL_TYPE_IMEI:
                    return TYPE_IMEI;
                case REAL_TYPE_UDID:
                    return TYPE_UDID;
                case REAL_TYPE_VUDID:
                    return TYPE_VUDID;
                case REAL_TYPE_ID_FACTORY:
                case REAL_TYPE_UUID_HASH:
                case REAL_TYPE_SERIAL_HASH:
                default:
                    return TYPE_UDID;
            }
        }

        private static String realTypeName(int type) {
            switch (type) {
                case REAL_TYPE_IMEI:
                    return "imei|meid";
                case REAL_TYPE_UDID:
                    return "udid";
                case REAL_TYPE_UUID_HASH:
                    return "uuid_hash";
                case REAL_TYPE_SERIAL_HASH:
                    return "serial_hash";
                case REAL_TYPE_ID_FACTORY:
                    return "id_factory";
                case REAL_TYPE_VUDID:
                    return "vudid";
                default:
                    return "unknown";
            }
        }

        @Override
        public String toString() {
            // Formats as name/type: id, for example "uuid_hash/9: " followed by the hash.
            return realTypeName(realType) + "/" + this.type + ": " + this.id;
        }
    }
}
