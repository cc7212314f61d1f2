package app.overview;

import android.view.View;

import m0.v1_2;

/**
 * Sets padding on up to two views from fixed base paddings plus the insets, so repeated inset
 * passes do not pile up.
 */
public final class WindowInsetsPaddingListener implements m0.q_2 {
	public final int[] firstPadding;
	public final View firstView;
	public final int[] secondPadding;
	public final View secondView;

	public WindowInsetsPaddingListener(View view, int[] paddings, View view2, int[] paddings2) {
		this.firstView = view;
		this.firstPadding = paddings;
		this.secondView = view2;
		this.secondPadding = paddings2;
	}

	@Override
	public final v1_2 g(View view, v1_2 windowInsets) {
		d0.c_2 mainInsets = windowInsets.a.f(135);
		if (this.firstView != null) {
			// The first view gets the inset on every side except the bottom.
			this.firstView.setPadding(this.firstPadding[0] + mainInsets.a, this.firstPadding[1] + mainInsets.b, this.firstPadding[2] + mainInsets.c, this.firstPadding[3]);
		}
		if (this.secondView != null) {
			// The second view gets the inset on every side except the top.
			this.secondView.setPadding(this.secondPadding[0] + mainInsets.a, this.secondPadding[1], this.secondPadding[2] + mainInsets.c, this.secondPadding[3] + mainInsets.d);
		}
		return windowInsets;
	}
}
