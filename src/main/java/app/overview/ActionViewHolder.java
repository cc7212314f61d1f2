/*
 * Holds the icon, title and subtitle views of an action row, found once when the holder is made
 * and reused on every bind.
 */
package app.overview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.alvitor.gnsscors.R;

public final class ActionViewHolder extends RecyclerView.ViewHolder {
	public final ImageView icon;
	public final TextView title;
	public final TextView sub;

	public ActionViewHolder(View view) {
		super(view);
		this.icon = view.findViewById(R.id.icon);
		this.title = view.findViewById(R.id.title);
		this.sub = view.findViewById(R.id.sub);
	}
}
