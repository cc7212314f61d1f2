/*
 * Handles clicks on the connection-info screen. Action 0 closes the screen, action 1 copies the
 * share text to the clipboard, and any other action opens the system share chooser. Copy and share
 * both use the activity's buildShareText, with the connect title as clip label or subject.
 */
package app.overview;

import android.content.Intent;
import android.view.View;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.ui.ConnectInfoActivity;

public final class ConnectInfoClickListener implements View.OnClickListener {
	public final int action;
	public final ConnectInfoActivity activity;

	public ConnectInfoClickListener(ConnectInfoActivity activity, int action) {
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
			this.activity.copyToClipboard(this.activity.getString(R.string.title_connect), this.activity.buildShareText());
			break;
		}
		default: {
			// Sharing does nothing until connectInfo is set, while the copy branch has no such
			// check.
			if (this.activity.connectInfo != null) {
				Intent shareIntent = new Intent("android.intent.action.SEND");
				shareIntent.setType("text/plain");
				shareIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.title_connect));
				shareIntent.putExtra("android.intent.extra.TEXT", this.activity.buildShareText());
				this.activity.startActivity(Intent.createChooser(shareIntent, this.activity.getString(R.string.connect_share)));
			}
			break;
		}
		}
	}
}
