package app.overview;

import java.util.Locale;

/**
 * Ελληνικό κείμενο σε κεφαλαία για τίτλους: οι τονισμένοι κεφαλαίοι φωνήεντες
 * αντικαθίστανται από τους άτονους.
 */
public abstract class GreekText {

    /**
     * Upper-casing uses the Greek locale rather than the device default.
     */
    public static final Locale GREEK = new Locale("el", "GR");

    /**
     * These arrays are parallel: ACCENTED[j] becomes PLAIN[j], so both must keep the same length
     * and order.
     */
    public static final char[] ACCENTED = {'Ά', 'Έ', 'Ή', 'Ί', 'Ό', 'Ύ', 'Ώ'};
    public static final char[] PLAIN = {'Α', 'Ε', 'Η', 'Ι', 'Ο', 'Υ', 'Ω'};

    /** Κεφαλαία, χωρίς τόνους. Το null ή το κενό κείμενο επιστρέφεται ως έχει. */
    public static String toUpperNoTonos(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Each accented capital left after upper-casing is swapped one for one, so the length
        // never changes. Letters with dialytika are not in the table and stay as they are.
        final char[] chars = text.toUpperCase(GREEK).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            for (int j = 0; j < ACCENTED.length; j++) {
                if (chars[i] == ACCENTED[j]) {
                    chars[i] = PLAIN[j];
                    break;
                }
            }
        }
        return new String(chars);
    }
}
