// Stand-in for Tink's shaded protobuf ExtensionRegistryLite (short name s_2).
package com.google.crypto.tink.shaded.protobuf;

public final class s_2 {
}
