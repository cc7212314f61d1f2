// Stand-in for Tink's shaded protobuf ByteString (short name j_2).
package com.google.crypto.tink.shaded.protobuf;

public final class j_2 {
    public final byte[] a;

    public j_2(byte[] bytes) {
        this.a = bytes.clone();
    }
}
