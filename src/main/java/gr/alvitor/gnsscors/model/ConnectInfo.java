/*
 * Plain data holder for the NTRIP connection details that ConnectInfoActivity shows and shares.
 */
package gr.alvitor.gnsscors.model;

public class ConnectInfo {
    public String host;
    public Integer port;
    public String mountpoint;
    public String mountpointNote;
    public String username;
    public String ntripUrl;
}
