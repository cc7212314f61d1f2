/*
 * Holds a list of diagnostic checks, each made of a level and a text.
 */
package gr.alvitor.gnsscors.model;

import java.util.List;

public class DiagnoseResult {
    public List<Check> checks;

    public static class Check {
        public String level;
        public String text;
    }
}
