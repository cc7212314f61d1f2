/*
 * Receives the Retrofit results of the customer screen's requests. Every path first clears the
 * busy state, a 401 closes the activity, and other failures write a message to resultView. The
 * station-options response builds a picker whose choice flows through ActivityDialogListener
 * action 0 and then CustomerDialogListener to the activity's renew.
 */
package app.overview;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.BaseOverrideOptions;
import gr.alvitor.gnsscors.model.BaseOverrideResult;
import gr.alvitor.gnsscors.ui.CustomerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * action: 0 handles renew, 1 handles station options, and any other value handles a base override
 * result.
 */
public final class CustomerRequestCallback implements Callback {
	public final int action;
	public final CustomerActivity activity;

	public CustomerRequestCallback(CustomerActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onFailure(Call call, Throwable throwable) {
		switch (this.action) {
		case 0: {
			activity.setBusy(false);
			TextView textView = activity.resultView;
			String string = activity.getString(R.string.error_generic);
			// Only the renewal failure adds the throwable's message below the generic error.
			textView.setText(string + "\n" + throwable.getMessage());
			break;
		}
		case 1: {
			activity.setBusy(false);
			activity.resultView.setText(activity.getString(R.string.error_generic));
			break;
		}
		default: {
			activity.setBusy(false);
			activity.resultView.setText(activity.getString(R.string.error_generic));
			break;
		}
		}
	}

	@Override
	public final void onResponse(Call call, Response result) {
		switch (this.action) {
		case 0: {
			activity.setBusy(false);
			// A 401 closes the screen without any message.
			if (result.code() == 401) {
				activity.finish();
				return;
			} else if (!result.isSuccessful()) {
				TextView textView = activity.resultView;
				// Any other failed renewal shows only the HTTP status code.
				textView.setText("Σφάλμα " + result.code());
				return;
			} else {
				Toast.makeText(activity, R.string.renew_ok, Toast.LENGTH_LONG).show();
				// RESULT_OK is reported to the launching activity before closing.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				return;
			}
		}
		case 1: {
			activity.setBusy(false);
			if (result.code() == 401) {
				activity.finish();
				return;
			} else if (!result.isSuccessful() || result.body() == null) {
				activity.resultView.setText(CustomerActivity.errorMessageOf(activity, result));
				return;
			} else {
				List<BaseOverrideOptions.StationOption> stations = ((BaseOverrideOptions) result.body()).stations;
				// A null or empty station list shows base_no_stations, and no dialog opens.
				if (stations == null || stations.isEmpty()) {
					activity.resultView.setText(R.string.base_no_stations);
					return;
				}
				// The first entry ("auto") maps to an empty station name
				ArrayList<String> labels = new ArrayList<>();
				// names runs parallel to labels, so a dialog index picks the raw station name that
				// belongs to the label shown.
				ArrayList<String> names = new ArrayList<>();
				labels.add(activity.getString(R.string.base_auto));
				names.add("");
				for (BaseOverrideOptions.StationOption station : stations) {
					StringBuilder label = new StringBuilder();
					// The check mark goes on the station whose name equals current, and a null
					// name never matches.
					if (station.name != null && station.name.equals(((BaseOverrideOptions) result.body()).current)) {
						label.append("✓ ");
					}
					label.append(station.name);
					if (station.km != null) {
						label.append(" · ");
						// Locale.US makes the decimal separator a dot, with one decimal. For
						// example, 3.456 km becomes "3.5".
						label.append(activity.getString(R.string.base_km, String.format(Locale.US, "%.1f", station.km)));
					}
					// A null online counts as offline, so only an explicit TRUE avoids the suffix.
					if (!Boolean.TRUE.equals(station.online)) {
						label.append(" · ").append(activity.getString(R.string.base_offline_suffix));
					}
					labels.add(label.toString());
					names.add(station.name);
				}
				MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
				builder.setTitle(activity.getString(R.string.base_pick_station, activity.customer.username));
				// The listener gets names, not labels, so the clicked index resolves to a station
				// name, or to "" for auto.
				builder.setItems(labels.toArray(new String[0]), new ActivityDialogListener(activity, names, 0));
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
				return;
			}
		}
		default: {
			activity.setBusy(false);
			if (result.code() == 401) {
				activity.finish();
				return;
			} else if (!result.isSuccessful() || result.body() == null) {
				activity.resultView.setText(CustomerActivity.errorMessageOf(activity, result));
				return;
			} else {
				BaseOverrideResult overrideResult = (BaseOverrideResult) result.body();
				String message;
				// When cleared is TRUE the stored override and its end time are cleared. Otherwise
				// they take the returned station and untilUtc.
				if (Boolean.TRUE.equals(overrideResult.cleared)) {
					activity.customer.baseOverride = null;
					activity.customer.baseOverrideUntilUtc = null;
					message = activity.getString(R.string.base_cleared_ok);
				} else {
					activity.customer.baseOverride = overrideResult.station;
					activity.customer.baseOverrideUntilUtc = overrideResult.untilUtc;
					// The arguments are the station, then either the end time formatted as dd/MM
					// HH:mm or the forever text when untilUtc is null or empty, then the
					// reconnected count with null read as 0.
					message = activity.getString(R.string.base_set_ok, overrideResult.station, overrideResult.untilUtc != null && !overrideResult.untilUtc.isEmpty() ? activity.getString(R.string.base_until, BaseListActivity.formatTimestamp(overrideResult.untilUtc, "dd/MM HH:mm")) : activity.getString(R.string.base_forever), Integer.valueOf(overrideResult.reconnected != null ? overrideResult.reconnected.intValue() : 0));
					// Only an explicit FALSE adds the offline line, and a null online adds
					// nothing.
					if (Boolean.FALSE.equals(overrideResult.online)) {
						message = message + System.lineSeparator() + activity.getString(R.string.base_set_offline, overrideResult.station);
					}
				}
				((TextView) activity.findViewById(R.id.info)).setText(activity.buildSummary());
				activity.resultView.setText(message);
				// RESULT_OK is set but the screen stays open, unlike a successful renewal, which
				// finishes.
				activity.setResult(Activity.RESULT_OK);
				return;
			}
		}
		}
	}
}
