/*
 * Gson TypeToken subclass that captures ArrayList<ServerConfig>, so the element type survives
 * erasure during parsing.
 */
package gr.alvitor.gnsscors.data;

import com.google.gson.reflect.TypeToken;

import gr.alvitor.gnsscors.model.ServerConfig;

import java.util.ArrayList;

class ServerListToken extends TypeToken<ArrayList<ServerConfig>> {
    public ServerListToken() {}
}
