/*
 * Counts a reseller's users by state, plus how many are online now.
 */
package gr.alvitor.gnsscors.model;

public class ResellerSummary {
    public String resellerName;
    /**
     * Primitive ints default to 0 when never set, unlike the boxed fields in the other models.
     */
    public int onlineNow;
    public int totalUsers;
    public int activeUsers;
    public int disabledUsers;
    public int expiredUsers;
    public int expiringSoon;
}
