/*
 * Adds the system-bar and display-cutout insets to the padding of up to two views each time insets
 * are applied. The first view gets the left, top and right insets, and the second gets the left,
 * right and bottom insets. The base arrays hold left, top, right and bottom, and insets are added
 * to those fixed values, so repeated callbacks do not build up padding. The insets are returned
 * unchanged for further handling.
 */
package app.overview;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {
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
	public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
		Insets mainInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
		if (this.firstView != null) {
			// The first view keeps its base bottom padding, and the second view's top likewise
			// stays at its base.
			this.firstView.setPadding(this.firstPadding[0] + mainInsets.left, this.firstPadding[1] + mainInsets.top, this.firstPadding[2] + mainInsets.right, this.firstPadding[3]);
		}
		if (this.secondView != null) {
			this.secondView.setPadding(this.secondPadding[0] + mainInsets.left, this.secondPadding[1], this.secondPadding[2] + mainInsets.right, this.secondPadding[3] + mainInsets.bottom);
		}
		return windowInsets;
	}
}
