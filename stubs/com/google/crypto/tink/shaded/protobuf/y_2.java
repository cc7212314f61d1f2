// Stand-in for Tink's shaded protobuf GeneratedMessageLite.Builder (short name y_2).
package com.google.crypto.tink.shaded.protobuf;

public abstract class y_2 {
    public final a0_2 a;

    public y_2(a0_2 instance) {
        this.a = instance;
    }

    public final Object d_4() {
        return a.h();
    }
}
