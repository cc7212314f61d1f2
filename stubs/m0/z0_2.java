// Stand-in for Kotlin's ProgressionUtil (short name z0_2): t is the last element of a progression.
package m0;

public final class z0_2 {
    private z0_2() {}

    public static int t(int start, int end, int step) {
        if (step > 0) return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        if (step < 0) return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
        throw new IllegalArgumentException("Step is zero.");
    }

    private static int mod(int a, int b) {
        int m = a % b;
        return m >= 0 ? m : m + b;
    }
}
