/*
 * Plain data holder for one support message with its reply, reply time and closed flag.
 */
package gr.alvitor.gnsscors.model;

public class SupportMessage {
    public String id;
    public String createdUtc;
    public String message;
    public String reply;
    public String repliedUtc;
    public Boolean closed;
}
