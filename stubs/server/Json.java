// JSON text writer for the stand-in server (the JDK has no JSON library). Every scalar is written
// as a JSON string, which the app's getString() reads whatever it holds.

final class Json {
    private final StringBuilder sb = new StringBuilder();
    private final char close;

    private Json(char open, char close) {
        sb.append(open);
        this.close = close;
    }

    static Json obj() {
        return new Json('{', '}');
    }

    static Json arr() {
        return new Json('[', ']');
    }

    /** The portal's usual reply: {"Status":..,"Message":..}. */
    static Json status(String status, String message) {
        return obj().put("Status", status).put("Message", message);
    }

    Json put(String key, Object value) {
        sep();
        sb.append(quote(key)).append(':').append(value(value));
        return this;
    }

    Json add(Object value) {
        sep();
        sb.append(value(value));
        return this;
    }

    boolean isEmpty() {
        return sb.length() == 1;
    }

    private void sep() {
        if (sb.length() > 1) sb.append(',');
    }

    @Override
    public String toString() {
        return sb.toString() + close;
    }

    private static String value(Object v) {
        return v instanceof Json ? v.toString() : quote(v == null ? "" : String.valueOf(v));
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
