/*
 * Describes one station with its position and an optional live Status, and classifies the station
 * as offline or warning from that status. The two states never hold together: isWarning returns
 * false in every case where isOffline returns true.
 */
package gr.alvitor.gnsscors.model;

import java.util.List;

public class Station {
    public String id;
    public String name;
    public String description;
    public String navSystem;
    public String format;
    public String country;
    public Double latitude;
    public Double longitude;
    public Double height;
    public Boolean enabled;
    public Status status;

    //   - online=false  → offline
    //   - online + ενεργά signal alarms ή health διάφορο του OK → warning
    public boolean hasSignalAlarms() {
        return status != null && status.signalAlarms != null && !status.signalAlarms.isEmpty();
    }

    public boolean isOffline() {
        // A missing status, or an online value that is null or false, counts as offline.
        return status == null || !Boolean.TRUE.equals(status.online);
    }

    /**
     * Once online, any non-empty alarm list gives a warning; otherwise a null health gives none,
     * and any health other than OK in any letter case, such as "degraded", gives one.
     */
    public boolean isWarning() {
        if (status == null || !Boolean.TRUE.equals(status.online)) {
            return false;
        }
        if (hasSignalAlarms()) {
            return true;
        }
        // Προαιρετικό health rating από το server
        return status.health != null && !status.health.equalsIgnoreCase("OK");
    }

    /**
     * All fields are boxed and may be null; only online, health and signalAlarms feed the
     * classification above.
     */
    public static class Status {
        public Boolean online;
        public String health;
        public Double healthScore;
        public List<SignalAlarm> signalAlarms;
        public Double uptime24h;
        public Integer satellitesTotal;
        public Long connectedSeconds;
        public String lastDataUtc;
        public Integer subscribers;
    }
}
