// Stand-in for GRS's app settings: the brand folder of its assets, none by default.
package com.huawei.hms.framework.network.grs;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();
    /** The brand whose asset folder is used; empty for the top folder. */
    public static String brand = "";

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getBrand(String separator) {
        return brand.isEmpty() ? "" : brand + separator;
    }
}
