/*
 * Flattens a map of string keys to string lists into a JSON array of [key, item] pairs, following
 * the map's iteration order.
 */
package app.oss.download;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class JsonArrayHelper {
    public static JSONArray toJsonArray(Map items) {
        JSONArray result = new JSONArray();

        // A null or empty map yields an empty array. For example, {a=[x, y], b=[z]} gives
        // [["a","x"],["a","y"],["b","z"]], and a key with an empty list adds nothing.
        if (items != null && items.size() > 0) {
            JSONArray target;
            for (String key : (Set<String>) items.keySet()) {
                target = null;
                // One [key, item] pair for each item of the key's list.
                for (String item : (List<String>) items.get(key)) {
                    target = new JSONArray();
                    target.put(key);
                    target.put(item);
                    result.put(target);
                }
            }
        }
        return result;
    }
}
