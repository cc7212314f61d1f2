// Stand-in for Material's resolveBoolean (short name l_2, M) of a theme attribute.
package w4;

import android.content.Context;
import android.util.TypedValue;

public abstract class l_2 {
    public static boolean M(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
