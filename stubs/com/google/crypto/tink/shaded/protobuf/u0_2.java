// Stand-in for Tink's shaded protobuf MessageLiteOrBuilder (short name u0_2).
package com.google.crypto.tink.shaded.protobuf;

public interface u0_2 {
    a0_2 a();
}
