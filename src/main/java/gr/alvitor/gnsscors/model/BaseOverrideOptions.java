/*
 * Plain data holder for base override choices: the current setting, its expiry and who set it, the
 * user's last known position, and a list of candidate stations.
 */
package gr.alvitor.gnsscors.model;

import java.util.List;

public class BaseOverrideOptions {
    public String current;
    public String baseOverrideUntilUtc;
    public String baseOverrideBy;
    public String username;
    public LastPosition lastPosition;
    public List<StationOption> stations;

    public static class LastPosition {
        public Double latitude;
        public Double longitude;
        public String updatedUtc;
    }

    public static class StationOption {
        public String name;
        /**
         * Distance in km; being a boxed Double, it may be null.
         */
        public Double km;
        public Boolean online;
    }
}
