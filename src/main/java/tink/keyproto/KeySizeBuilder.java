package tink.keyproto;

import com.google.crypto.tink.shaded.protobuf.a0_2;
import com.google.crypto.tink.shaded.protobuf.u0_2;
import com.google.crypto.tink.shaded.protobuf.y_2;

/**
 * Builder for {@link KeySize}.
 */
public final class KeySizeBuilder extends y_2 implements u0_2 {
    @Override
    public final a0_2 a() {
        return a;
    }

    @Override
    public final Object clone() {
        return d_4();
    }

    public KeySizeBuilder(a0_2 instance) {
        super(instance);
    }

}
