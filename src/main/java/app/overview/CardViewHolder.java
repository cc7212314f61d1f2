/*
 * Holds the title, body and stripe views of one card row, looked up by id once so an adapter can
 * rebind them without searching again.
 */
package app.overview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.alvitor.gnsscors.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {
	public final TextView title;
	public final TextView body;
	public final View stripe;

	public CardViewHolder(View view) {
		super(view);
		this.title = view.findViewById(R.id.title);
		this.body = view.findViewById(R.id.body);
		this.stripe = view.findViewById(R.id.stripe);
	}
}
