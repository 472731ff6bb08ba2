// Stand-in for HMS's signed-in account.
package com.huawei.hms.support.account.result;

public class AuthAccount {
}
