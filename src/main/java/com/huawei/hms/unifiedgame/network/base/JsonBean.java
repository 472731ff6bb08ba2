/*
 * Builds beans from JSON text by reflection. fromJson creates the class through its no-argument
 * constructor, then walks from that class up to JsonBean, but not into it. On the way it sets each
 * annotated field whose name is a key in the object, converting the value with value(). A field
 * with no matching key keeps what the constructor gave it, so BaseResponse's rtnCode stays -1 when
 * the answer lacks it.
 */
package com.huawei.hms.unifiedgame.network.base;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.unifiedgame.network.kit.annotation.NetworkTransmission;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonBean {

    /**
     * Fills the @NetworkTransmission fields of cls and its superclasses from the JSON keys of the
     * same names. Returns null when the JSON or a value can't be read.
     */
    public static <T extends JsonBean> T fromJson(String json, Class<T> cls) {
        try {
            JSONObject object = new JSONObject(json);
            T bean = cls.getDeclaredConstructor().newInstance();
            // The loop ends only on reaching JsonBean, so cls must extend it; the type bound
            // enforces that.
            for (Class<?> c = cls; c != JsonBean.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(NetworkTransmission.class) && object.has(field.getName())) {
                        // Needed because the annotated fields are private, as in BaseResponse.
                        field.setAccessible(true);
                        // A mismatched value, such as "abc" for an int field, throws
                        // JSONException; the catch below then returns null for the whole bean, not
                        // a partly filled one.
                        field.set(bean, value(object, field.getName(), field.getType()));
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            HMSLog.w("JsonBean", "fromJson failed: " + e);
            return null;
        }
    }

    private static Object value(JSONObject object, String name, Class<?> type) throws JSONException {
        if (type == int.class || type == Integer.class) {
            return object.getInt(name);
        } else if (type == long.class || type == Long.class) {
            return object.getLong(name);
        } else if (type == boolean.class || type == Boolean.class) {
            return object.getBoolean(name);
        } else if (type == String.class) {
            return object.getString(name);
        }
        // Any other field type gets the raw JSON value, and field.set throws unless that value
        // fits the field.
        return object.get(name);
    }
}
