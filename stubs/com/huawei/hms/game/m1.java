// Stand-in for an HMS games result that carries nothing.
package com.huawei.hms.game;

public class m1 {
}
