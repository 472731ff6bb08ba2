/*
 * An empty abstract type with no members, state or behavior of its own.
 */
package com.huawei.hms.unifiedgame.envcheck;

public abstract class EnvCheckMarker {
}
