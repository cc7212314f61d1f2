/*
 * Copies a fixed text to the clipboard through the connect-info screen on click. The title given
 * at construction is used as the clip label.
 */
package app.overview;

import android.view.View;

import gr.alvitor.gnsscors.ui.ConnectInfoActivity;

public final class ShareClickListener implements View.OnClickListener {
	public final ConnectInfoActivity activity;
	public final String text;
	public final String title;

	public ShareClickListener(ConnectInfoActivity activity, String title, String text) {
		this.activity = activity;
		this.title = title;
		this.text = text;
	}

	@Override
	public final void onClick(View view) {
		this.activity.copyToClipboard(this.title, this.text);
	}
}
