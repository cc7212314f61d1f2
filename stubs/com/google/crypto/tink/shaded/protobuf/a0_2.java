// Stand-in for Tink's shaded protobuf GeneratedMessageLite (short name a0_2): i is dynamicMethod, h
// a new builder, t registers a default instance, r parses.
package com.google.crypto.tink.shaded.protobuf;

import java.util.concurrent.ConcurrentHashMap;

public abstract class a0_2 {
    private static final ConcurrentHashMap<Class<?>, a0_2> DEFAULTS = new ConcurrentHashMap<>();

    public abstract Object i(int method);

    public final Object h() {
        return i(5);
    }

    public static void t(Class<?> type, a0_2 defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    /** Only the empty message is read by this stand-in. */
    public static a0_2 r(a0_2 defaultInstance, j_2 data, s_2 registry) throws g0_2 {
        if (data.a.length != 0) {
            throw new g0_2("message parsing is not part of this stand-in");
        }
        return (a0_2) defaultInstance.i(4);
    }
}
