package tink.keyproto;

import com.google.crypto.tink.shaded.protobuf.a0_2;
import com.google.crypto.tink.shaded.protobuf.a1_2;
import com.google.crypto.tink.shaded.protobuf.e1_2;
import com.google.crypto.tink.shaded.protobuf.g0_2;
import com.google.crypto.tink.shaded.protobuf.j_2;
import com.google.crypto.tink.shaded.protobuf.s_2;
import com.google.crypto.tink.shaded.protobuf.z_2;

import util.RowType;

/**
 * Protobuf message holding a key size and a version.
 */
public final class KeySize extends a0_2 {
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    private int keySize_;
    public static final int VERSION_FIELD_NUMBER = 3;
    private int version_;

    public static void setKeySize(KeySize keySize, int value) {
        keySize.keySize_ = value;
    }

    public static KeySizeBuilder newBuilder() {
        return (KeySizeBuilder) DEFAULT_INSTANCE.h();
    }

    public static KeySize parseFrom(j_2 data, s_2 extensionRegistry) throws g0_2 {
        return (KeySize) a0_2.r(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    private static final KeySize DEFAULT_INSTANCE = new KeySize();

    static {
        a0_2.t(KeySize.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object i(int method) {
        switch (RowType.fromId(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] fields = {"keySize_", "version_"};
                return new e1_2(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new KeySize();
            case 4:
                return new KeySizeBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                a1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (KeySize.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new z_2();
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

    private static volatile a1_2 PARSER;
}
