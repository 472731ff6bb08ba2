/*
 * Parsed from the check reply by JsonBean.fromJson in EnvCheckUtil. Besides the base response
 * fields, it carries the hwEnvToken that isHwEnv stores.
 */
package com.huawei.hms.unifiedgame.envcheck;

import com.huawei.hms.unifiedgame.network.base.BaseResponse;
import com.huawei.hms.unifiedgame.network.kit.annotation.NetworkTransmission;

public class HwEnvCheckResponse extends BaseResponse {

    @NetworkTransmission
    private String hwEnvToken;

    public String getHwEnvToken() {
        return hwEnvToken;
    }

    public void setHwEnvToken(String hwEnvToken) {
        this.hwEnvToken = hwEnvToken;
    }
}
