// Stand-in for an HMS ads reward.
package com.huawei.hms.ads.reward;

public class Reward {
}
