// Stand-in for Tink's shaded protobuf DefaultInstanceBasedParser (short name z_2).
package com.google.crypto.tink.shaded.protobuf;

public final class z_2 implements a1_2 {
}
