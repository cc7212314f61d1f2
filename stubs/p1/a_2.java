// Stand-in for Material's styleable arrays (short name a_2): x is the text appearance's letter
// spacing and line heights.
package p1;

public final class a_2 {
    public static final int[] x = {android.R.attr.letterSpacing, android.R.attr.lineHeight, android.R.attr.lineHeight};

    private a_2() {}
}
