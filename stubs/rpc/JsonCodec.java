// Stand-in for the JSON-RPC runtime of the Poly SDK, which is not served: the JSON encoding
// the *_JsonRpcProxy / *_JsonRpcStub classes build requests and replies with.
package rpc;

import java.lang.reflect.Type;
import java.util.Set;

public interface JsonCodec {
    JsonObjectBuilder newObject();

    /** Reader over the top-level fields of a JSON object. */
    JsonObjectReader newObjectReader(String json);

    /** JSON text of a value. */
    String toJson(Object value);

    /** JSON text of one field of a JSON object, or null when absent or null. */
    String getField(String json, String key);

    /** One field of a JSON object decoded as cls, or null when absent. */
    <T> T getValue(String json, String key, Class<T> cls);

    /** A whole JSON text decoded as cls. */
    <T> T fromJson(String json, Class<T> cls);

    /** One field of a JSON object decoded as a (generic) type, or null when absent. */
    <T> T getValueOfType(String json, String key, Type type);

    interface JsonObjectBuilder {
        JsonObjectBuilder put(String key, int value);

        /** Puts JSON text as it is. */
        JsonObjectBuilder put(String key, String json);

        JsonObjectBuilder put(String key, JsonObjectBuilder value);

        /** Puts a string value (quoted). */
        JsonObjectBuilder putString(String key, String value);

        String build();
    }

    interface JsonObjectReader {
        Set<String> keys();

        /** JSON text of the field. */
        String getValue(String key);
    }
}
