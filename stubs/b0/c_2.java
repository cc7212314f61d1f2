// Stand-in for AndroidX Core's ContextCompat under its short name c_2: a is getMainExecutor.
package b0;

import android.content.Context;

import java.util.concurrent.Executor;

public final class c_2 {
    private c_2() {}

    public static Executor a(Context context) {
        return context.getMainExecutor();
    }
}
