/*
 * Holds the single header text view of a section-header row for an adapter to fill when binding.
 */
package app.overview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.alvitor.gnsscors.R;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
	public final TextView header;

	public HeaderViewHolder(View view) {
		super(view);
		this.header = view.findViewById(R.id.header);
	}
}
