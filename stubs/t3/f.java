// Stand-in for Kotlin's ArraysKt (short name f): U is asList.
package t3;

import java.util.Arrays;
import java.util.List;

public final class f {
    private f() {}

    public static List<Object> U(Object[] array) {
        return Arrays.asList(array);
    }
}
