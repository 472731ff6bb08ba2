/*
 * Static wrappers over Java reflection: they load a class by name, find a public field or public
 * method (inherited ones included), read a field and invoke a method. Each passes the reflection
 * exceptions straight to the caller instead of handling them. The private constructor keeps the
 * class from being instantiated.
 */
package com.huawei.hms.unifiedgame.envcheck;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionHelper {

    private ReflectionHelper() {
    }

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static Field loadField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        return clazz.getField(fieldName);
    }

    public static Object getFieldValue(Field field, Object target) throws IllegalAccessException {
        // A null target reads a static field.
        return field.get(target);
    }

    /**
     * Also declares ClassNotFoundException, which its callers catch together with the lookup
     * failure.
     */
    public static Method loadMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes)
            throws ClassNotFoundException, NoSuchMethodException {
        return clazz.getMethod(methodName, parameterTypes);
    }

    public static Object invokeMethod(Method method, Object target, Object... args)
            throws IllegalAccessException, InvocationTargetException {
        // An exception thrown inside the invoked method comes back wrapped in
        // InvocationTargetException.
        return method.invoke(target, args);
    }
}
