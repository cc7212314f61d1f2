/*
 * Holds the stations listed for a reseller, each with description, position, online flag,
 * connected seconds, 24-hour uptime, data format and satellite total.
 */
package gr.alvitor.gnsscors.model;

import java.util.List;

public class ResellerStations {
    public List<Item> stations;

    public static class Item {
        public String name;
        public String description;
        public Double latitude;
        public Double longitude;
        public Boolean online;
        public Long connectedSeconds;
        public Double uptime24h;
        public String format;
        public Integer satellitesTotal;
    }
}
