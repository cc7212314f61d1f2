// Stand-in for osmdroid's Configuration: keeps the user agent and cache paths; no tiles are fetched.
package org.osmdroid.config;

import java.io.File;

public final class Configuration {
    private static final Configuration INSTANCE = new Configuration();

    public String userAgent;
    public File basePath;
    public File tileCache;

    public static Configuration getInstance() {
        return INSTANCE;
    }

    public void setUserAgentValue(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setOsmdroidBasePath(File basePath) {
        this.basePath = basePath;
    }

    public void setOsmdroidTileCache(File tileCache) {
        this.tileCache = tileCache;
    }
}
