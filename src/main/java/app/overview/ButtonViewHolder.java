/*
 * Holds the single MaterialButton of a list row, found once so binding code can set it without
 * repeated lookups.
 */
package app.overview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import gr.alvitor.gnsscors.R;

public final class ButtonViewHolder extends RecyclerView.ViewHolder {
	public final MaterialButton button;

	public ButtonViewHolder(View view) {
		super(view);
		this.button = view.findViewById(R.id.button);
	}
}
