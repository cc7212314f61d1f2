/*
 * Kotlin Random adapter over the JDK thread-local generator.
 */
package random.provider;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

/**
 * Random source backed by {@link ThreadLocalRandom#current()}.
 */
public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
    @Override
    public final Random getImpl() {
        // Looked up on every call, so each thread uses its own generator and no instance is
        // shared.
        return ThreadLocalRandom.current();
    }
}
