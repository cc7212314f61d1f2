/*
 * Protobuf-lite message with two int fields, key size and version. The static block registers the
 * shared DEFAULT_INSTANCE, and both newBuilder and parseFrom start from it. The protobuf runtime
 * drives schema lookup, instance creation, builders and parsing through dynamicMethod.
 */
package tink.keyproto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;

/**
 * Protobuf message holding a key size and a version.
 */
public final class KeySize extends GeneratedMessageLite<KeySize, KeySizeBuilder> {
    /**
     * These field numbers are the wire tags; changing them makes previously serialized messages
     * parse into the wrong fields.
     */
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    private int keySize_;
    public static final int VERSION_FIELD_NUMBER = 3;
    private int version_;

    /**
     * Writes the field in place on the given instance without copying, so call it only on a
     * message that is still being built.
     */
    public static void setKeySize(KeySize keySize, int value) {
        keySize.keySize_ = value;
    }

    public static KeySizeBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static KeySize parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Static initializers run in source order, so this is assigned before the static block
     * registers it.
     */
    private static final KeySize DEFAULT_INSTANCE = new KeySize();

    static {
        GeneratedMessageLite.registerDefaultInstance(KeySize.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                // A value of 1 reports the message as always initialized, because it has no
                // required fields to check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                // The names must match the private fields exactly, because the runtime binds them
                // by name.
                Object[] fields = {"keySize_", "version_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", fields);
            case NEW_MUTABLE_INSTANCE:
                return new KeySize();
            case NEW_BUILDER:
                return new KeySizeBuilder(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // Double-checked locking on the volatile PARSER creates exactly one shared parser
            // lazily.
            case GET_PARSER:
                Parser<KeySize> parser = PARSER;
                if (parser == null) {
                    synchronized (KeySize.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<KeySize>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    /**
     * volatile makes the parser published inside the synchronized block visible to threads that
     * read it unlocked.
     */
    private static volatile Parser<KeySize> PARSER;
}
