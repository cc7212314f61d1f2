/*
 * Handles the buttons of the customer screen. Depending on action it closes the screen, opens a
 * gift dialog, loads station options for a base override, adds a preset number of days, or, for
 * any other value, submits the renewal form. The gift and station branches only start a flow,
 * which CustomerDialogListener and CustomerRequestCallback continue. Admins call the admin
 * endpoints and everyone else calls the reseller ones.
 */
package app.overview;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.ui.CustomerActivity;

import java.util.HashMap;

public final class CustomerActionListener implements View.OnClickListener {
	public final int action;
	public final CustomerActivity activity;

	public CustomerActionListener(CustomerActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
		case 0: {
			this.activity.finish();
			break;
		}
		case 1: {
			View giftView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_gift, null);
			TextInputEditText daysField = giftView.findViewById(R.id.giftDays);
			TextInputEditText noteField = giftView.findViewById(R.id.giftNote);
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
			builder.setTitle(this.activity.getString(R.string.gift_title, this.activity.customer.username));
			builder.setView(giftView);
			builder.setNegativeButton(android.R.string.cancel, null);
			// Both input fields go to the positive-button listener, which reads them only when the
			// button is pressed.
			builder.setPositiveButton(R.string.gift_give, new CustomerDialogListener(this.activity, daysField, noteField, 1));
			builder.show();
			break;
		}
		case 2: {
			// The screen is marked busy and the old result is cleared before the request.
			// CustomerRequestCallback action 1 clears the busy state and builds the station
			// picker.
			this.activity.setBusy(true);
			this.activity.resultView.setText("");
			((this.activity.admin ? this.activity.api.getBaseOverrideOptions(this.activity.customer.id) : this.activity.api.getResellerBaseOverrideOptions(this.activity.customer.id))).enqueue(new CustomerRequestCallback(this.activity, 1));
			break;
		}
		case 3: {
			// The presets of 30, 90 and 365 days all go through addDays.
			this.activity.addDays(30);
			break;
		}
		case 4: {
			this.activity.addDays(90);
			break;
		}
		case 5: {
			this.activity.addDays(365);
			break;
		}
		default: {
			int days;
			int hours;
			String daysText = CustomerActivity.textOf(this.activity.days);
			// Blank or non-numeric text becomes 0, so a bad entry counts as no change rather than
			// as an error.
			try {
				days = Integer.parseInt(daysText.trim());
			} catch (Exception unused) {
				days = 0;
			}
			String hoursText = CustomerActivity.textOf(this.activity.hours);
			try {
				hours = Integer.parseInt(hoursText.trim());
			} catch (Exception unused2) {
				hours = 0;
			}
			boolean reset = this.activity.resetUsage.isChecked();
			boolean enabledNow = this.activity.enabledSwitch.isChecked();
			// A null enabled counts as enabled, because only an explicit FALSE makes the stored
			// state false. The flag is true when the switch differs from that state.
			boolean enabledChanged = enabledNow != !Boolean.FALSE.equals(this.activity.customer.enabled);
			// A request goes out only if something changes. For example, days "0", hours blank,
			// reset off and switch unchanged show renew_nothing instead.
			if (days > 0 || hours > 0 || reset || enabledChanged) {
				HashMap<String, Object> updates = new HashMap<>();
				if (days > 0) {
					updates.put("extendDays", days);
				}
				if (hours > 0) {
					updates.put("addHours", hours);
				}
				// resetUsage and enable are always sent, while days and hours are added only when
				// positive.
				updates.put("resetUsage", reset);
				updates.put("enable", enabledNow);
				// CustomerRequestCallback action 0 receives the renewal result.
				this.activity.setBusy(true);
				this.activity.resultView.setText("");
				((this.activity.admin ? this.activity.api.renewUser(this.activity.customer.id, updates) : this.activity.api.renewResellerUser(this.activity.customer.id, updates))).enqueue(new CustomerRequestCallback(this.activity, 0));
			} else {
				this.activity.resultView.setText(R.string.renew_nothing);
			}
			break;
		}
		}
	}
}
