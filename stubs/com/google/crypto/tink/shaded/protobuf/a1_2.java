// Stand-in for Tink's shaded protobuf Parser (short name a1_2).
package com.google.crypto.tink.shaded.protobuf;

public interface a1_2 {
}
