/*
 * Builder for KeySize that wraps an instance supplied through NEW_BUILDER or createBuilder. The
 * overrides only narrow the return types to KeySize and KeySizeBuilder and delegate to the base
 * builder.
 */
package tink.keyproto;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

/**
 * Builder for {@link KeySize}.
 */
public final class KeySizeBuilder extends GeneratedMessageLite.Builder<KeySize, KeySizeBuilder> implements MessageLiteOrBuilder {
    @Override
    public final KeySize getDefaultInstanceForType() {
        return super.getDefaultInstanceForType();
    }

    @Override
    public final KeySizeBuilder clone() {
        return super.clone();
    }

    public KeySizeBuilder(KeySize instance) {
        super(instance);
    }

}
