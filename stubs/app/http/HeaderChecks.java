// Stand-in for OkHttp's header checks Headers.checkName and Headers.checkValue, which OkHttp 3.14.9
// (the jar here) keeps package-private.
package app.http;

public final class HeaderChecks {
    private HeaderChecks() {}

    public static void checkName(String name) {
        // A null name still throws NullPointerException here, through isEmpty, but without the
        // message OkHttp's own check gives.
        if (name.isEmpty()) throw new IllegalArgumentException("name is empty");
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= ' ' || c >= '\u007f') {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
            }
        }
    }

    public static void checkValue(String value, String name) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '\t' && (c < ' ' || c >= '\u007f')) {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in %s value", (int) c, i, name));
            }
        }
    }
}
