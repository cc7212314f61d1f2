/*
 * Plain data holder for a server-wide summary: version and build, user and connection counts,
 * station totals split into online and warning, virtual stations, average health score, open
 * incidents, network RTK counts, caster state and datum findings.
 */
package gr.alvitor.gnsscors.model;

public class Summary {
    public String casterId;
    public String buildUtc;
    public String version;
    public Integer users;
    public Integer activeConnections;
    public Integer totalConnections;
    public Long uptimeSeconds;
    public Integer stationsTotal;
    public Integer stationsOnline;
    public Integer stationsWarning;
    public Integer virtualStations;
    public Double avgHealthScore;
    public Integer openIncidents;
    public Boolean networkRtkEnabled;
    public Integer networkRtkTotal;
    public Integer networkRtkFixed;
    public Boolean casterRunning;
    public Integer datumFindings;
}
