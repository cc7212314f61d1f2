/*
 * Describes one server the app can reach and builds both its base URL and a display label from
 * scheme, host and port.
 */
package gr.alvitor.gnsscors.model;

import java.io.Serializable;
import java.util.UUID;

public class ServerConfig implements Serializable {
    /**
     * Every new instance gets a random UUID, including those built by the four-argument
     * constructor, so two configs with the same host and port still differ by id.
     */
    public String id = UUID.randomUUID().toString();
    public String name = "";
    public String host = "";
    public int port = 5210;
    public boolean https = false;
    public String user = "";

    public ServerConfig() {}

    public ServerConfig(String name, String host, int port, boolean https) {
        this.name = name; this.host = host; this.port = port; this.https = https;
    }

    public String baseUrl() {
        return (https ? "https" : "http") + "://" + host.trim() + ":" + port + "/";
    }

    public String display() {
        // Unlike baseUrl, this uses the untrimmed host and leaves out the scheme.
        return name + "  (" + host + ":" + port + ")";
    }
}
