/*
 * Gives a Gson JsonObject the same keyed getter style as ParseData, returning false, 0 or null for
 * absent keys and wrapping nested objects and array items in new ParseDataJson instances.
 */
package br.com.lorderen.zen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ParseDataJson {

    JsonObject jsonObject;

    public ParseDataJson(JsonObject n) {
        jsonObject = n;
    }

    public boolean getBoolean(String key) {
        if (this.has(key)) {
            return jsonObject.get(key).getAsBoolean();
        } else {
            return false;
        }
    }

    public int getInt(String key) {
        if (this.has(key)) {
            return jsonObject.get(key).getAsInt();
        } else {
            return 0;
        }
    }

    /**
     * Does not check has first: the key must be present and hold an array whose items are all
     * objects, e.g. an array of three objects gives three wrappers in the same order.
     */
    public List<ParseDataJson> getList(String key) {
        List<ParseDataJson> l = new ArrayList<>();
        JsonArray array = jsonObject.get(key).getAsJsonArray();
        for (int i=0; i<array.size(); i++){
            l.add(new ParseDataJson(array.get(i).getAsJsonObject()));
        }
        return l;
    }

    /**
     * Prefers objectId; id is read only when objectId is absent, and null comes back when neither
     * exists.
     */
    public String getObjectId() {
        if (this.has("objectId")) {
            return jsonObject.get("objectId").getAsString();
        } else if (this.has("id")) {
            return jsonObject.get("id").getAsString();
        } else {
            return null;
        }
    }

    public ParseDataJson getParseData(String key) {
        if (this.has(key)) {
            return new ParseDataJson(jsonObject.get(key).getAsJsonObject());
        } else {
            return null;
        }
    }

    public String getString(String key) {
        if (this.has(key)) {
            return jsonObject.get(key).getAsString();
        } else {
            return null;
        }
    }

    public boolean has(String key) {
        return jsonObject.has(key);
    }
}
