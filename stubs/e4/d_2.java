// Stand-in for Kotlin's Intrinsics (short name d_2): e checks a parameter, d an expression, for null.
package e4;

public final class d_2 {
    private d_2() {}

    public static void e(String name, Object value) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void d(String expression, Object value) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }
}
