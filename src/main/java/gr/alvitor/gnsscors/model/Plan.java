/*
 * Plain data holder for a purchasable plan: price, VAT percent and total, currency, quota hours,
 * duration in days, connection limit and RINEX hours.
 */
package gr.alvitor.gnsscors.model;

public class Plan {
    public String id;
    public String name;
    public String description;
    public Double priceEur;
    public Double vatPercent;
    public Double total;
    public String currency;
    public Double quotaHours;
    public Integer durationDays;
    public Integer maxConnections;
    public Double rinexHours;
}
