/*
 * Holds the stations visible to the user, each with position, online flag and satellite counts.
 */
package gr.alvitor.gnsscors.model;

import java.util.List;
import java.util.Map;

public class MeStations {
    public List<Item> stations;

    public static class Item {
        public String name;
        public Double latitude;
        public Double longitude;
        public Boolean online;

        /**
         * A total sits beside a per-key breakdown map; nothing here ties the total to the sum of
         * the map.
         */
        public Integer satellitesTotal;
        public Map<String, Integer> satellites;
    }
}
