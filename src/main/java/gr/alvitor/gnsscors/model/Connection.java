/*
 * Plain data holder for one live connection: user, mountpoint, remote address, duration, and the
 * rover's baseline, satellites and fix quality.
 */
package gr.alvitor.gnsscors.model;

public class Connection {
    public String id;
    public String username;
    public String mountpoint;
    public String remoteAddress;
    public Long durationSeconds;
    public Long ggaAgeSeconds;
    public Double baselineKm;
    public Integer roverSatellites;
    public Integer roverFixQuality;
}
