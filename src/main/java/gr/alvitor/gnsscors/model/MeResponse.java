/*
 * Plain data holder for the signed-in user's own account: identity, enabled and expiry state, time
 * quota with used and remaining seconds, allowed mountpoints, the connection limit and a list of
 * current connections.
 */
package gr.alvitor.gnsscors.model;

import java.util.List;

public class MeResponse {
    public String username;
    public String fullName;
    public String email;
    public Boolean enabled;
    public Double daysLeft;
    public String expiresUtc;
    public Boolean isExpired;
    public Double timeQuotaHours;
    public Long usedSeconds;
    public Long remainingSeconds;
    public List<String> allowedMountpoints;
    public Integer maxConnections;
    /**
     * Here each entry carries full details, whereas ResellerUser keeps only a count under the same
     * name.
     */
    public List<ActiveConnection> activeConnections;

    /**
     * One current connection of the user: traffic, the rover's fix quality, satellites,
     * differential age and position, the baseline, and whether it runs through a virtual station
     * with its physical source.
     */
    public static class ActiveConnection {
        public String mountpoint;
        public Long durationSeconds;
        public Long bytesSent;

        public Integer roverFixQuality;
        public Integer roverSatellites;
        public Double baselineKm;
        public Long ggaAgeSeconds;
        public Double roverDiffAgeSeconds;
        public Double roverLatitude;
        public Double roverLongitude;

        public Boolean isVirtual;
        public String physicalSource;
    }
}
