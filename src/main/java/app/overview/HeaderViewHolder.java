package app.overview;

import android.view.View;
import android.widget.TextView;

import f1.c1_2;

import gr.alvitor.gnsscors.R;

/**
 * Holds the header view of one row, looked up once when the holder is built.
 */
public final class HeaderViewHolder extends c1_2 {
	public final TextView header;

	public HeaderViewHolder(View view) {
		super(view);
		this.header = view.findViewById(R.id.header);
	}
}
