// Stand-in for Kotlin's StringsKt (short name c_2): K0 is trim.
package k4;

public final class c_2 {
    private c_2() {}

    public static CharSequence K0(String value) {
        return value.strip();
    }
}
