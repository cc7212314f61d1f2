// Stand-in for OkHttp's internal Util.isSensitiveHeader (in OkHttp 4, absent from 3.14.9, the jar here):
// tells a header whose value is secret.
package app.http;

public final class OkHttpUtil {
    private OkHttpUtil() {}

    public static boolean isSensitiveHeader(String name) {
        return name.equalsIgnoreCase("Authorization") || name.equalsIgnoreCase("Cookie")
                || name.equalsIgnoreCase("Proxy-Authorization") || name.equalsIgnoreCase("Set-Cookie");
    }
}
