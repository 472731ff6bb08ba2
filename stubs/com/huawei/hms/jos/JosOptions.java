// Stand-in for the JOS client options.
package com.huawei.hms.jos;

public class JosOptions {
}
