/*
 * Turns JSON response strings into model objects. parseAccounts reads the result array of a
 * successful response into a list of AccountInfo, and parseResult reads resultCode and result into
 * a ResultInfo. Both catch any exception, print it, and return null when parsing fails.
 */
package com.galtaria.parser;

import com.galtaria.model.AccountInfo;
import com.galtaria.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseParser {

    public static List<AccountInfo> parseAccounts(String result) {
        try {
            List<AccountInfo> accounts = new ArrayList<AccountInfo>();
            JSONObject json = new JSONObject(result);

            // An empty list, not null, comes back when success is missing, null or false, or when
            // result is null.
            if (!json.isNull("success")) {
                if (json.optBoolean("success")) {
                    if (!json.isNull("result")) {
                        JSONArray array = json.getJSONArray("result");

                        for (int index = 0; index < array.length(); index++) {
                            JSONObject map = (JSONObject) array.getJSONObject(index);
                            AccountInfo accountInfo = new AccountInfo();

                            // optString gives "" for a missing tid, while getString throws for a
                            // missing key_index or key_tid, which makes the whole call return null
                            // instead of a partial list.
                            accountInfo.setTid(map.optString("tid"));
                            accountInfo.setKeyIndex(map.getString("key_index"));
                            accountInfo.setKeyTid(map.getString("key_tid"));

                            accounts.add(accountInfo);
                        }
                    }
                }
            }

            return accounts;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static ResultInfo parseResult(String resultStr) {
        ResultInfo resultInfo = null;

        try {
            JSONObject result = new JSONObject(resultStr);
            resultInfo = new ResultInfo();
            // Missing fields fall back to 0 and the empty string.
            resultInfo.setResultCode(result.optInt("resultCode"));
            resultInfo.setResult(result.optString("result"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultInfo;
    }
}
