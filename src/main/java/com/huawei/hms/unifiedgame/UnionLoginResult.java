/*
 * Read-only view of a union login outcome: an account identifier and a local player.
 */
package com.huawei.hms.unifiedgame;

public interface UnionLoginResult {
    String getAccountIdentifier();

    GSKLocalPlayer getLocalPlayer();
}
