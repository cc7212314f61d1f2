package app.insets;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.overview.WindowInsetsPaddingListener;

/** Keeps a screen's bars and content clear of the system bars. */
public final class InsetsHelper {
    private InsetsHelper() {}

    /**
     * On the root's inset passes the top view gains the top inset and the bottom view the bottom
     * one, each over its own padding; either view may be null.
     */
    public static void apply(View root, View top, View bottom) {
        ViewCompat.setOnApplyWindowInsetsListener(root,
                new WindowInsetsPaddingListener(top, paddingOf(top), bottom, paddingOf(bottom)));
    }

    private static int[] paddingOf(View view) {
        return view == null ? null : new int[] {view.getPaddingLeft(), view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom()};
    }
}
