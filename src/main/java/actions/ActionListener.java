package actions;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.overview.ActivityDialogListener;
import app.overview.ResponseCallback;
import app.overview.UserListItem;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.ui.CustomerActivity;
import gr.alvitor.gnsscors.ui.DiagnoseActivity;
import gr.alvitor.gnsscors.ui.MainActivity;
import gr.alvitor.gnsscors.ui.MessagesActivity;
import gr.alvitor.gnsscors.ui.StationsMapActivity;

/**
 * One listener over a target, chosen by kind: 3 opens a tapped customer of a reseller's home, 5 runs
 * a row's action, 6 runs the given Runnable, 12 reloads the diagnostics, 13 reloads the stations map
 * every 15 s, and any other value opens the new support message dialog.
 */
public final class ActionListener implements Runnable, View.OnClickListener, ResponseCallback {
    public final int kind;
    public final Object target;

    public ActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        run();
    }

    /** The reseller's own endpoints serve the customer, so admin stays false. */
    @Override
    public final void onResponse(UserListItem row) {
        MainActivity activity = (MainActivity) target;
        Intent intent = new Intent(activity, CustomerActivity.class);
        intent.putExtra("customer", row.customer);
        intent.putExtra("admin", false);
        activity.startActivity(intent);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                ((UserListItem) target).action.run();
                break;
            case 6:
                ((Runnable) target).run();
                break;
            case 12:
                ((DiagnoseActivity) target).loadData();
                break;
            case 13:
                StationsMapActivity map = (StationsMapActivity) target;
                map.loadStations();
                // onPause removes this task, so it repeats only while the map shows.
                map.handler.postDelayed(this, 15000L);
                break;
            default:
                MessagesActivity activity = (MessagesActivity) target;
                EditText input = new EditText(activity);
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.messages_new)
                        .setView(input)
                        .setPositiveButton(R.string.send, new ActivityDialogListener(activity, input, 2))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
        }
    }
}
