// Stand-in for Material Components' MaterialAlertDialogBuilder (short name b_2), handing on to the
// platform's AlertDialog: b the params, k the positive button, j the cancel button, i show.
package b2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class b_2 {
    public final AlertDialog.Builder a;
    public final e.b_2 b = new e.b_2();

    public b_2(Context context) {
        a = new AlertDialog.Builder(context);
    }

    public b_2 j() {
        a.setNegativeButton(android.R.string.cancel, null);
        return this;
    }

    public b_2 k(int text, DialogInterface.OnClickListener listener) {
        a.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialog i() {
        a.setTitle(b.d);
        if (b.m != null) a.setItems(b.m, b.o);
        if (b.p != null) a.setView(b.p);
        return a.show();
    }
}
