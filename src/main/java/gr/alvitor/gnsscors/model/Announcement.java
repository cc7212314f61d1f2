/*
 * Plain data holder for one announcement: title, body, level and creation time.
 */
package gr.alvitor.gnsscors.model;

public class Announcement {
    public String id;
    public String body;
    public String createdUtc;
    public String level;
    public String title;
}
