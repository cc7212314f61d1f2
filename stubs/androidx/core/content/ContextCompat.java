// Stand-in for AndroidX Core's ContextCompat: hands on to the platform.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.concurrent.Executor;

public final class ContextCompat {
    private ContextCompat() {}

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
