/*
 * Predicate that matches a ServerConfig whose id equals the stored serverId. test casts its
 * argument, so only ServerConfig elements can be passed.
 */
package gr.alvitor.gnsscors.data;

import gr.alvitor.gnsscors.model.ServerConfig;

import java.util.function.Predicate;

public final class ServerIdPredicate implements Predicate {
    public final String serverId;

    public ServerIdPredicate(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public final boolean test(Object t) {
        return ((ServerConfig) t).id.equals(this.serverId);
    }
}
