package com.pelrevel.gaomaerxi.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class GsonUtil {
    private static GsonUtil instance;
    private final Gson gson = new Gson();

    public static synchronized GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    public <T> T json2Bean(String json, Class<T> clazz) {
        // Returns null for null or empty json and throws JsonSyntaxException for malformed text.
        return gson.fromJson(json, clazz);
    }

    /**
     * The value of key in the JSON object json: unquoted text for a string, number or boolean,
     * JSON text for an object or array, "null" for JSON null, a missing key or a JSON text that
     * is not an object; null when json can't be parsed.
     */
    public String getValue(String json, String key) {
        JsonElement root;
        try {
            // Malformed or null json ends up in the catch and gives null, which callers must tell
            // apart from the "null" text returned for a missing key.
            root = JsonParser.parseString(json);
        } catch (Exception e) {
            return null;
        }
        if (!root.isJsonObject()) {
            return "null";
        }
        JsonElement value = root.getAsJsonObject().get(key);
        if (value == null || value.isJsonNull()) {
            return "null";
        }
        if (value.isJsonPrimitive()) {
            // getAsString unquotes strings and returns numbers as written, so 1.50 stays "1.50".
            return value.getAsString();
        }
        return value.toString();
    }

    /**
     * A copy of the request parameters (every HttpSender caller passes a HashMap with String keys),
     * values as they are.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> Obj2Map(Object obj) {
        // Throws ClassCastException unless obj is a Map, and NullPointerException for null. The
        // copy is shallow, so the values are shared with the original map.
        return new HashMap<>((Map<String, Object>) obj);
    }
}
