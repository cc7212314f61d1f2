/*
 * Runs one deferred task picked by kind, casting owner and argument to the types that branch
 * needs. A mismatched pair therefore fails with a ClassCastException when run, not at
 * construction. The branches share no state; each reads only the three final fields.
 */
package app.support;

import android.app.AlertDialog;

import app.overview.ActivityDialogListener;
import app.overview.ResponseCallback;
import app.overview.RowAdapter;
import app.overview.UserListItem;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.Connection;
import gr.alvitor.gnsscors.model.ServerConfig;
import gr.alvitor.gnsscors.ui.MainActivity;
import gr.alvitor.gnsscors.ui.ServerEditActivity;
import gr.alvitor.gnsscors.ui.StationsMapActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.osmdroid.util.BoundingBox;

/**
 * A task on an owner with one argument, chosen by kind: 3 confirms and disconnects a connection, 5
 * hands a tapped row to the adapter's listener, 6 tests a server (off the UI thread), and any other
 * value fits the stations map to a box.
 */
public final class ActionRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object argument;

    public ActionRunnable(Object owner, int kind, Object argument) {
        this.owner = owner;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                MainActivity activity = (MainActivity) owner;
                Connection connection = (Connection) argument;
                // The dialog only asks. The disconnect happens in ActivityDialogListener, with
                // action 1, when the positive button is pressed; the cancel button has no listener
                // and just dismisses.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.disconnect)
                        .setMessage(activity.getString(R.string.conn_disconnect_confirm, connection.username, connection.mountpoint))
                        .setPositiveButton(R.string.disconnect, new ActivityDialogListener(activity, connection, 1))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            }
            case 5:
                ((ResponseCallback) ((RowAdapter) owner).activity).onResponse((UserListItem) argument);
                break;
            case 6: {
                ServerEditActivity activity = (ServerEditActivity) owner;
                String outcome;
                // execute() blocks on the network, so this branch must run off the main thread;
                // try-with-resources closes the response. Any HTTP status, error codes included,
                // yields the ok text with that code; only a thrown exception, such as a bad URL or
                // a refused connection, yields the failed text.
                try (Response response = new OkHttpClient().newCall(
                        new Request.Builder().url(((ServerConfig) argument).baseUrl()).build()).execute()) {
                    outcome = activity.getString(R.string.server_test_ok, response.code());
                } catch (Exception e) {
                    outcome = activity.getString(R.string.server_test_failed, e.getMessage());
                }
                // A lambda may only capture effectively final locals, and outcome is assigned in
                // two branches, hence this copy. The view is then updated on the UI thread.
                String text = outcome;
                activity.runOnUiThread(() -> activity.testResult.setText(text));
                break;
            }
            // Any kind other than 3, 5 or 6 lands here; false zooms to the box without animation.
            default:
                ((StationsMapActivity) owner).mapView.zoomToBoundingBox((BoundingBox) argument, false);
                break;
        }
    }
}
