package app.base;

import e5.d_2;
import e5.g;
import e5.q0_2;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.GiftResult;
import gr.alvitor.gnsscors.ui.CustomerActivity;

import app.overview.BaseListActivity;

/** Answer of a gift: what was given, or the error text; a 401 closes the screen. */
public final class RequestFailureHandler implements g {
	public final int days;
	public final CustomerActivity activity;

	public RequestFailureHandler(int days, CustomerActivity activity) {
		this.days = days;
		this.activity = activity;
	}

	@Override
	public final void c(d_2 call, Throwable throwable) {
		activity.setBusy(false);
		activity.resultView.setText(activity.getString(R.string.error_generic));
	}

	@Override
	public final void d(d_2 call, q0_2 result) {
		activity.setBusy(false);
		if (result.a.d == 401) {
			activity.finish();
		} else if (!result.a.m() || result.b == null) {
			activity.resultView.setText(CustomerActivity.errorMessageOf(activity, result));
		} else {
			GiftResult gift = (GiftResult) result.b;
			int given = gift.days != null ? (int) Math.round(gift.days) : days;
			activity.resultView.setText(activity.getString(R.string.gift_ok, String.valueOf(given),
					BaseListActivity.formatTimestamp(gift.expiresUtc, "dd/MM/yyyy"),
					gift.giftsUsed != null ? gift.giftsUsed : 0, gift.giftsMax != null ? gift.giftsMax : 0));
			activity.setResult(-1);
		}
	}
}
