/*
 * Holds the title, value, sub and extra text views and the pill and dot indicator views of one
 * detail row, found by id once for rebinding.
 */
package app.overview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.alvitor.gnsscors.R;

public final class DetailViewHolder extends RecyclerView.ViewHolder {
	public final TextView title;
	public final TextView value;
	public final TextView sub;
	public final TextView extra;
	public final View pill;
	public final View dot;

	public DetailViewHolder(View view) {
		super(view);
		this.title = view.findViewById(R.id.title);
		this.value = view.findViewById(R.id.value);
		this.sub = view.findViewById(R.id.sub);
		this.extra = view.findViewById(R.id.extra);
		this.pill = view.findViewById(R.id.pill);
		this.dot = view.findViewById(R.id.dot);
	}
}
