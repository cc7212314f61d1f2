/*
 * Handles a dialog click on the customer screen, where first and second hold different things for
 * each action. For action 0 they are a station name and an array of durations, and the chosen
 * duration is passed to renew. For any other action they are the gift days and note fields, which
 * are checked and sent as a gift.
 */
package app.overview;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

import app.base.GiftCallback;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.ui.CustomerActivity;

import java.util.HashMap;

public final class CustomerDialogListener implements DialogInterface.OnClickListener {
	public final int action;
	public final CustomerActivity activity;
	public final Object first;
	public final Object second;

	public CustomerDialogListener(CustomerActivity activity, Object first, Object second, int action) {
		this.action = action;
		this.activity = activity;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int days;
		switch (this.action) {
		case 0: {
			String station = (String) this.first;
			int[] options = (int[]) this.second;
			// which is the row index into options. For example, row 0 renews with 2.
			this.activity.renew(options[which], station);
			break;
		}
		default: {
			TextInputEditText daysField = (TextInputEditText) this.first;
			TextInputEditText noteField = (TextInputEditText) this.second;
			String daysText = CustomerActivity.textOf(daysField);
			try {
				days = Integer.parseInt(daysText.trim());
			} catch (Exception unused) {
				days = 0;
			}
			// Only 1 to 5 days are accepted. Unparseable text becomes 0 and is rejected by the
			// same check.
			if (days < 1 || days > 5) {
				this.activity.resultView.setText(R.string.gift_range);
				break;
			} else {
				String note = CustomerActivity.textOf(noteField).trim();
				HashMap<String, Object> body = new HashMap<>();
				body.put("userId", this.activity.customer.id);
				body.put("days", days);
				// A blank note is left out of the request body.
				if (!note.isEmpty()) {
					body.put("note", note);
				}
				this.activity.setBusy(true);
				this.activity.resultView.setText("");
				// GiftCallback receives the number of days along with the activity.
				this.activity.api.sendGift(body).enqueue(new GiftCallback(days, this.activity));
				break;
			}
		}
		}
	}
}
