/*
 * A text view that, when a text appearance is applied, also applies that appearance's line height.
 * This is skipped when the theme's textAppearanceLineHeightEnabled is false, and the default is
 * true. The value comes from android:lineHeight first and then from the Material lineHeight
 * attribute.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;

import gr.alvitor.gnsscors.R;

public final class LineHeightTextView extends AppCompatTextView {
	/**
	 * Returns the pixel size of the first attribute, in the order given, that yields a
	 * non-negative value, or -1 if none does. A value that refers to a theme attribute is resolved
	 * through the context's theme.
	 */
	public static int resolveDimensionPixelSize(Context context, TypedArray array, int... resourceIdAttrs) {
		int result = -1;
		// The loop stops as soon as result is 0 or more, so later attributes are ignored.
		for (int i = 0; i < resourceIdAttrs.length && result < 0; i++) {
			int attr = resourceIdAttrs[i];
			TypedValue typedValue = new TypedValue();
			if (array.getValue(attr, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
				// Theme attribute: resolve it against the context's theme
				TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {typedValue.data});
				result = ta.getDimensionPixelSize(0, -1);
				ta.recycle();
			} else {
				// A missing attribute gives -1, and the next attribute is then tried.
				result = array.getDimensionPixelSize(attr, -1);
			}
		}
		return result;
	}

	@Override
	public final void setTextAppearance(Context context, int textAppearance) {
		super.setTextAppearance(context, textAppearance);
		if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
			TypedArray ta = context.getTheme().obtainStyledAttributes(textAppearance, com.google.android.material.R.styleable.MaterialTextAppearance);
			int lineHeight = resolveDimensionPixelSize(getContext(), ta,
					com.google.android.material.R.styleable.MaterialTextAppearance_android_lineHeight,
					com.google.android.material.R.styleable.MaterialTextAppearance_lineHeight);
			ta.recycle();
			// A negative value means neither attribute was set, so the current line height is
			// kept.
			if (lineHeight >= 0) {
				setLineHeight(lineHeight);
			}
		}
	}

	public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
