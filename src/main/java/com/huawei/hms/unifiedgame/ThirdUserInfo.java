/*
 * Third-party user facts sent by verifyLocalPlayer; every field starts as null until its setter
 * runs.
 */
package com.huawei.hms.unifiedgame;

public class ThirdUserInfo {
    /**
     * Boxed so that a field never set reads back as null rather than false; the primitive setters
     * autobox their arguments.
     */
    private Boolean adult;
    /**
     * Stays null until setAgeRange is called; a null value makes JSONObject.put leave the key out
     * of the request.
     */
    private Integer ageRange;
    private Boolean realName;
    private String thirdOpenId;

    public Integer getAgeRange() {
        return this.ageRange;
    }

    public String getThirdOpenId() {
        return this.thirdOpenId;
    }

    public Boolean isAdult() {
        return this.adult;
    }

    public Boolean isRealName() {
        return this.realName;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setAgeRange(int range) {
        this.ageRange = range;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public void setThirdOpenId(String thirdOpenId) {
        this.thirdOpenId = thirdOpenId;
    }
}
