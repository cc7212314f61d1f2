// Stand-in for OkHttp's internal Util (short name b_2): p tells a header whose value is secret.
package p4;

public final class b_2 {
    private b_2() {}

    public static boolean p(String name) {
        return name.equalsIgnoreCase("Authorization") || name.equalsIgnoreCase("Cookie")
                || name.equalsIgnoreCase("Proxy-Authorization") || name.equalsIgnoreCase("Set-Cookie");
    }
}
