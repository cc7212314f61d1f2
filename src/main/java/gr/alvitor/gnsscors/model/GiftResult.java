/*
 * Plain data holder for a gift result: user, new expiry, days, and the counts of gifts used,
 * remaining and allowed.
 */
package gr.alvitor.gnsscors.model;

public class GiftResult {
    public Boolean ok;
    public String username;
    public String expiresUtc;
    public Double days;
    public Integer giftsUsed;
    public Integer remaining;
    public Integer giftsMax;
}
