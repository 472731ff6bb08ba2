package com.huawei.hms.unifiedgame.network.base;

import com.huawei.hms.unifiedgame.network.kit.annotation.NetworkTransmission;

/**
 * A server answer: rtnCode 0 is success. An answer without rtnCode counts as failed.
 */
public class BaseResponse extends JsonBean {

    @NetworkTransmission
    private int rtnCode = -1;

    @NetworkTransmission
    private String errMsg;

    public boolean isRequestSuccess() {
        return rtnCode == 0;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
