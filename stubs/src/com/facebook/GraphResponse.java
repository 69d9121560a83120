// Stand-in for the Facebook SDK's GraphResponse: the answer of a GraphRequest.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mJsonObject;

    public GraphResponse(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return mJsonObject;
    }

    @Override
    public String toString() {
        // The response code is always 200 here, unlike the SDK's.
        return "{Response: responseCode: 200, graphObject: " + mJsonObject + "}";
    }
}
