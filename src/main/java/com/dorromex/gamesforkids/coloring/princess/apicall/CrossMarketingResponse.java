package com.dorromex.gamesforkids.coloring.princess.apicall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The list of apps, read from JSON of the form
 * {"apps":[{"name":..., "packageName":..., "storeUrl":..., "iconUrl":...}, ...]}.
 * A missing or null field leaves the entity's field null. No body, or a body that is not such
 * JSON, makes an error response with an empty list.
 */
public class CrossMarketingResponse extends Response {

    private ArrayList<CrossMarketingEntity> mEntityList = new ArrayList<>();

    public CrossMarketingResponse(String json) {
        if (json == null) {
            mError = true;
            return;
        }
        try {
            JSONArray apps = new JSONObject(json).getJSONArray("apps");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                mEntityList.add(new CrossMarketingEntity(getString(app, "storeUrl"), getString(app, "iconUrl"),
                        getString(app, "packageName"), getString(app, "name")));
            }
        } catch (JSONException e) {
            mEntityList.clear();
            mError = true;
        }
    }

    private static String getString(JSONObject object, String key) throws JSONException {
        return object.isNull(key) ? null : object.getString(key);
    }

    public ArrayList<CrossMarketingEntity> getEntityList() {
        return mEntityList;
    }
}
