package app.overview;

import android.view.View;

import com.google.android.material.button.MaterialButton;

import f1.c1_2;

import gr.alvitor.gnsscors.R;

public final class ButtonViewHolder extends c1_2 {
	public final MaterialButton button;

	public ButtonViewHolder(View view) {
		super(view);
		this.button = view.findViewById(R.id.button);
	}
}
