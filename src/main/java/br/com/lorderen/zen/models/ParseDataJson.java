/*
 * Wraps a Gson JsonObject and reads its members with fallbacks: getString and getParseData give
 * null, getInt 0 and getBoolean false when the key is absent. Nested objects and arrays of objects
 * are wrapped in new ParseDataJson instances, so a tree is walked one level per call.
 */
package br.com.lorderen.zen.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ParseDataJson {
    JsonObject jsonObject;

    public ParseDataJson(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getString(String key) {
        if (has(key)) {
            return jsonObject.get(key).getAsString();
        } else {
            return null;
        }
    }

    public int getInt(String key) {
        if (has(key)) {
            return jsonObject.get(key).getAsInt();
        } else {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        if (has(key)) {
            return jsonObject.get(key).getAsBoolean();
        } else {
            return false;
        }
    }

    public List<ParseDataJson> getList(String key) {
        List<ParseDataJson> list = new ArrayList<>();
        // Unlike the other getters, this one has no fallback: the key must be present and hold an
        // array whose elements are all JSON objects.
        JsonArray jsonArray = jsonObject.get(key).getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(new ParseDataJson(jsonArray.get(i).getAsJsonObject()));
        }
        return list;
    }

    public boolean has(String key) {
        return jsonObject.has(key);
    }

    public String getObjectId() {
        // "objectId" wins when both keys exist; "id" is used only when "objectId" is absent.
        if (has("objectId")) {
            return jsonObject.get("objectId").getAsString();
        } else if (has("id")) {
            return jsonObject.get("id").getAsString();
        } else {
            return null;
        }
    }

    public ParseDataJson getParseData(String key) {
        if (has(key)) {
            // The member must be a JSON object; the wrapper shares it rather than copying it.
            return new ParseDataJson(jsonObject.get(key).getAsJsonObject());
        } else {
            return null;
        }
    }
}
