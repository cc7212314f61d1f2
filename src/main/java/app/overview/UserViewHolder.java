/*
 * Holds the username, secondary line, status text and dot views of one user row, found by id once
 * so an adapter can rebind them.
 */
package app.overview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.alvitor.gnsscors.R;

public final class UserViewHolder extends RecyclerView.ViewHolder {
	public final TextView username;
	public final TextView sub;
	public final TextView status;
	public final View dot;

	public UserViewHolder(View view) {
		super(view);
		this.username = view.findViewById(R.id.username);
		this.sub = view.findViewById(R.id.sub);
		this.status = view.findViewById(R.id.status);
		this.dot = view.findViewById(R.id.dot);
	}
}
