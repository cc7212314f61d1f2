/*
 * Plain data holder for one logged event: time, kind, message, and the username, mountpoint and
 * remote address involved.
 */
package gr.alvitor.gnsscors.model;

public class EventItem {
    public String timestampUtc;
    public String kind;
    public String message;
    public String username;
    public String mountpoint;
    public String remoteAddress;
}
