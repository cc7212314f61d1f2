// Stand-in for AndroidX Core's ExecutorCompat: create(handler) is an Executor that posts to the Handler.
package androidx.core.os;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class ExecutorCompat {
    private ExecutorCompat() {}

    public static Executor create(Handler handler) {
        return handler::post;
    }
}
