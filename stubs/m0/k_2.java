// Stand-in for OkHttp's header checks (short name k_2): h checks a name, i a value.
package m0;

public final class k_2 {
    private k_2() {}

    public static void h(String name) {
        if (name.isEmpty()) throw new IllegalArgumentException("name is empty");
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= ' ' || c >= '\u007f') {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
            }
        }
    }

    public static void i(String value, String name) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '\t' && (c < ' ' || c >= '\u007f')) {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in %s value", (int) c, i, name));
            }
        }
    }
}
