// Stand-in for AndroidX Activity's ActivityResultLauncher; P(input) is launch(input).
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void P(I input);
}
