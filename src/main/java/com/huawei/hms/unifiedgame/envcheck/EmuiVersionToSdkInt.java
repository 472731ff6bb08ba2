/*
 * Maps a version string to an integer level. It takes the text after the first underscore and
 * matches it by prefix against a fixed table; a result of 0 means no match.
 */
package com.huawei.hms.unifiedgame.envcheck;

import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

public final class EmuiVersionToSdkInt {

    private final static List<VersionEntry<String, Integer>> versionTable = new ArrayList<>();

    private static class VersionEntry<K, V> {
        private final K key;
        private final V value;

        private VersionEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }

    static {
        versionTable.add(new VersionEntry<>("5.1", 13));
        versionTable.add(new VersionEntry<>("5.0", 11));
        versionTable.add(new VersionEntry<>("4.1", 10));
        versionTable.add(new VersionEntry<>("4.0", 9));
        versionTable.add(new VersionEntry<>("3.1", 8));
        versionTable.add(new VersionEntry<>("3.0.5", 8));
        versionTable.add(new VersionEntry<>("3.0", 7));
        versionTable.add(new VersionEntry<>("2.3", 6));
        versionTable.add(new VersionEntry<>("2.0", 5));
        versionTable.add(new VersionEntry<>("1.6", 3));
        versionTable.add(new VersionEntry<>("1.5", 2));
        versionTable.add(new VersionEntry<>("1.0", 1));
    }

    /**
     * Example: "X_4.1.2" has its underscore at index 1, which leaves "4.1.2"; that matches "4.1"
     * and returns 10. A string with no underscore returns 0, and a null argument throws when
     * indexOf is called on it.
     */
    public static int getEmuiSdkIntByEmuiVersion(String emuiVersion) {
        int findIndex = emuiVersion.indexOf('_');
        if (findIndex != -1) {
            String shortVersion = SafeString.substring(emuiVersion, findIndex + 1);
            for (VersionEntry<String, Integer> entry : versionTable) {
                if (shortVersion.startsWith(entry.key)) {
                    return entry.value;
                }
            }
        }

        return 0;
    }
}
