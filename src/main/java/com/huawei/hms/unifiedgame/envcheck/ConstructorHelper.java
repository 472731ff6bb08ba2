/*
 * Looks up a public constructor of a class named by string. Each stored argument becomes a
 * parameter type: Class entries are used directly and String entries are loaded as class names
 * through ReflectionHelper.
 */
package com.huawei.hms.unifiedgame.envcheck;

import java.lang.reflect.Constructor;

public class ConstructorHelper {
    private final String className;
    private final Object[] args;

    public ConstructorHelper(String className, Object... args) {
        this.className = className;
        this.args = args;
    }

    /**
     * A class that cannot be loaded surfaces as ClassNotFoundException, and a parameter list that
     * matches no constructor surfaces as NoSuchMethodException from getConstructor.
     */
    public Constructor<?> loadConstructor() throws ClassNotFoundException, NoSuchMethodException {
        Class<?> reflectedClass = ReflectionHelper.loadClass(this.className);
        Class<?>[] argsCls = new Class<?>[this.args.length];
        for (int i = 0; i < this.args.length; i++) {
            Object arg = this.args[i];
            if (arg instanceof Class) {
                argsCls[i] = (Class<?>) arg;
            } else if (arg instanceof String) {
                argsCls[i] = ReflectionHelper.loadClass((String) arg);
            }
        }

        return reflectedClass.getConstructor(argsCls);
    }
}
