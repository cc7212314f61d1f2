// Stand-in for OkHttp's internal Util (short name b_2): h formats, p tells a header whose value is
// secret.
package p4;

import java.util.Locale;

public final class b_2 {
    private b_2() {}

    public static String h(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static boolean p(String name) {
        return name.equalsIgnoreCase("Authorization") || name.equalsIgnoreCase("Cookie")
                || name.equalsIgnoreCase("Proxy-Authorization") || name.equalsIgnoreCase("Set-Cookie");
    }
}
