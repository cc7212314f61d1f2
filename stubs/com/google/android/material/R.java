// Stand-in for Material Components' R: the text appearance styleable with its letter spacing and
// line heights.
package com.google.android.material;

public final class R {
    private R() {}

    public static final class styleable {
        public static final int[] MaterialTextAppearance = {android.R.attr.letterSpacing, android.R.attr.lineHeight, android.R.attr.lineHeight};
        public static final int MaterialTextAppearance_android_lineHeight = 1;
        public static final int MaterialTextAppearance_lineHeight = 2;

        private styleable() {}
    }
}
