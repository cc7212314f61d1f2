// Stand-in for Tink's shaded protobuf RawMessageInfo (short name e1_2).
package com.google.crypto.tink.shaded.protobuf;

public final class e1_2 {
    public final a0_2 a;
    public final String b;
    public final Object[] c;

    public e1_2(a0_2 defaultInstance, String info, Object[] objects) {
        this.a = defaultInstance;
        this.b = info;
        this.c = objects;
    }
}
