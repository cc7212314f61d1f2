// Stand-in for Material Components' MaterialSwitch: a platform Switch.
package com.google.android.material.materialswitch;

import android.content.Context;
import android.util.AttributeSet;

public class MaterialSwitch extends android.widget.Switch {
    public MaterialSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
