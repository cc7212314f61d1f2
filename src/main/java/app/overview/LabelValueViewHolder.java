/*
 * Holds the label and value text views of one two-column row, looked up by id once when the holder
 * is created.
 */
package app.overview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.alvitor.gnsscors.R;

public final class LabelValueViewHolder extends RecyclerView.ViewHolder {
	public final TextView label;
	public final TextView value;

	public LabelValueViewHolder(View view) {
		super(view);
		this.label = view.findViewById(R.id.label);
		this.value = view.findViewById(R.id.value);
	}
}
