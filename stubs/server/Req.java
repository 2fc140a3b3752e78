// A request to the stand-in server.

import java.util.Map;
import java.util.TreeMap;

/** A request: the call name and its query or POST form parameters (names matched ignoring case, values decoded). */
final class Req {
    final String call;
    private final Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private Map<String, String> url;

    Req(String call, String rawQuery) {
        this.call = call;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(StandInServer.decode(pair.substring(0, eq)), StandInServer.decode(pair.substring(eq + 1)).trim());
            }
        }
    }

    /** A query parameter, "" when absent. */
    String get(String name) {
        return q.getOrDefault(name, "");
    }

    boolean has(String name) {
        return q.containsKey(name);
    }

    /** A field of the plan service's Url parameter: Url=apikey=..|tel=..|operator=..|cricle=.. */
    String plan(String name) {
        if (url == null) {
            url = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String field : get("Url").split("\\|")) {
                int eq = field.indexOf('=');
                if (eq > 0) url.put(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
            }
        }
        return url.getOrDefault(name, "");
    }
}
