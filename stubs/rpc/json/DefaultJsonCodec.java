// Stand-in for the JSON-RPC runtime of the Poly SDK, which is not served: JsonCodec on Gson.
package rpc.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Set;

import rpc.JsonCodec;

public class DefaultJsonCodec implements JsonCodec {
    private final Gson gson = new Gson();

    @Override
    public JsonObjectBuilder newObject() {
        return new Builder();
    }

    @Override
    public JsonObjectReader newObjectReader(String json) {
        final JsonObject object = parseObject(json);
        return new JsonObjectReader() {
            @Override
            public Set<String> keys() {
                return object != null ? object.keySet() : null;
            }

            @Override
            public String getValue(String key) {
                return text(object != null ? object.get(key) : null);
            }
        };
    }

    @Override
    public String toJson(Object value) {
        return gson.toJson(value);
    }

    @Override
    public String getField(String json, String key) {
        JsonObject object = parseObject(json);
        return object != null ? text(object.get(key)) : null;
    }

    @Override
    public <T> T getValue(String json, String key, Class<T> cls) {
        return gson.fromJson(element(json, key), cls);
    }

    @Override
    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    @Override
    public <T> T getValueOfType(String json, String key, Type type) {
        return gson.fromJson(element(json, key), type);
    }

    private JsonElement element(String json, String key) {
        JsonObject object = parseObject(json);
        JsonElement element = object != null ? object.get(key) : null;
        return element != null && !element.isJsonNull() ? element : null;
    }

    private static JsonObject parseObject(String json) {
        if (json == null) {
            return null;
        }
        JsonElement element = JsonParser.parseString(json);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.toString();
    }

    private static final class Builder implements JsonObjectBuilder {
        private final JsonObject object = new JsonObject();

        @Override
        public JsonObjectBuilder put(String key, int value) {
            object.add(key, new JsonPrimitive(value));
            return this;
        }

        @Override
        public JsonObjectBuilder put(String key, String json) {
            object.add(key, json == null ? JsonNull.INSTANCE : JsonParser.parseString(json));
            return this;
        }

        @Override
        public JsonObjectBuilder put(String key, JsonObjectBuilder value) {
            object.add(key, JsonParser.parseString(value.build()));
            return this;
        }

        @Override
        public JsonObjectBuilder putString(String key, String value) {
            object.add(key, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
            return this;
        }

        @Override
        public String build() {
            return object.toString();
        }
    }
}
