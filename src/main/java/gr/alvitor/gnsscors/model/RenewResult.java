/*
 * Plain data holder for a renewal result: the new expiry and the time quota in hours.
 */
package gr.alvitor.gnsscors.model;

public class RenewResult {
    public String expiresUtc;
    public Double timeQuotaHours;
}
