// Stand-in for Material Components' TextInputLayout: a vertical LinearLayout.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;

public class TextInputLayout extends android.widget.LinearLayout {
    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
