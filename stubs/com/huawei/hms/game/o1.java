// Stand-in for the HMS games union login call: HMS Core's answer {"accountIdentifier":..,"teamPlayerId":..} becomes a UnionLoginResult.
package com.huawei.hms.game;

import com.huawei.hms.unifiedgame.GSKLocalPlayer;
import com.huawei.hms.unifiedgame.UnionLoginResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A missing accountIdentifier or teamPlayerId becomes an empty string, because optString is used.
 * Malformed JSON throws JSONException, which doWrite reports as INTERNAL_ERROR.
 */
public class o1 extends HmsCoreCall {
    public o1(String uri, String json, String transactionId) {
        super(uri, json, transactionId);
    }

    @Override
    public Object onResult(String answer) throws JSONException {
        JSONObject object = new JSONObject(answer);
        final String accountIdentifier = object.optString("accountIdentifier");
        final GSKLocalPlayer localPlayer = new GSKLocalPlayer();
        localPlayer.setTeamPlayerId(object.optString("teamPlayerId"));
        return new UnionLoginResult() {
            @Override
            public String getAccountIdentifier() {
                return accountIdentifier;
            }

            @Override
            public GSKLocalPlayer getLocalPlayer() {
                return localPlayer;
            }
        };
    }
}
