/*
 * Plain data holder for one user as a reseller sees it: account and contact details, enabled,
 * expiry and quota state, base override with its author and end time, allowed mountpoints and
 * connection limits. It implements Serializable.
 */
package gr.alvitor.gnsscors.model;

import java.io.Serializable;
import java.util.List;

public class ResellerUser implements Serializable {
    public String id;
    public String username;
    public String fullName;
    public String email;
    public String role;

    public Boolean enabled;
    public Boolean isExpired;
    public Boolean isQuotaExhausted;
    public String expiresUtc;
    public Double timeQuotaHours;
    public Long usedSeconds;
    public Long remainingSeconds;
    public Double daysLeft;
    /**
     * A plain count, whereas MeResponse keeps a list of connection details under the same name.
     */
    public Integer activeConnections;

    public String taxId;
    public String phone;
    public String resellerName;

    public String baseOverride;
    public String baseOverrideBy;
    public String baseOverrideUntilUtc;

    public List<String> allowedMountpoints;
    public Integer maxConnections;
}
