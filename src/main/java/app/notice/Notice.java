/*
 * Wraps a long Toast built from a view's context; make creates it and show displays it.
 */
package app.notice;

import android.view.View;
import android.widget.Toast;

/** A short message on screen. */
public final class Notice {
    public final Toast toast;

    private Notice(Toast toast) {
        this.toast = toast;
    }

    public static Notice make(View view, String text) {
        return new Notice(Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG));
    }

    public void show() {
        toast.show();
    }
}
