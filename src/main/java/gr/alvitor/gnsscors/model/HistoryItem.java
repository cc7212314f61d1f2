/*
 * Plain data holder for one past session: start and end time, mountpoint, remote address,
 * duration, bytes, end reason, source, and the time spent in FIX and FLOAT with the FIX share.
 */
package gr.alvitor.gnsscors.model;

public class HistoryItem {
    public String startUtc;
    public String endUtc;
    public String mountpoint;
    public String remoteAddress;
    public Long durationSeconds;
    public Long bytes;
    public String reason;
    public String source;
    public Long fixedSeconds;      // χρόνος FIX
    public Long floatSeconds;      // χρόνος FLOAT
    public Integer fixPercent;     // % FIX
}
