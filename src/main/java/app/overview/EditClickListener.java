/*
 * Handles clicks on the server edit screen, with the action number fixed at construction choosing
 * what a click does: 0 closes the screen, 1 starts a QR scan, 2 checks and saves the form, 3 runs
 * ActionRunnable action 6 with the form's config on a new thread, and any other value deletes the
 * server being edited. Saving and deleting both read the server list from activity.store, change
 * it and write it back with saveServers before finish is called.
 */
package app.overview;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.journeyapps.barcodescanner.ScanOptions;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.data.ServerIdPredicate;
import gr.alvitor.gnsscors.data.SessionStore;
import gr.alvitor.gnsscors.model.ServerConfig;
import gr.alvitor.gnsscors.ui.ServerEditActivity;

import java.util.List;

import app.support.ActionRunnable;

public final class EditClickListener implements View.OnClickListener {

    public final ServerEditActivity activity;
	public final int action;

    public EditClickListener(ServerEditActivity activity, int action) {
		this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View clicked) {
        switch (action) {
            case 0:
		        activity.finish();
                break;
            case 1:
		        final ScanOptions scan = new ScanOptions().setDesiredBarcodeFormats("QR_CODE").setPrompt(activity.getString(R.string.qr_scan_prompt)).setBeepEnabled(false).setOrientationLocked(false);
		        activity.scanLauncher.launch(scan);
                break;
            case 2:
		        final ServerConfig config = activity.buildConfig();
		        // With an empty name or host only a message is shown in testResult; nothing is
		        // saved and the screen stays open.
		        if (config.name.isEmpty() || config.host.isEmpty()) {
		            activity.testResult.setText("Συμπλήρωσε όνομα και διεύθυνση.");                
		        } else {
		            final SessionStore store = activity.store;
		            final List<ServerConfig> list = store.getServers();
		            boolean listed = false;
		            final int count = list.size();
		            // The first stored server with the same id is replaced in place, keeping its
		            // position in the list; if none matches, the config is appended at the end.
		            for (int i = 0; i < count; i++) {
		                if (list.get(i).id.equals(config.id)) {
		                    list.set(i, config);
		                    listed = true;
		                    break;
		                }
		            }
		            if (!listed) {
		                list.add(config);
		            }
		            store.saveServers(list);
		            activity.finish();
		        }
                break;
            case 3:
		        final ServerConfig testConfig = activity.buildConfig();
		        // The loading text is set on the click's thread before the work moves to a new
		        // thread.
		        activity.testResult.setText(R.string.loading);
		        new Thread(new ActionRunnable(activity, 6, testConfig)).start();
                break;
            default:
		        // When editingConfig is null nothing is removed and the screen only closes.
		        if (activity.editingConfig != null) {
		            new SessionStore((Context) activity).removeKey(activity.editingConfig.id);
		            final SessionStore store = activity.store;
		            final String id = activity.editingConfig.id;
		            final List<ServerConfig> servers = store.getServers();
		            final SharedPreferences prefs = (SharedPreferences) store.source;
		            // removeIf drops every entry with this id, not only the first.
		            servers.removeIf(new ServerIdPredicate(id));
		            store.saveServers(servers);
		            // If the deleted server was the selected one, the stored selection is removed
		            // so it names no deleted id.
		            if (id.equals(prefs.getString("selectedServerId", null))) {
		                prefs.edit().remove("selectedServerId").apply();
		            }
		        }
		        activity.finish();
        }
    }
}
