/*
 * Integer codes the unified game client puts into the Status of the ApiException it reports. Every
 * value lies between 1002000001 and 1002000021 or between 1002000101 and 1002000104.
 */
package com.huawei.hms.unifiedgame;

public final class GameErrorCode {
    public static final int ACCOUNT_CONSISTENCY_CHECK_FAILED = 1002000103;
    public static final int AGREEMENT_NOT_AGREED = 1002000011;
    public static final int ANTI_ADDICTION_ERROR = 1002000006;
    /**
     * Returned by init when no environment token is present, before any request is sent.
     */
    public static final int API_NOT_SUPPORT_THIS_DEVICE = 1002000101;
    public static final int CALLS_FREQUENT = 1002000021;
    public static final int COUNTRY_OR_REGION_NOT_SUPPORTED = 1002000005;
    public static final int CURRENT_API_NOT_AVAILABLE_FOR_GAME = 1002000014;
    public static final int CURRENT_PLAYER_INFO_INVALID = 1002000015;
    public static final int GAME_ACCOUNT_UNAVAILABLE = 1002000009;
    public static final int GAME_STATE_NOT_INIT = 1002000104;
    public static final int GET_HWID_INFO_FAILED = 1002000003;
    public static final int HWID_IN_BLOCKLIST = 1002000008;
    public static final int ILLEGAL_APPLICATION = 1002000017;
    /**
     * Used when building JSON fails, when icon encoding throws, or when the thread waiting for
     * encoding is interrupted.
     */
    public static final int INTERNAL_ERROR = 1002000001;
    public static final int INVALID_ACCOUNT_VERIFY_FAILED = 1002000102;
    public static final int NETWORK_ERROR = 1002000002;
    public static final int OPEN_ID_AND_PLAYER_ID_NOT_BOUND = 1002000013;
    public static final int OPEN_ID_OR_PLAYER_ID_BOUND = 1002000012;
    /**
     * Used for every input the client rejects: null or blank fields, over-long names, duplicates,
     * oversized icons, a bad panel type or a bad identifier pair.
     */
    public static final int PARAM_ERROR = 1002000019;
    public static final int PLAYER_ID_INVALID = 1002000010;
    public static final int PRODUCT_BELONG_REGION_ERROR = 1002000007;
    public static final int REALNAME_CANCELED_OR_NOT_REALNAME = 1002000004;
    public static final int UNION_LOGIN_CANCELED = 1002000016;
    public static final int USER_CANCELED = 1002000020;

    /**
     * The private constructor keeps this a holder of constants that cannot be instantiated.
     */
    private GameErrorCode() {
    }
}
