/*
 * Empty abstract base type with no members for subclasses to inherit.
 */
package com.huawei.hms.framework.common;

public abstract class CommonBase {
}
