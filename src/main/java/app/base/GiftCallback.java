/*
 * Handles the answer to a gift of days on the customer screen: the busy state is cleared first,
 * then a 401 finishes the activity, a failed status or empty body shows the error text, and a
 * success shows the gift summary.
 */
package app.base;

import android.app.Activity;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.GiftResult;
import gr.alvitor.gnsscors.ui.CustomerActivity;

import app.overview.BaseListActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Answer of a gift: what was given, or the error text; a 401 closes the screen. */
public final class GiftCallback implements Callback {
	/**
	 * The number of days asked for, shown when the answer carries no count of its own.
	 */
	public final int days;
	public final CustomerActivity activity;

	public GiftCallback(int days, CustomerActivity activity) {
		this.days = days;
		this.activity = activity;
	}

	@Override
	public final void onFailure(Call call, Throwable throwable) {
		activity.setBusy(false);
		activity.resultView.setText(activity.getString(R.string.error_generic));
	}

	@Override
	public final void onResponse(Call call, Response result) {
		activity.setBusy(false);
		if (result.code() == 401) {
			activity.finish();
		} else if (!result.isSuccessful() || result.body() == null) {
			activity.resultView.setText(CustomerActivity.errorMessageOf(activity, result));
		} else {
			GiftResult gift = (GiftResult) result.body();
			// The server's count is rounded to the nearest whole day, so 29.6 shows as 30.
			int given = gift.days != null ? (int) Math.round(gift.days) : days;
			activity.resultView.setText(activity.getString(R.string.gift_ok, String.valueOf(given),
					BaseListActivity.formatTimestamp(gift.expiresUtc, "dd/MM/yyyy"),
					gift.giftsUsed != null ? gift.giftsUsed : 0, gift.giftsMax != null ? gift.giftsMax : 0));
			// Only a successful gift sets RESULT_OK; missing used and maximum gift counts are
			// shown as 0.
			activity.setResult(Activity.RESULT_OK);
		}
	}
}
