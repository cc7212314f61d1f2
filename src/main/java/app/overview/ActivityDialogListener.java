/*
 * Handles a click in a dialog for several screens. The int action decides which activity owner is
 * cast to and what data holds. Action 0 reads the picked station from a list of names: the empty
 * name renews at once with duration 0, and any other name opens a second dialog to pick a
 * duration. Action 1 disconnects a connection, action 2 sends support text, and any other action
 * orders a plan. Each network branch enqueues a callback that reports back to the same activity.
 */
package app.overview;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.Connection;
import gr.alvitor.gnsscors.model.Plan;
import gr.alvitor.gnsscors.ui.CustomerActivity;
import gr.alvitor.gnsscors.ui.MainActivity;
import gr.alvitor.gnsscors.ui.MessagesActivity;
import gr.alvitor.gnsscors.ui.PlansActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActivityDialogListener implements DialogInterface.OnClickListener {
	public final int action;
	public final Object data;
	public final AppCompatActivity owner;

	public ActivityDialogListener(AppCompatActivity owner, Object data, int action) {
		this.action = action;
		this.owner = owner;
		this.data = data;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (this.action) {
		case 0: {
			CustomerActivity activity = (CustomerActivity) this.owner;
			// which is the index of the clicked dialog row and is used as an index into the names
			// list, so that list must stay in the same order as the labels that were shown.
			String station = (String) ((ArrayList) this.data).get(which);
			if (station == null || station.isEmpty()) {
				// The empty name skips the duration dialog and renews with duration 0 and no
				// station.
				activity.renew(0, "");
				break;
			} else {
				// Only admins may pick the unlimited (0) duration
				int[] raw = activity.admin ? new int[]{2, 8, 24, 168, 0} : new int[]{2, 8, 24, 168};
				String[] texts = {activity.getString(R.string.base_duration_2h), activity.getString(R.string.base_duration_8h), activity.getString(R.string.base_duration_24h), activity.getString(R.string.base_duration_7d), activity.getString(R.string.base_duration_forever)};
				// Only the first raw.length labels are copied, so texts must follow the same order
				// as raw. For example, a non-admin has four raw values and gets the first four
				// labels, without the forever text.
				String[] formatted = new String[raw.length];
				System.arraycopy(texts, 0, formatted, 0, raw.length);
				MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
				String title = activity.admin ? activity.getString(R.string.base_pick_duration) : activity.getString(R.string.base_pick_duration) + " · " + activity.getString(R.string.base_reseller_note);
				builder.setTitle(title);
				// The duration listener gets the same raw array, so clicking row i renews with
				// raw[i]. For example, row 3 gives 168.
				CustomerDialogListener durationListener = new CustomerDialogListener(activity, station, raw, 0);
				builder.setItems(formatted, durationListener);
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
				break;
			}
		}
		case 1: {
			MainActivity activity2 = (MainActivity) this.owner;
			// HomeCallback with action 3 handles the result of the disconnect.
			activity2.apiClient.disconnectConnection(((Connection) this.data).id).enqueue(new HomeCallback(activity2, 3));
			break;
		}
		case 2: {
			MessagesActivity activity3 = (MessagesActivity) this.owner;
			EditText input = (EditText) this.data;
			String text = "";
			// Null text counts as empty, and trimming makes input of only whitespace show the
			// empty-text message instead of being sent.
			if (input.getText() != null) {
				text = input.getText().toString().trim();
			}
			if (text.isEmpty()) {
				activity3.showMessage(activity3.getString(R.string.messages_empty_text));
				break;
			} else {
				HashMap<String, Object> message = new HashMap<>();
				message.put("message", text);
				activity3.apiClient.sendSupportMessage(message).enqueue(new MessagesCallback(activity3, 2));
				break;
			}
		}
		default: {
			PlansActivity activity4 = (PlansActivity) this.owner;
			Plan plan = (Plan) this.data;
			// Progress is shown before the order is enqueued, and PlansCallback action 1 receives
			// the result.
			activity4.showProgress();
			HashMap<String, Object> body = new HashMap<>();
			body.put("planId", plan.id);
			activity4.apiClient.placeOrder(body).enqueue(new PlansCallback(activity4, 1));
			break;
		}
		}
	}
}
