// Stand-in for the JOS client builder.
package com.huawei.hms.jos;

public class JosClientBuilder {
}
