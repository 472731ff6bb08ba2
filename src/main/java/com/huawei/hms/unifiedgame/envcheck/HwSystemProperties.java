/*
 * Reads typed system properties by calling android.os.SystemProperties methods through reflection.
 * The class is resolved once in the static block and cached. When the class, the method or the
 * call is unavailable, the caller's default is returned.
 */
package com.huawei.hms.unifiedgame.envcheck;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HwSystemProperties {

    private static Class<?> systemPropertiesClass;

    static {
        try {
            systemPropertiesClass = ReflectionHelper.loadClass("android.os.SystemProperties");
        } catch (ClassNotFoundException ex) {
            systemPropertiesClass = null;
        }
    }

    /**
     * Looks up the method by name with the signature (String, parameterType) and passes defValue
     * along with the property. For primitives the default travels boxed and is unboxed by the
     * typed wrappers. Any caught exception leaves the default as the result.
     */
    private static <T> T invokeSystemProperty(final String property, final T defValue, final String methodName, final Class<?> parameterType) {
        T result = defValue;
        if (systemPropertiesClass != null) {
            try {
                Method method = ReflectionHelper.loadMethod(systemPropertiesClass, methodName, String.class, parameterType);
                result = (T) ReflectionHelper.invokeMethod(method, null, property, defValue);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                    | IllegalArgumentException | InvocationTargetException ex) {
            }
        }
        return result;
    }

    public static String get(final String property, final String defValue) {
        return invokeSystemProperty(property, defValue,
                "get", String.class);
    }

    public static boolean getBoolean(final String property, final boolean defValue) {
        return invokeSystemProperty(property, defValue,
                "getBoolean", boolean.class);
    }

    public static int getInt(final String property, final int defValue) {
        return invokeSystemProperty(property, defValue,
                "getInt", int.class);
    }

    public static long getLong(final String property, final long defValue) {
        return invokeSystemProperty(property, defValue,
                "getLong", long.class);
    }
}
