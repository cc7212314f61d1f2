/*
 * Plain data holder for an active signal alarm: key, kind, text and start time.
 */
package gr.alvitor.gnsscors.model;

public class SignalAlarm {
    public String key;
    public String kind;
    public String text;
    public String sinceUtc;
}
